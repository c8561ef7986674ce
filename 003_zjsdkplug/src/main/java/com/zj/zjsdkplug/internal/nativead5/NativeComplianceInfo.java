/*
 * Copies app compliance details from a channel native ad into the inherited ComplianceInfo fields
 * when it is constructed. Each getter is read in its own try block, so one that throws leaves only
 * that field at its default. The permission map is turned into a list that getAppPermissions later
 * hands to its callback.
 */
package com.zj.zjsdkplug.internal.nativead5;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NativeComplianceInfo extends ZJNativeAd.ComplianceInfo {

    /**
     * Filled once by the constructor; getAppPermissions passes this same list instance to its
     * callback.
     */
    public final List<Permission> permissions = new LinkedList<Permission>();

    public NativeComplianceInfo(final IFissionNative nade) {
        // 应用名称
        try {
            appName = nade.getAppName();
        } catch (Throwable ex) {
            // ignore
        }
        // 应用版本号
        try {
            appVersion = nade.getAppVersion();
        } catch (Throwable ex) {
            // ignore
        }
        // 开发者信息
        try {
            appDeveloperName = nade.getDeveloperName();
        } catch (Throwable ex) {
            // ignore
        }
        // 包名
        try {
            appPackageName = nade.getPackageName();
        } catch (Throwable ex) {
            // ignore
        }
        // Package size and ICP number are not read from the ad; they are always 0 and an empty
        // string.
        packageSizeBytes = 0;
        // ICP备案号
        icpNumber = "";
        // 隐私政策url
        try {
            appPrivacyUrl = nade.getPrivacyUrl();
        } catch (Throwable ex) {
            // ignore
        }
        // 功能介绍url
        try {
            appFunctionDescUrl = nade.getFunctionDescUrl();
        } catch (Throwable ex) {
            // ignore
        }
        // 权限列表
        try {
            final Map<String, String> permissions = nade.getPermissionsMap();
            if (permissions != null) {
                for (Map.Entry<String, String> permission : permissions.entrySet()) {
                    final String name = permission.getKey();
                    // Entries with an empty or null name are skipped, and a null description
                    // becomes "". For example, {"CAMERA": null} adds a Permission with "" as its
                    // second argument and "CAMERA" as its third.
                    if (StringUtils.isNotEmpty(name)) {
                        String desc = permission.getValue();
                        if (desc == null) desc = "";
                        this.permissions.add(new Permission("", desc, name, 0));
                    }
                }
            }
        } catch (Throwable ex) {
            // ignore
        }
        // 权限url
        try {
            appPermissionsUrl = nade.getPermissionUrl();
        } catch (Throwable ex) {
            // ignore
        }
    }

    @Override
    public void getAppPermissions(final PermissionsCallback callback) {
        // The callback runs immediately on the calling thread with the list built in the
        // constructor.
        callback.callback(permissions);
    }

}
