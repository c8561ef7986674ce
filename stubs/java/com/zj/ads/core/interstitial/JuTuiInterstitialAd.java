// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.interstitial;

import android.app.Activity;
import android.content.Context;
import com.zj.ads.core.JuTuiAdSlot;
import com.zj.ads.core.modle.AdError;

/** An interstitial request; the stand-in has no ad network behind it, so a load ends in onNoAd. */
public class JuTuiInterstitialAd {
    final JuTuiInterstitialListener listener;

    public JuTuiInterstitialAd(Context context, JuTuiAdSlot slot, JuTuiInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onNoAd(AdError.noAd());
    }

    public boolean isValid() {
        return false;
    }

    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
