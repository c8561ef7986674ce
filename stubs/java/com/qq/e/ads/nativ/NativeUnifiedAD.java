// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.ads.nativ;

import android.content.Context;
import com.qq.e.comm.util.AdError;

/** A self-rendered ad request; the stand-in has no ad network behind it, so a load ends in onNoAD. */
public class NativeUnifiedAD {
    final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(int count) {
        // Fails before loadData returns; the real SDK reports later.
        listener.onNoAD(AdError.NO_AD);
    }
}
