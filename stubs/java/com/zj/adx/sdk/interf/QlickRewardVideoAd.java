// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.interf;

import android.app.Activity;

public interface QlickRewardVideoAd {
    String getPrice();

    String getCreative_id();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    void destroy();

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
