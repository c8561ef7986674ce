// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

/** A rewarded-ad request (a kind of interstitial); the stand-in has no ad network behind it, so a load ends in onRewardAdLoadError. */
public class RewardAd extends InterstitialAd {
    final RewardAdListener rewardListener;

    public RewardAd(AdRequest request, RewardAdListener listener) {
        rewardListener = listener;
    }

    @Override
    public void loadAd() {
        rewardListener.onRewardAdLoadError(AdError.noAd());
    }
}
