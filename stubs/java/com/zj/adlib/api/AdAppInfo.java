// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

/** The app an app-download native ad promotes. */
public interface AdAppInfo {
    String getAppName();

    String getVersionName();

    String getPackageName();

    String getDeveloperName();

    String getPrivacyUrl();

    String getPermissionsUrl();

    String getDescriptionUrl();
}
