// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

public interface BannerAdListener {
    void onBannerAdLoadSuccess();

    void onBannerAdLoadError(AdError error);

    void onBannerAdShow();

    void onBannerAdShowError(AdError error);

    void onBannerAdClick();

    void onBannerAdClosed();
}
