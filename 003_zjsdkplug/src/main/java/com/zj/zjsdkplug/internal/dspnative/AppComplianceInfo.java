/*
 * Copies an ad SDK's app disclosure record into the plugin's ComplianceInfo fields, and later
 * hands the collected permission strings back through the callback API. The constructor does all
 * the work, with each getter in its own try block. A getter that throws therefore leaves only its
 * own field at its default, and the rest are still copied.
 */
package com.zj.zjsdkplug.internal.dspnative;

import com.ipd.dsp.ad.DspNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppComplianceInfo extends ZJNativeAd.ComplianceInfo {
    public final List<Permission> permissions = new ArrayList<>();

    public AppComplianceInfo(DspNativeAd.AppMiitInfo miitInfo) {
        try {
            super.appName = miitInfo.getAppName();
        } catch (Throwable ignored) {
        }
        try {
            super.appVersion = miitInfo.getVersionName();
        } catch (Throwable ignored) {
        }
        try {
            super.appPackageName = miitInfo.getPackageName();
        } catch (Throwable ignored) {
        }
        try {
            super.appDeveloperName = miitInfo.getAuthorName();
        } catch (Throwable ignored) {
        }
        try {
            super.appPrivacyUrl = miitInfo.getPrivacyAgreement();
        } catch (Throwable ignored) {
        }
        try {
            super.appFunctionDescUrl = miitInfo.getDescriptionUrl();
        } catch (Throwable ignored) {
        }
        try {
            super.packageSizeBytes = miitInfo.getPackageSizeBytes();
        } catch (Throwable ignored) {
        }
        try {
            super.icpNumber = miitInfo.getIcpNumber();
        } catch (Throwable ignored) {
        }
        try {
            super.appPermissionsUrl = miitInfo.getPermissionsUrl();
        } catch (Throwable ignored) {
        }
        try {
            // The raw cast lets the loop read the elements as strings. A null list, or an element
            // that is not a String, throws inside the loop; the catch absorbs it and keeps any
            // permissions already added. Entries that fail StringUtils.isNotEmpty are skipped.
            List<String> permissions = (List<String>) (List) miitInfo.getPermissions();
            for (String s : permissions) {
                if (StringUtils.isNotEmpty(s)) {
                    this.permissions.add(new Permission("", "", s, 0));
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            super.suitableAge = miitInfo.getSuitableAge();
        } catch (Throwable ignored) {
        }
        try {
            super.icpInfoUrl = miitInfo.getIcpInfoUrl();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // Calls back synchronously with the live list built in the constructor. The list is empty
        // if the SDK gave no usable permissions.
        callback.callback(permissions);
    }
}
