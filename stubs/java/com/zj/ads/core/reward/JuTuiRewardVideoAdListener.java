// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.reward;

import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;

public interface JuTuiRewardVideoAdListener {
    void onAdLoaded(IJuTuiBiddingAdData data);

    void onVideoCached();

    void onNoAd(AdError error);

    void onAdPresent();

    void onShowError(AdError error);

    void onAdClicked();

    void onVideoRewarded();

    void onVideoAdComplete();

    void onVideoSkipped();

    void onAdDismissed();
}
