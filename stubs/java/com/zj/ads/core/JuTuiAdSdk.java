// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core;

import android.content.Context;

public class JuTuiAdSdk {
    static final JuTuiAdSdk INSTANCE = new JuTuiAdSdk();

    JuTuiInitConfig config;

    public static JuTuiAdSdk getInstance() {
        return INSTANCE;
    }

    public static boolean isInitComplete() {
        return INSTANCE.config != null;
    }

    public static String getVersionName() {
        return "0.0.0-standin";
    }

    public void init(Context context, JuTuiInitConfig initConfig) {
        config = initConfig;
    }
}
