// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.interstitial;

import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;

public interface JuTuiInterstitialListener {
    void onAdLoaded(IJuTuiBiddingAdData data);

    void onNoAd(AdError error);

    void onAdPresent();

    void onShowError(AdError error);

    void onAdClicked();

    void onAdDismissed();
}
