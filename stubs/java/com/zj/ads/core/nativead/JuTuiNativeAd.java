// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.nativead;

import android.content.Context;
import com.zj.ads.core.JuTuiAdSlot;
import com.zj.ads.core.modle.AdError;

/** A native (self-render) request; the stand-in has no ad network behind it, so a load ends in onAdLoadFail. */
public class JuTuiNativeAd {
    final JuTuiNativeAdLoadListener listener;

    public JuTuiNativeAd(Context context, JuTuiAdSlot slot, JuTuiNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoadFail(AdError.noAd());
    }

    public void destroy() {
    }
}
