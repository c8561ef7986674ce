// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

import android.view.View;

/** A banner request; the stand-in has no ad network behind it, so a load ends in onBannerAdLoadError. */
public class BannerAd {
    final BannerAdListener listener;

    public BannerAd(AdRequest request, BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onBannerAdLoadError(AdError.noAd());
    }

    public View getBannerView() {
        return null;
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

    public void destroyAd() {
    }
}
