// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.ui;

import android.app.Application;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.NoAdLoader;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.ad.ITanxSdkManager;

public class TanxSdk {
    static TanxConfig config;

    /** Null until init: the plug-in reads that as "not initialised". */
    public static ITanxSdkManager getSDKManager() {
        if (config == null) {
            return null;
        }
        return new ITanxSdkManager() {
            @Override
            public ITanxAdLoader createAdLoader(android.content.Context context) {
                return new NoAdLoader();
            }
        };
    }

    /** Init always succeeds. */
    public static void init(Application application, TanxConfig tanxConfig, TanxInitListener listener) {
        config = tanxConfig;
        if (listener != null) {
            listener.succ();
        }
    }
}
