// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx;

import android.content.Context;
import com.bytedance.sdk.djx.model.DJXError;

public class DJXSdk {
    static DJXSdkConfig config;

    public static void init(Context context, String configName, DJXSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    /** Starting always succeeds. */
    public static void start(StartListener listener) {
        if (listener != null) {
            listener.onStartComplete(true, "ok", null);
        }
    }

    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }
}
