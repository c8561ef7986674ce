/*
 * Wraps the app details of a native ad's AppInformation in the SDK's ComplianceInfo shape. Each
 * guarded field is copied in its own try block, so a getter that throws leaves only that field at
 * its default and the rest are still filled. Package size and ICP number are not read from appInfo
 * but fixed to zero and an empty string. The permission list is never fetched: callers receive an
 * empty list immediately.
 */
package com.zj.zjsdkplug.internal.nativead2;

import com.zj.ads.core.modle.AppInformation;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

public class AppComplianceInfo extends ZJNativeAd.ComplianceInfo {

    public AppComplianceInfo(String appName, AppInformation appInfo) {
        try {
            super.appName = appName;
        } catch (Throwable th) {
        }
        try {
            super.appVersion = appInfo.getAppVersion();
        } catch (Throwable th) {
        }
        try {
            super.appPackageName = appInfo.getAppPackageName();
        } catch (Throwable th) {
        }
        try {
            super.appDeveloperName = appInfo.getPublisher();
        } catch (Throwable th) {
        }
        try {
            super.appPrivacyUrl = appInfo.getPrivacyAgreement();
        } catch (Throwable th) {
        }
        try {
            super.appFunctionDescUrl = appInfo.getAppDesc();
        } catch (Throwable th) {
        }
        super.packageSizeBytes = 0;
        super.icpNumber = "";
        super.appPermissionsUrl = appInfo.getPermissionLink();
    }

    @Override
    public void getAppPermissions(PermissionsCallback permissionsCallback) {
        // The callback runs synchronously on the caller's thread with an immutable empty list.
        permissionsCallback.callback(Collections.emptyList());
    }
}
