// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

public interface SplashAdListener {
    void onAdLoadSuccess();

    void onAdCacheSuccess();

    void onSplashAdLoadFail(AdError error);

    void onSplashAdShow();

    void onSplashAdShowError(AdError error);

    void onSplashAdClick();

    void onSplashAdClose(boolean fromClickAd);
}
