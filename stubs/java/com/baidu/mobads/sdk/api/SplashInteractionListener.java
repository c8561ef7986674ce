// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdFailed(String message);

    void onAdPresent();

    void onAdExposed();

    void onAdClick();

    void onAdDismissed();

    void onLpClosed();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdSkip();
}
