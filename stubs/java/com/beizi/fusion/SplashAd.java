// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/** A splash request; the stand-in has no ad network behind it, so a load ends in onAdFailedToLoad. */
public class SplashAd {
    /** Error code the stand-in reports: there is no ad to give. */
    public static final int ERROR_NO_AD = -1;

    final SplashAdListener listener;

    public SplashAd(Context context, String adUnitId, SplashAdListener listener, long timeout) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fails inside loadAd; the SDK replies after its network request.
        listener.onAdFailedToLoad(ERROR_NO_AD);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(ViewGroup container) {
    }

    public int getECPM() {
        return 0;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void cancel(Context context) {
    }
}
