// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.api;

import android.content.Context;

public class QlickSdk {
    static QlickSDKConfig config;
    static final QlickNative NATIVE = new QlickNative();

    /** Init always succeeds. */
    public static void init(Context context, QlickSDKConfig sdkConfig, QlickNative.QLickSDKInitListener listener) {
        config = sdkConfig;
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    /** Null until init: the plug-in reads that as "not initialised". */
    public static QlickNative get() {
        return config == null ? null : NATIVE;
    }
}
