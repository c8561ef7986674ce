// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.appsdkdex.ads;

import com.zj.zk.common.Ilistener.XAdNativePotListener;
import com.zj.zk.common.bean.WMAdSlot;
import java.util.Map;

/** A self-render request, sent when it is made; the stand-in has no ad network behind it, so it ends in onNoAd. */
public class WMAdNativePot {
    public WMAdNativePot(WMAdSlot slot, XAdNativePotListener listener) {
        if (listener != null) {
            listener.onNoAd(WMAdNativeExpress.NO_AD);
        }
    }

    public int getECPM() {
        return 0;
    }

    public String getRequestId() {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
    }
}
