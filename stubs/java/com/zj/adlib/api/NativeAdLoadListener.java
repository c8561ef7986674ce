// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

import java.util.List;

public interface NativeAdLoadListener {
    void onAdLoad(List<NativeAdData> data);

    void onAdError(AdError error);
}
