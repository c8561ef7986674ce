// Plain stand-in for the JXAd (com.zj.zjdsp) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zjdsp.ad;

import android.content.Context;

public class JXAd {
    static String appId;
    static JXAdSdkController controller;
    static String oaid;

    public static String getSdkVersion() {
        return "0.0.0-standin";
    }

    public static void init(Context context, String id, JXAdSdkController customController) {
        appId = id;
        controller = customController;
    }

    public static void init(Context context, String id, JXAdSdkController customController, String devOaid) {
        init(context, id, customController);
        oaid = devOaid;
    }

    public static void setLimitPersonalAds(boolean limit) {
    }

    public static void setIsDownloadDirect(boolean direct) {
    }

    public static void setTimeout(int timeoutMs) {
    }
}
