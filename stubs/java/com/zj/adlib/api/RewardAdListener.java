// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

public interface RewardAdListener {
    void onRewardAdLoadSuccess();

    void onRewardAdLoadCached();

    void onRewardAdLoadError(AdError error);

    void onRewardAdShow();

    void onRewardAdShowError(AdError error);

    void onRewardAdPlayStart();

    void onRewardAdPlayEnd();

    void onRewardAdClick();

    void onRewardVerify();

    void onAdSkip();

    void onRewardAdClosed();
}
