/*
 * Turns the feed SDK's app-disclosure object into the ComplianceInfo shape that native ads use.
 * Every field is copied once, in the constructor. The permission list comes from a
 * newline-separated text, or from a key/value map when the text gives nothing. Each read is
 * wrapped on its own, so a getter that throws or a null source leaves only its own fields unset. A
 * null info leaves the permissions empty and sets only appPackageName.
 */
package com.zj.zjsdkplug.internal.nativead11;

import cn.jy.ad.sdk.jyinter.NativeADAppMiitInfo;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.log.StringUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JyComplianceInfo extends ZJNativeAd.ComplianceInfo {
    /**
     * Filled only during construction; getAppPermissions passes this same list object to the
     * callback.
     */
    public final List<Permission> permissions = new LinkedList<>();

    public JyComplianceInfo(NativeADAppMiitInfo info) {
        // Never read from info, so this is always the empty string.
        appPackageName = "";

        try {
            appName = info.getAppName();
        } catch (Throwable ignore) {
        }

        try {
            appVersion = info.getAppVersion();
        } catch (Throwable ignore) {
        }

        try {
            appDeveloperName = info.getDeveloperName();
        } catch (Throwable ignore) {
        }

        try {
            appPrivacyUrl = info.getPrivacyUrl();
        } catch (Throwable ignore) {
        }

        try {
            appFunctionDescUrl = info.getDescriptionUrl();
        } catch (Throwable ignore) {
        }

        try {
            appPermissionsUrl = info.getPermissionsUrl();
        } catch (Throwable ignore) {
        }

        try {
            packageSizeBytes = info.getAppPackageSize();
        } catch (Throwable ignore) {
        }

        try {
            icpNumber = info.getIcpNumber();
        } catch (Throwable ignore) {
        }

        try {
            String permissionsInfo = info.getPermissionsInfo();
            // 每行一条权限描述
            if (StringUtils.isNotEmpty(permissionsInfo)) {
                // Example: "A\n\nB" gives two entries, A and B, because blank lines are skipped.
                // Each line goes into the third constructor argument, and the first two stay
                // empty.
                for (String tmp : permissionsInfo.split("\n")) {
                    if (StringUtils.isNotEmpty(tmp)) {
                        permissions.add(new Permission("", "", tmp, 0));
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        // The map is only a fallback, read when the text produced no entry (null, all blank, or a
        // thrown getter). Each key and value fill the first two arguments.
        if (permissions.isEmpty()) {
            try {
                Map<String, String> map = info.getPermissionsMap();
                if (map != null && !map.isEmpty()) {
                    Set<Map.Entry<String, String>> entrySet = map.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        permissions.add(new Permission(entry.getKey(), entry.getValue(), "", 0));
                    }
                }
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        callback.callback(permissions);
    }
}
