/*
 * Copies the app details of a Sigmob AdAppInfo into the inherited compliance fields, turning null
 * strings into empty ones. It also splits the newline-separated permission text into Permission
 * entries, which getAppPermissions hands back. Each field is read in its own try block, so a
 * getter that throws leaves only that field at its inherited value while the rest are still
 * filled.
 */
package com.zj.zjsdkplug.internal.nativead10;

import com.sigmob.windad.natives.AdAppInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class SigmobComplianceInfo extends ZJNativeAd.ComplianceInfo {

    /**
     * Filled once by the constructor; getAppPermissions passes this same list instance to the
     * callback rather than a copy.
     */
    public final List<Permission> permissions = new LinkedList<>();

    public SigmobComplianceInfo(AdAppInfo appInfo) {
        try {
            appName = appInfo.getAppName();
            appName = appName != null ? appName : "";
        } catch (Throwable ignored) {
        }

        try {
            appVersion = appInfo.getVersionName();
            appVersion = appVersion != null ? appVersion : "";
        } catch (Throwable ignored) {
        }

        try {
            appDeveloperName = appInfo.getAuthorName();
            appDeveloperName = appDeveloperName != null ? appDeveloperName : "";
        } catch (Throwable ignored) {
        }

        try {
            appPrivacyUrl = appInfo.getPrivacyAgreementUrl();
            appPrivacyUrl = appPrivacyUrl != null ? appPrivacyUrl : "";
        } catch (Throwable ignored) {
        }

        try {
            appFunctionDescUrl = appInfo.getDescriptionUrl();
            appFunctionDescUrl = appFunctionDescUrl != null ? appFunctionDescUrl : "";
        } catch (Throwable ignored) {
        }

        try {
            // There is no null fallback here; if getAppSize throws, packageSizeBytes keeps its
            // inherited value.
            packageSizeBytes = appInfo.getAppSize();
        } catch (Throwable ignored) {
        }

        // AdAppInfo is not read for this field, so it is always empty.
        icpNumber = "";

        try {
            String permissionsStr = appInfo.getPermissions();

            if (permissionsStr != null) {
                // Blank lines are dropped: for example, "CAMERA\n\nLOCATION" yields two entries.
                // Only the third constructor argument carries the permission text; the others are
                // fixed as "", "" and 0.
                String[] permissionArray = permissionsStr.split("\n");

                for (String permission : permissionArray) {
                    if (StringUtils.isNotBlank(permission)) {
                        permissions.add(new Permission("", "", permission, 0));
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        try {
            appPermissionsUrl = appInfo.getPermissionsUrl();
            appPermissionsUrl = appPermissionsUrl != null ? appPermissionsUrl : "";
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // Answers at once, on the caller's thread, with whatever the constructor managed to parse,
        // which may be an empty list.
        callback.callback(permissions);
    }
}
