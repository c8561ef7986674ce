// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdError;

public interface RewardAdLoadListener {
    void onLoadSuccess(Object ad);

    void onRenderSuccess(Object ad);

    void onLoadFail(AdError error);

    void onAdFail(Object ad, AdError error, int biddingLossCode);
}
