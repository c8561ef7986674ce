// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.model;

/** The advertised app's compliance details. */
public class AppInfo {
    String name;
    String appVersion;
    String packageName;
    String developers;
    String privacyProtocolUrl;
    String functionDescUrl;
    String permissionProtocolUrl;

    public String getName() {
        return name;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackage_name() {
        return packageName;
    }

    public String getDevelopers() {
        return developers;
    }

    public String getPrivacyProtocolUrl() {
        return privacyProtocolUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }

    public String getPermissionProtocolUrl() {
        return permissionProtocolUrl;
    }
}
