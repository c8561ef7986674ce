// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

/** A native (feed) request; the stand-in has no ad network behind it, so a load ends in onAdError. */
public class NativeAd {
    final NativeAdLoadListener listener;

    public NativeAd(AdRequest request, NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdError(AdError.noAd());
    }

    public void setApkDownloadListener(ApkDownloadListener listener) {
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
