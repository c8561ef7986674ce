// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {
    static MSAdConfig config;

    /**
     * A fixed value here, while the SDK reports its own version.
     */
    public static String getVersionName() {
        return "0.0.0-standin";
    }

    public static void init(Context context, MSAdConfig msAdConfig) {
        config = msAdConfig;
    }
}
