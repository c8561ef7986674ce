/*
 * Copies an app-download ad's compliance fields from a KsNativeAd into the shared ComplianceInfo
 * shape, once, when the object is built. Each SDK getter has its own try block, so one failing
 * call leaves only that field unset and the other fields still fill in. Permission text is split
 * into Permission entries held in permissions, and getAppPermissions returns them synchronously.
 */
package com.zj.zjsdkplug.internal.nativead7;

import com.kwad.sdk.api.KsNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 快手原生广告的合规信息
 */
public class KsComplianceInfo extends ZJNativeAd.ComplianceInfo {
    /**
     * Only the constructor fills this list. It stays empty when the SDK returns no permission text
     * or the call throws.
     */
    public final List<Permission> permissions = new LinkedList<>();

    public KsComplianceInfo(KsNativeAd nativeAd) {
        try {
            super.appName = nativeAd.getAppName();
        } catch (Throwable ignored) {
        }
        try {
            super.appVersion = nativeAd.getAppVersion();
        } catch (Throwable ignored) {
        }
        try {
            super.appPackageName = nativeAd.getAppPackageName();
        } catch (Throwable ignored) {
        }
        try {
            super.appDeveloperName = nativeAd.getCorporationName();
        } catch (Throwable ignored) {
        }
        try {
            super.appPrivacyUrl = nativeAd.getAppPrivacyUrl();
        } catch (Throwable ignored) {
        }
        try {
            super.appFunctionDescUrl = nativeAd.getIntroductionInfoUrl();
        } catch (Throwable ignored) {
        }
        try {
            super.packageSizeBytes = nativeAd.getAppPackageSize();
        } catch (Throwable ignored) {
        }
        // No SDK getter feeds this field, so it is always set to the empty string.
        super.icpNumber = "";

        try {
            String info = nativeAd.getPermissionInfo();
            if (info != null) {
                // Each non-empty line becomes one entry: for example, "A\n\nB" splits into A,
                // empty and B, and the empty piece is skipped, giving two entries. Only the third
                // constructor argument carries text; the other slots get empty strings and 0.
                String[] strings = info.split("\n");
                for (String s : strings) {
                    if (StringUtils.isNotEmpty(s)) {
                        permissions.add(new Permission("", "", s, 0));
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        try {
            super.appPermissionsUrl = nativeAd.getPermissionInfoUrl();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // The callback runs at once on the calling thread and receives the live field itself.
        callback.callback(permissions);
    }
}
