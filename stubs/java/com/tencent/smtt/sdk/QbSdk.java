// Stand-in for the X5 SDK's entry (com.tencent.smtt.sdk, in no part): there is no X5 core to download here, so the core never loads and a requested download ends at once with a failure code.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class QbSdk {

    /** Download finish code the stand-in reports: no core could be fetched (100 means success). */
    public static final int DOWNLOAD_NO_CORE = 110;

    static TbsListener listener;

    static boolean downloadWithoutWifi;

    static final Map<String, Object> settings = new HashMap<>();

    private QbSdk() {
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void reset(Context context) {
    }

    public static void setTbsListener(TbsListener tbsListener) {
        listener = tbsListener;
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
        downloadWithoutWifi = enabled;
    }

    /** Without an X5 core the system WebView is used: the core init finishes, not as X5. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
