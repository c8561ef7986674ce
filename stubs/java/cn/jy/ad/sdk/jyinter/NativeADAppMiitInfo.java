// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jyinter;

import java.util.Map;

/** The advertised app's compliance details. */
public class NativeADAppMiitInfo {
    String appName;
    String appVersion;
    String developerName;
    String privacyUrl;
    String descriptionUrl;
    String permissionsUrl;
    String permissionsInfo;
    Map<String, String> permissionsMap;
    long appPackageSize;
    String icpNumber;

    public String getAppName() { return appName; }

    public String getAppVersion() { return appVersion; }

    public String getDeveloperName() { return developerName; }

    public String getPrivacyUrl() { return privacyUrl; }

    public String getDescriptionUrl() { return descriptionUrl; }

    public String getPermissionsUrl() { return permissionsUrl; }

    public String getPermissionsInfo() { return permissionsInfo; }

    public Map<String, String> getPermissionsMap() { return permissionsMap; }

    public long getAppPackageSize() { return appPackageSize; }

    public String getIcpNumber() { return icpNumber; }
}
