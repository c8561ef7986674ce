// Plain stand-in for the TapAd (com.tapsdk.tapad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdSdk {
    static TapAdConfig config;

    public static void init(Context context, TapAdConfig tapAdConfig) {
        config = tapAdConfig;
    }

    public static void updateAdConfig(TapAdConfig tapAdConfig) {
    }
}
