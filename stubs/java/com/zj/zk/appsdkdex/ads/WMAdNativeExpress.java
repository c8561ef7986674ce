// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.appsdkdex.ads;

import com.zj.zk.common.Ilistener.XAdNativeExpressListener;
import com.zj.zk.common.bean.WMAdSlot;
import java.util.Map;

/** An express (SDK-rendered) feed request, sent when it is made; the stand-in has no ad network behind it, so it ends in onNoAd. */
public class WMAdNativeExpress {
    static final String NO_AD = "no ad (stand-in SDK, no ad network)";

    public WMAdNativeExpress(WMAdSlot slot, XAdNativeExpressListener listener) {
        if (listener != null) {
            listener.onNoAd(NO_AD);
        }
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
