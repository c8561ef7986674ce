// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk;

import android.content.Context;
import cn.jy.ad.sdk.jycfg.JyConfig;
import cn.jy.ad.sdk.jyinter.JyAdNative;

public class AdSdk {
    static final AdManager MANAGER = new AdManager();
    static JyConfig config;

    public static AdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, JyConfig jyConfig) {
        config = jyConfig;
    }

    /** Starting always succeeds. */
    public static void start(Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public interface Callback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public static class AdManager {
        public int getSdkVersion() {
            return 0;
        }

        /** Null until init: the plug-in reads that as "not initialised". */
        public JyAdNative createAdNative(Context context) {
            return config == null ? null : new JyAdNative();
        }
    }
}
