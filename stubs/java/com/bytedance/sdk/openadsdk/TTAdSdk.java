// Plain stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    static final TTAdManager MANAGER = new TTAdManager();
    static TTAdConfig config;

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    /** Starting always succeeds. */
    public static void start(Callback callback) {
        // Calls success at once, unlike the real SDK, which can call fail.
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isSdkReady() {
        return config != null;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
