// Plain stand-in for the JXAd (com.zj.zjdsp) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zjdsp.ad;

import android.content.Context;

/** A native (self-render) request; the stand-in has no ad network behind it, so a load ends in onAdFailed. */
public class NativeAd {
    /** Error code the stand-in reports: there is no ad to give. */
    public static final int ERROR_NO_AD = -1;

    final NativeAdListener listener;

    public NativeAd(Context context, String adUnitId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdFailed(ERROR_NO_AD);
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
