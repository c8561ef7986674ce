// Plain stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    static final TTAdNative NATIVE = new NoAdNative();

    public String getSDKVersion() {
        // A fixed value here; the real SDK returns its own version.
        return "0.0.0";
    }

    /** Null until the SDK is initialised: the plug-in reads that as "not initialised". */
    public TTAdNative createAdNative(Context context) {
        return TTAdSdk.config == null ? null : NATIVE;
    }
}
