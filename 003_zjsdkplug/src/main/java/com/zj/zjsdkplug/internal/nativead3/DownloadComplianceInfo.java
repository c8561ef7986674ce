/*
 * Copies download-app compliance details from a channel app-info object into the inherited
 * compliance fields and a permission list, which the native ad view then validates. Each getter
 * runs inside its own try block, so a getter that throws leaves only that one field unset while
 * the others are still filled.
 */
package com.zj.zjsdkplug.internal.nativead3;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zk.common.nativepot.AdBaseInfo;
import com.zj.zk.common.nativepot.WMPermission;

import java.util.ArrayList;
import java.util.List;

public class DownloadComplianceInfo extends ZJNativeAd.ComplianceInfo {

    public final ArrayList<Permission> permissions = new ArrayList<>();

    public DownloadComplianceInfo(AdBaseInfo.WMDownloadAppInfo appInfo) {
        try {
            appName = appInfo.getAppName();
        } catch (Throwable ignored) {
        }
        try {
            appVersion = appInfo.getAppVersion();
        } catch (Throwable ignored) {
        }
        // The package name is never read from the app info; it is always the empty string.
        appPackageName = "";
        try {
            appDeveloperName = appInfo.getAppDeveloper();
        } catch (Throwable ignored) {
        }
        try {
            appPrivacyUrl = appInfo.getPrivacyUrl();
        } catch (Throwable ignored) {
        }
        try {
            appFunctionDescUrl = appInfo.getAppDescUrl();
        } catch (Throwable ignored) {
        }
        try {
            appPermissionsUrl = appInfo.getPermissionUrl();
        } catch (Throwable ignored) {
        }
        try {
            packageSizeBytes = appInfo.getAppSize();
        } catch (Throwable ignored) {
        }
        try {
            // A null or empty list adds nothing, and null entries are skipped. Each permission is
            // built from value, description and title in that order, with 0 as the last argument.
            final List<WMPermission> list = appInfo.getPermissionList();
            if (list != null && !list.isEmpty()) {
                for (WMPermission p : list) {
                    if (p != null) {
                        permissions.add(new Permission(p.permissionValue, p.description, p.title, 0));
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // Answers at once with the list built in the constructor, passing the field itself rather
        // than a copy.
        callback.callback(permissions);
    }
}
