// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api.format;

import android.content.Context;

import com.smartdigimkt.sdk.api.AdError;

/** A splash placement; with no ad network behind the stand-in, a load ends in onAdLoadFail. */
public class SDMSplashAd {
    private SDMSplashListener listener;

    public SDMSplashAd(Context context, String placementId) {
    }

    public void setListener(SDMSplashListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onAdLoadFail(AdError.noFill());
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public SDMAd getSDMAd() {
        return null;
    }

    public void show(android.view.ViewGroup container) {
    }

    public void notifyWin(SDMWinInfo info) {
    }

    public void notifyLoss(SDMLossInfo info) {
    }

    public void destroy() {
    }
}
