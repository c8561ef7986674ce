// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.ui;

import android.app.Application;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;

public class TanxSdk {
    static TanxConfig config;

    /** Init always succeeds. */
    public static void init(Application application, TanxConfig tanxConfig, TanxInitListener listener) {
        config = tanxConfig;
        if (listener != null) {
            listener.succ();
        }
    }
}
