// Plain stand-in for the Pangle short-drama DJX (com.bytedance.sdk.djx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.djx;

import android.content.Context;
import com.bytedance.sdk.djx.model.DJXError;

public class DJXSdk {
    static DJXSdkConfig config;
    static boolean started;
    static final IDJXWidgetFactory FACTORY = new IDJXWidgetFactory() {
        @Override
        public IDJXWidget createDramaHome(com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams params) {
            return new DJXPageWidget("短剧首页", null);
        }

        @Override
        public IDJXWidget createDraw(com.bytedance.sdk.djx.params.DJXWidgetDrawParams params) {
            return new DJXPageWidget("短剧", params.listener);
        }
    };

    public static void init(Context context, String configName, DJXSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    /** Starting always succeeds. */
    public static void start(StartListener listener) {
        started = true;
        if (listener != null) {
            listener.onStartComplete(true, "ok", null);
        }
    }

    public static boolean isStartSuccess() {
        return started;
    }

    /** The page factory: with no drama content behind the stand-in, it builds placeholder pages. */
    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }
}
