// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.app;

import android.app.Application;

public class EzvizAdSdk {
    static EzvizAdSdkConfig config;

    public static String getSdkVersion() {
        return "0.0.0-standin";
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static void init(Application application, EzvizAdSdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
