// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.api;

/** The app behind a download ad, as the SDK describes it. */
public class QlickAppInfo {
    String appName;
    String appVersion;
    String packageName;
    String developer;
    String permission;
    String privacy;
    String appDesc;
    String appDownloadCount;
    float appScore;
    long appSize;

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPermission() {
        return permission;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppDownloadCount() {
        return appDownloadCount;
    }

    public float getAppScore() {
        return appScore;
    }

    public long getAppSize() {
        return appSize;
    }
}
