// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.modle;

/** The app behind a download ad, as the SDK describes it. */
public class AppInformation {
    String appVersion;
    String appPackageName;
    String publisher;
    String privacyAgreement;
    String appDesc;
    String permissionLink;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getPermissionLink() {
        return permissionLink;
    }
}
