// Plain stand-in for the JXAd (com.zj.zjdsp) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zjdsp.ad.model;

/** The advertised app's compliance details. */
public class ComplianceInfo {
    String appName;
    String appVersion;
    String developerName;
    String privacyUrl;
    String functionDescUrl;
    String permissionsUrl;

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }
}
