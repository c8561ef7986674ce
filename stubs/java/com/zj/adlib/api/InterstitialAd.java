// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

import android.app.Activity;

/** An interstitial request; the stand-in has no ad network behind it, so a load ends in onInterstitialAdLoadError. */
public class InterstitialAd {
    final InterstitialAdListener listener;

    public InterstitialAd(AdRequest request, InterstitialAdListener listener) {
        this.listener = listener;
    }

    InterstitialAd() {
        listener = null;
    }

    public void loadAd() {
        listener.onInterstitialAdLoadError(AdError.noAd());
    }

    public void destroyAd() {
    }

    public void showAd(Activity activity) {
    }

    public boolean isReady() {
        return false;
    }

    public int getBidPrice() {
        return 0;
    }

    public void sendWinNotify(int price) {
    }

    public void sendLossNotify(int winnerPrice) {
    }
}
