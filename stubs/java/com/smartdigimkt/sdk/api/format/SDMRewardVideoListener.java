// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api.format;

import com.smartdigimkt.sdk.api.AdError;

public interface SDMRewardVideoListener {
    void onAdLoaded();

    void onAdLoadFail(AdError adError);

    void onAdPlayStart();

    void onAdPlayEnd();

    void onAdPlayFailed(AdError adError);

    void onAdClick();

    void onAdReward();

    void onAdClose();

    void onDeeplinkCallback(boolean success);
}
