// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.fullscreenvideo;

import android.content.Context;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdError;

/** A full-screen video request; the stand-in has no ad network behind it, so a load ends in onLoadFail. */
public class FullScreenVideoEventAdLoader {
    final FullScreenAdLoadListener listener;

    public FullScreenVideoEventAdLoader(Context context, MsAdSlot slot, FullScreenAdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Calls the listener before loadAd returns, unlike the SDK's load, which reports later.
     */
    public void loadAd() {
        listener.onLoadFail(AdError.noAd());
    }

    public void destroy() {
    }
}
