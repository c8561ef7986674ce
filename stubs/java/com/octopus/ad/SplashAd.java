// Plain stand-in for the Octopus (com.octopus.ad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.octopus.ad;

import android.content.Context;

/** A request for one ad; the stand-in has no ad network behind it, so a load ends in onAdFailedToLoad. */
public class SplashAd {
    /** Error code the stand-in reports: there is no ad to give. */
    public static final int ERROR_NO_AD = -1;

    final SplashAdListener listener;

    public SplashAd(Context context, String adUnitId, SplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails before returning, unlike the real SDK's later network callback.
     */
    public void loadAd() {
        listener.onAdFailedToLoad(ERROR_NO_AD);
    }

    public void showAd(android.view.ViewGroup container) {
    }

    public int getPrice() {
        return 0;
    }

    public String getRequestId() {
        return null;
    }

    public boolean isValid() {
        return false;
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int winPrice, String reason, String winner) {
    }

    public void destroy() {
    }
}
