/*
 * Copies a feed ad's compliance details into the plugin's compliance model and returns the stored
 * permission list through a callback. Each getter has its own try block, so a getter that throws
 * leaves only that field at its inherited value while the rest are still copied. The outer try
 * catches anything else, such as a null compliance object.
 */
package com.zj.zjsdkplug.internal.feed4;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TtComplianceInfo extends ZJNativeAd.ComplianceInfo {
    /**
     * Starts as the immutable empty list, so the callback gets an empty list, not null, when the
     * ad reports no permissions or reading them fails.
     */
    public List<Permission> permissions = Collections.emptyList();

    public TtComplianceInfo(TTFeedAd ad) {
        super();
        try {
            ComplianceInfo info = ad.getComplianceInfo();
            try {
                appName = info.getAppName();
            } catch (Throwable ignored) {
            }
            try {
                appVersion = info.getAppVersion();
            } catch (Throwable ignored) {
            }
            appPackageName = "";
            try {
                appDeveloperName = info.getDeveloperName();
            } catch (Throwable ignored) {
            }
            try {
                appPrivacyUrl = info.getPrivacyUrl();
            } catch (Throwable ignored) {
            }
            try {
                appFunctionDescUrl = info.getFunctionDescUrl();
            } catch (Throwable ignored) {
            }
            try {
                appPermissionsUrl = info.getPermissionUrl();
            } catch (Throwable ignored) {
            }
            try {
                packageSizeBytes = ad.getAppSize();
            } catch (Throwable ignored) {
            }
            try {
                Map<String, String> map = info.getPermissionsMap();
                if (map != null && !map.isEmpty()) {
                    permissions = new LinkedList<>();
                    for (Map.Entry<String, String> kv : map.entrySet()) {
                        // Each entry becomes one Permission: key and value first, then an empty
                        // string and zero. Three entries yield three permissions, in map iteration
                        // order.
                        permissions.add(new Permission(kv.getKey(), kv.getValue(), "", 0));
                    }
                }
            } catch (Throwable ignored) {
            }
            // These two reads are guarded only by the outer try, so if the first throws, the
            // second field stays unset.
            icpNumber = info.getRegNumber();
            icpInfoUrl = info.getRegUrl();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void getAppPermissions(PermissionsCallback callback) {
        // The callback is invoked directly on the calling thread with the list built in the
        // constructor.
        callback.callback(permissions);
    }
}
