// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdInteractionListener {
    void onInterstitialAdShow();

    void onInterstitialAdShowError(int code, String msg);

    void onInterstitialAdClick();

    void onInterstitialAdClose();
}
