// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api.format;

import com.smartdigimkt.sdk.api.AdError;

public interface SDMInterstitialListener {
    void onAdLoaded();

    void onAdLoadFail(AdError adError);

    void onAdShow();

    void onAdShowFail(AdError adError);

    void onAdVideoStart();

    void onAdVideoEnd();

    void onAdClick();

    void onAdClose();

    void onDeeplinkCallback(boolean success);
}
