// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad.Splash;

import android.view.ViewGroup;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdMetaData;
import java.util.Map;

/** A splash request; the stand-in has no ad network behind it, so a load ends in onSplashAdLoadFail. */
public class WindSplashAD {
    final WindSplashAdRequest request;
    final WindSplashADListener listener;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        listener.onSplashAdLoadFail(WindAdError.NO_AD, request.placementId);
    }

    /**
     * Shows nothing here; the SDK draws a loaded splash into container.
     */
    public void show(ViewGroup container) {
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
