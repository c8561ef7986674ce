// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.appsdkdex.ads;

import com.zj.zk.common.Ilistener.XAdSplashListener;
import com.zj.zk.common.bean.WMAdSlot;
import java.util.Map;

public class WMAdSplashad {
    static final String NO_AD = "no ad (stand-in SDK, no ad network)";

    public WMAdSplashad() {
    }

    public WMAdSplashad(WMAdSlot slot, XAdSplashListener listener) {
        load(slot, listener);
    }

    /** The stand-in has no ad network behind it: every request ends in onNoAd. */
    public void load(WMAdSlot slot, XAdSplashListener listener) {
        if (listener != null) {
            listener.onNoAd(NO_AD);
        }
    }

    public void show(android.view.ViewGroup container) {
    }

    public boolean isReady() {
        return false;
    }

    public int getECPM() {
        return 0;
    }

    public String getRequestId() {
        return null;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
    }
}
