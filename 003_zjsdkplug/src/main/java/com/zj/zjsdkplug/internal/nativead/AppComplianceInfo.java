package com.zj.zjsdkplug.internal.nativead;

import com.zj.adlib.api.AdAppInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

/**
 * Copies the channel's app information into the shared compliance model; a getter that throws
 * leaves only that field unset.
 */
public class AppComplianceInfo extends ZJNativeAd.ComplianceInfo {

    /**
     * A null appInfo throws nothing out of here: each getter fails inside its own guard, and every
     * field stays unset.
     */
    public AppComplianceInfo(AdAppInfo appInfo) {
        try {
            super.appName = appInfo.getAppName();
        } catch (Throwable ignored) {
        }
        try {
            super.appVersion = appInfo.getVersionName();
        } catch (Throwable ignored) {
        }
        try {
            super.appPackageName = appInfo.getPackageName();
        } catch (Throwable ignored) {
        }
        try {
            super.appDeveloperName = appInfo.getDeveloperName();
        } catch (Throwable ignored) {
        }
        try {
            super.appPrivacyUrl = appInfo.getPrivacyUrl();
        } catch (Throwable ignored) {
        }
        try {
            super.appPermissionsUrl = appInfo.getPermissionsUrl();
        } catch (Throwable ignored) {
        }
        try {
            super.appFunctionDescUrl = appInfo.getDescriptionUrl();
        } catch (Throwable ignored) {
        }
    }
}
