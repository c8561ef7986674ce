// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): entry point; init hands out the load manager.
package com.ipd.dsp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ipd.dsp.api.DspLoadManager;

public final class Dsp {

    public static final String SDK_VERSION = "1.0.0";

    private static volatile DspLoadManager loadManager;

    private Dsp() {
    }

    public static void init(Context context, DspConfig dspConfig) {
        final DspConfig.DspInitCallback callback = dspConfig.initCallback;
        Handler main = new Handler(Looper.getMainLooper());
        if (context == null || TextUtils.isEmpty(dspConfig.appId)) {
            if (callback != null) {
                main.post(() -> callback.onFail(40001, "context or appId is empty"));
            }
            return;
        }
        loadManager = new DspLoadManager(dspConfig.hosts);
        if (callback != null) {
            main.post(callback::onSuccess);
        }
    }

    /** Null until init has succeeded. */
    public static DspLoadManager getLoadManager() {
        return loadManager;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
