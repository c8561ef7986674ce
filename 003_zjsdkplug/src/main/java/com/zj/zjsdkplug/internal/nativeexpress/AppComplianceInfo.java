/*
 * Copies app compliance details from an AppInfo into the ZJNativeAd.ComplianceInfo fields. Each
 * getter runs in its own try, so a getter that throws leaves only its field unset while the others
 * are still copied. Package size is fixed at zero and the ICP number at an empty string, and
 * getAppPermissions always answers its callback with an empty list.
 */
package com.zj.zjsdkplug.internal.nativeexpress;

import com.zj.adsdk.lib.model.AppInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;

public class AppComplianceInfo extends ZJNativeAd.ComplianceInfo {
    public AppComplianceInfo(AppInfo ai) {
        try {
            this.appName = ai.getName();
        } catch (Throwable ignored) {
        }
        try {
            this.appVersion = ai.getAppVersion();
        } catch (Throwable ignored) {
        }
        try {
            this.appPackageName = ai.getPackage_name();
        } catch (Throwable ignored) {
        }
        try {
            this.appDeveloperName = ai.getDevelopers();
        } catch (Throwable ignored) {
        }
        try {
            this.appPrivacyUrl = ai.getPrivacyProtocolUrl();
        } catch (Throwable ignored) {
        }
        try {
            this.appFunctionDescUrl = ai.getFunctionDescUrl();
        } catch (Throwable ignored) {
        }
        this.packageSizeBytes = 0L;
        this.icpNumber = "";
        try {
            this.appPermissionsUrl = ai.getPermissionProtocolUrl();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // The callback runs synchronously, before this method returns.
        callback.callback(Collections.emptyList());
    }
}
