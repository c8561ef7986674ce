// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib;

import android.content.Context;
import com.zj.adlib.api.ZJADSdkConfig;

public class ZJADSdk {
    static final ZJADSdk INSTANCE = new ZJADSdk();

    ZJADSdkConfig config;

    public static ZJADSdk getInstance() {
        return INSTANCE;
    }

    public static String getVersionName() {
        return "0.0.0-standin";
    }

    /** Init always succeeds. */
    public void init(Context context, ZJADSdkConfig sdkConfig) {
        config = sdkConfig;
        if (sdkConfig.initCallback != null) {
            sdkConfig.initCallback.onSuccess();
        }
    }

    public void setPersonalRecommend(boolean personalRecommend) {
    }
}
