// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;
import java.util.Map;

/** An interstitial request; the stand-in has no ad network behind it, so a load ends in onAdFailed. */
public class InterstitialAd {
    /** Error code the stand-in reports: there is no ad to give. */
    public static final int ERROR_NO_AD = -1;

    final InterstitialAdListener listener;

    public InterstitialAd(Context context, String adUnitId, InterstitialAdListener listener, long timeout, int modelType) {
        this.listener = listener;
    }

    public void setAdVersion(int version) {
    }

    public void loadAd() {
        // Fails inside loadAd; the SDK replies after its network request.
        listener.onAdFailed(ERROR_NO_AD);
    }

    public String getCustomExtraJsonData() {
        return null;
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public int getECPM() {
        return 0;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
    }
}
