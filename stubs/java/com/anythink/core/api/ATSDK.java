// Plain stand-in for the TopOn (com.anythink) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    /**
     * Fixed here, unlike TopOn's real version name.
     */
    public static String getSDKVersionName() {
        return "0.0.0-standin";
    }

    public static void setPersonalizedAdStatus(int status) {
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
    }

    public static void start() {
    }

    public static void deniedUploadDeviceInfo(String... keys) {
    }

    public static void setATUserDeviceInfo(ATUserDeviceInfo info) {
    }
}
