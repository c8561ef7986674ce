// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    static String appId;
    static SdkConfig config;
    static final KsLoadManager LOAD_MANAGER = new NoAdLoadManager();

    /**
     * This stub gives a fixed string, while the real SDK reports its own version.
     */
    public static String getSDKVersion() {
        return "0.0.0-standin";
    }

    /** 1: ad SDK, 2: content SDK. */
    public static int getSDKType() {
        return 1;
    }

    /** Null until init: the plug-in reads that as "not initialised". */
    public static KsLoadManager getLoadManager() {
        return config == null ? null : LOAD_MANAGER;
    }

    public static String getAppId() {
        return appId;
    }

    /** Init always succeeds. */
    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        appId = sdkConfig.appId;
        if (sdkConfig.initCallback != null) {
            sdkConfig.initCallback.onSuccess();
        }
    }

    public static void start() {
        if (config != null && config.startCallback != null) {
            config.startCallback.onSuccess();
        }
    }

    public static void setPersonalRecommend(boolean personalRecommend) {
    }

    public static void setProgrammaticRecommend(boolean programmaticRecommend) {
    }
}
