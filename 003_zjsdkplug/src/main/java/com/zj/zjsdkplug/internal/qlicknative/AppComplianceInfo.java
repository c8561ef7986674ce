/*
 * Copies a QlickAppInfo into the native ad compliance fields. Each getter sits in its own try, so
 * one that throws leaves just that field at its default while the rest are still filled.
 */
package com.zj.zjsdkplug.internal.qlicknative;

import com.zj.adx.sdk.api.QlickAppInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

public class AppComplianceInfo extends ZJNativeAd.ComplianceInfo {

    public AppComplianceInfo(QlickAppInfo appInfo) {
        try {
            super.appName = appInfo.getAppName();
        } catch (Throwable ignored) {
        }
        try {
            super.appVersion = appInfo.getAppVersion();
        } catch (Throwable ignored) {
        }
        try {
            super.appPackageName = appInfo.getPackageName();
        } catch (Throwable ignored) {
        }
        try {
            super.appDeveloperName = appInfo.getDeveloper();
        } catch (Throwable ignored) {
        }
        try {
            // The privacy getter fills the privacy URL, and the permission getter below fills the
            // permissions URL.
            super.appPrivacyUrl = appInfo.getPrivacy();
        } catch (Throwable ignored) {
        }
        try {
            super.appFunctionDescUrl = appInfo.getAppDesc();
        } catch (Throwable ignored) {
        }
        try {
            // The size is copied as returned, with no unit conversion.
            super.packageSizeBytes = appInfo.getAppSize();
        } catch (Throwable ignored) {
        }
        // No getter is read for the ICP number, so it is always empty.
        super.icpNumber = "";
        try {
            super.appPermissionsUrl = appInfo.getPermission();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // The callback runs at once with an empty list. Permissions are offered only through
        // appPermissionsUrl.
        callback.callback(Collections.emptyList());
    }

}
