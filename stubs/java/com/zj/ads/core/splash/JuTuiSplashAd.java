// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.splash;

import android.content.Context;
import android.view.ViewGroup;
import com.zj.ads.core.JuTuiAdSlot;
import com.zj.ads.core.modle.AdError;

/** A splash request; the stand-in has no ad network behind it, so a load ends in onNoAd. */
public class JuTuiSplashAd {
    final JuTuiSplashListener listener;

    public JuTuiSplashAd(Context context, JuTuiAdSlot slot, JuTuiSplashListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onNoAd(AdError.noAd());
    }

    public boolean isValid() {
        return false;
    }

    public void show(ViewGroup container) {
    }

    public void destroy() {
    }
}
