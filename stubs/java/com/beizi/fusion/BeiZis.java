// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    static String appId;
    static BeiZiCustomController controller;

    public static String getSdkVersion() {
        return "0.0.0-standin";
    }

    public static void init(Context context, String id, BeiZiCustomController customController) {
        appId = id;
        controller = customController;
    }

    public static void setSupportPersonalized(boolean support) {
    }
}
