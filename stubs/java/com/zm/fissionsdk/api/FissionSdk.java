// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api;

import android.content.Context;

import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

public class FissionSdk {
    static FissionConfig config;
    static final IFissionLoadManager LOAD_MANAGER = new NoAdLoadManager();

    /** Null until init: the plug-in reads that as "not initialised". */
    public static IFissionLoadManager getLoadManager() {
        return config == null ? null : LOAD_MANAGER;
    }

    public static String getSdkVersionName() {
        return "0.0.0-standin";
    }

    /** Init always succeeds. */
    public static void init(Context context, FissionConfig fissionConfig, InitCallback callback) {
        config = fissionConfig;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public interface InitCallback {
        void onSuccess();

        void onFailed(int code, String msg);
    }
}
