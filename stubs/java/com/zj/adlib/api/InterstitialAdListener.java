// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

public interface InterstitialAdListener {
    void onInterstitialAdLoadSuccess();

    void onInterstitialAdLoadCached();

    void onInterstitialAdLoadError(AdError error);

    void onInterstitialAdShow();

    void onInterstitialAdShowError(AdError error);

    void onInterstitialAdClick();

    void onInterstitialAdPlayEnd();

    void onInterstitialAdClosed();
}
