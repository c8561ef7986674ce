// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad.newInterstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdMetaData;
import java.util.HashMap;
import java.util.Map;

/** An interstitial request; the stand-in has no ad network behind it, so a load ends in onInterstitialAdLoadError. */
public class WindNewInterstitialAd {
    final WindNewInterstitialAdRequest request;
    WindNewInterstitialAdListener listener;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onInterstitialAdLoadError(WindAdError.NO_AD, request.placementId);
        }
    }

    /**
     * Shows nothing and reports no show event.
     */
    public void show(HashMap<String, String> options) {
    }

    public boolean isReady() {
        return false;
    }

    public String getEcpm() {
        return "0";
    }

    public void destroy() {
    }

    public WindAdMetaData getWindAdMetaData() {
        return null;
    }

    public void setBidEcpm(int ecpm) {
    }

    public void setBidFloor(int floor) {
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }
}
