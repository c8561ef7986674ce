// Plain stand-in for the Octopus (com.octopus.ad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.octopus.ad;

public interface FullScreenVideoAdListener {
    void onAdLoaded();

    void onAdCacheLoaded();

    void onAdCacheLoaded(boolean cached);

    void onAdFailedToLoad(int errorCode);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
