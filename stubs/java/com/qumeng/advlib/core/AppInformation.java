// Plain stand-in for the Qumeng (com.qumeng.advlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qumeng.advlib.core;

/** The advertised app's compliance details. */
public class AppInformation {
    String appVersion;
    String developers;
    String privacyProtocolUrl;
    String functionDescUrl;
    String permissionProtocolUrl;

    public String getAppVersion() {
        return appVersion;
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
