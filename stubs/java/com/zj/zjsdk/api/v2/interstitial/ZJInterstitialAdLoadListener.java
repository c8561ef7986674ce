// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {
    void onAdLoaded(ZJInterstitialAd ad);

    void onError(int code, String msg);
}
