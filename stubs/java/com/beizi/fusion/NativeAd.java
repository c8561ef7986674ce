// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

import android.content.Context;
import java.util.Map;

/** A native (SDK-rendered template) request; the stand-in has no ad network behind it, so a load ends in onAdFailed. */
public class NativeAd {
    /** Error code the stand-in reports: there is no ad to give. */
    public static final int ERROR_NO_AD = -1;

    final NativeAdListener listener;

    public NativeAd(Context context, String adUnitId, NativeAdListener listener, long timeout, int adType) {
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        if (listener != null) {
            // Fails inside loadAd; the SDK replies after a request.
            listener.onAdFailed(ERROR_NO_AD);
        }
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
