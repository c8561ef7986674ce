// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;
import java.util.List;
import java.util.Map;

/** A native ad request; the stand-in has no ad network behind it, so a load ends in onAdError. */
public class WindNativeUnifiedAd {
    final WindNativeAdRequest request;
    WindNativeAdLoadListener listener;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        this.request = request;
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener loadListener) {
        listener = loadListener;
    }

    /**
     * count is ignored here.
     */
    public void loadAd(int count) {
        if (listener != null) {
            listener.onAdError(WindAdError.NO_AD, request.placementId);
        }
    }

    public String getEcpm() {
        return "0";
    }

    public void setBidEcpm(int ecpm) {
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
    }

    public interface WindNativeAdLoadListener {
        void onAdError(WindAdError error, String placementId);

        void onAdLoad(List<WindNativeAdData> ads, String placementId);
    }
}
