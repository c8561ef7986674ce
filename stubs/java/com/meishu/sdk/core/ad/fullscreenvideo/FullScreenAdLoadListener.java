// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.fullscreenvideo;

import com.meishu.sdk.core.utils.AdError;

public interface FullScreenAdLoadListener {
    void onLoadSuccess(IFullScreenVideoAd ad);

    /** The ad is rendered and can be shown. */
    void onRenderSuccess(IFullScreenVideoAd ad);

    void onAdFail(IFullScreenVideoAd ad, AdError error, int code);

    void onLoadFail(AdError error);
}
