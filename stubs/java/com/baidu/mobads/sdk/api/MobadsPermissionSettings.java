// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    /**
     * These record nothing here, unlike Baidu's SDK.
     */
    public static void setLimitPersonalAds(boolean limit) {
    }

    public static void setPermissionReadDeviceID(boolean allow) {
    }

    public static void setPermissionAppList(boolean allow) {
    }

    public static void setPermissionLocation(boolean allow) {
    }

    public static void setPermissionStorage(boolean allow) {
    }

    public static void setPermissionOAID(boolean allow) {
    }

    public static void setPermissionDeviceInfo(boolean allow) {
    }

    public static void setPermissionAppUpdate(boolean allow) {
    }

    public static void setPermissionRunningApp(boolean allow) {
    }
}
