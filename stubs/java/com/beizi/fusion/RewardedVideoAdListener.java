// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoCacheSuccess();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdShown();

    void onRewardedVideoClick();

    void onRewarded();

    void onRewardedVideoComplete();

    void onRewardedVideoPlayError();

    void onRewardedVideoAdClosed();
}
