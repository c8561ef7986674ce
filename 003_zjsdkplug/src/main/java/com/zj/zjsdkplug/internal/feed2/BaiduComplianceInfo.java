package com.zj.zjsdkplug.internal.feed2;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

/**
 * Copies a Baidu feed ad's app details (name, version, publisher, privacy, permission and
 * function links) into the SDK's native compliance model, for the download notice the views
 * show. Each field is read on its own, so one failing getter leaves the others filled.
 */
public class BaiduComplianceInfo extends ZJNativeAd.ComplianceInfo {

    public BaiduComplianceInfo(NativeResponse response) {
        try {
            // A getter that throws leaves its field at the parent's default.
            appName = response.getBrandName();
        } catch (Throwable ignored) {
        }
        try {
            appVersion = response.getAppVersion();
        } catch (Throwable ignored) {
        }
        try {
            appDeveloperName = response.getPublisher();
        } catch (Throwable ignored) {
        }
        try {
            appPrivacyUrl = response.getAppPrivacyLink();
        } catch (Throwable ignored) {
        }
        try {
            appPermissionsUrl = response.getAppPermissionLink();
        } catch (Throwable ignored) {
        }
        try {
            appFunctionDescUrl = response.getAppFunctionLink();
        } catch (Throwable ignored) {
        }
        // Set to empty rather than left null, since no getter is read for them.
        appPackageName = "";
        icpNumber = "";
    }

    /**
     * The callback runs at once, on the caller's thread.
     */
    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // Only a link to the permission list is given, so the list itself is empty.
        callback.callback(Collections.EMPTY_LIST);
    }
}
