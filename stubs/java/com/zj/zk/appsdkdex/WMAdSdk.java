// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.appsdkdex;

import android.content.Context;

public class WMAdSdk {
    private static Context appContext;
    private static String appId;
    private static boolean debug;
    private static String oaid;

    public static String getSdkVersion() {
        return "0.0.0-standin";
    }

    /** Keeps the application context, media id, log switch and OAID for later requests. */
    public static void init(Context context, String mediaId, boolean debugEnabled, String deviceOaid) {
        if (context == null || mediaId == null || mediaId.isEmpty()) {
            throw new IllegalArgumentException("context and app id are required");
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = mediaId;
        debug = debugEnabled;
        oaid = deviceOaid;
    }
}
