// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad.natives;

/** The download app a native ad promotes (compliance details). */
public interface AdAppInfo {
    String getAppName();

    String getAuthorName();

    String getVersionName();

    long getAppSize();

    String getPermissions();

    String getPermissionsUrl();

    String getPrivacyAgreementUrl();

    String getDescriptionUrl();
}
