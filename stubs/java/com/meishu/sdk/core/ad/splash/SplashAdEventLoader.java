// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdError;

/** A splash request; the stand-in has no ad network behind it, so a load ends in onLoadFail. */
public class SplashAdEventLoader {
    final SplashAdLoadListener listener;

    public SplashAdEventLoader(Context context, MsAdSlot slot, SplashAdLoadListener listener) {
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
