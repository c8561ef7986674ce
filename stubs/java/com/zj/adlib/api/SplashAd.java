// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

import android.view.ViewGroup;

/** A splash request; the stand-in has no ad network behind it, so a load ends in onSplashAdLoadFail. */
public class SplashAd {
    final SplashAdListener listener;

    public SplashAd(AdRequest request, SplashAdListener listener, int timeoutMs) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onSplashAdLoadFail(AdError.noAd());
    }

    public void showAd(ViewGroup container) {
    }

    public void destroyAd() {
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
