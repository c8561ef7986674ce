// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

import android.app.Activity;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import java.util.Map;

public interface KsRewardVideoAd {
    Map<String, Object> getMediaExtraInfo();

    boolean isAdEnable();

    int getECPM();

    void setBidEcpm(int ecpm, long highestLossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onExtraRewardVerify(int extraRewardType);

        void onPageDismiss();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extraInfo);

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);
    }
}
