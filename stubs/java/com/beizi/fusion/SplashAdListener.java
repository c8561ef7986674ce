// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
