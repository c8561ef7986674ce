// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib;

import android.content.Context;

import com.zj.adsdk.lib.provider.PtgAdNative;

public class PtgAdSdk {
    static PtgSDKConfig config;
    static final PtgAdNative NATIVE = new PtgAdNative();

    /** Null until init: the plug-in reads that as "not initialised". */
    public static PtgAdNative get() {
        return config == null ? null : NATIVE;
    }

    /** Init always succeeds. */
    public static void init(Context context, PtgSDKConfig sdkConfig, Callback callback) {
        config = sdkConfig;
        if (callback != null) {
            callback.success();
        }
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
