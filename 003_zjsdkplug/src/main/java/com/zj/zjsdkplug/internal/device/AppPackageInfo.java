/*
 * Lazily resolves the host app's label, version code and name, and package name into static
 * fields, and each read is gated by a CustomControllerManager extra permission. The label and
 * package name also pass through the shared CacheStore under keys 1001 and 1002, so a later
 * process can reuse them without asking the PackageManager. The version pair is read fresh in each
 * process by loadVersionInfo. The label and package name are settled on the first call even when
 * the read is denied or fails, in which case they stay as empty strings.
 */
package com.zj.zjsdkplug.internal.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;

public class AppPackageInfo {
    public static String appName;
    /**
     * -1 means not loaded yet. getVersionCode loads whenever the value is negative, and a denied
     * or failed load stores 0, so it is not retried.
     */
    public static int versionCode = -1;
    public static String versionName;
    public static String packageName;

    public static String getAppName() {
        if (appName == null) {
            // Set to empty before any lookup so that a denied permission or a failed lookup is not
            // retried by later calls in this process.
            appName = "";

            if (CustomControllerManager.getInstance().isExtraAllowed("canReadAppName")) {

                CacheStore cacheStore = CacheStore.getInstance();
                CacheStore.CacheEntry cacheEntry = cacheStore.get(1001);
                // A cached label is used only while it is non-empty and unexpired; otherwise the
                // label is read again and the entry is replaced.
                if (cacheEntry != null &&
                        StringUtils.isNotEmpty((String) cacheEntry.value) &&
                        cacheEntry.expiresAt > System.currentTimeMillis()) {
                    appName = (String) cacheEntry.value;
                } else {

                    Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
                    if (context != null) {
                        try {
                            PackageManager pm = context.getPackageManager();
                            if (pm != null) {
                                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                                if (info != null && info.applicationInfo != null) {
                                    String name = info.applicationInfo.loadLabel(pm).toString();
                                    appName = (name != null) ? name : "";

                                    // the app name is cached for seven days
                                    cacheEntry = new CacheStore.CacheEntry();
                                    cacheEntry.key = 1001;
                                    cacheEntry.value = appName;
                                    // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms added to the
                                    // current time; the long factor makes the final product long.
                                    cacheEntry.expiresAt = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L;
                                    cacheStore.put(cacheEntry);
                                }
                            }
                        } catch (Throwable e) {
                            Logger.logThrowable(e);
                        }
                    }
                }
            }
        }
        return appName;
    }

    public static int getVersionCode() {
        if (versionCode < 0) {
            // The load also fills versionName as a side effect.
            loadVersionInfo();
        }
        return versionCode;
    }

    public static String getVersionName() {
        // If the package info reports a null versionName, the field stays null, so that case
        // reloads on every call while the caller still gets an empty string.
        if (versionName == null) {
            loadVersionInfo();
        }
        return (versionName != null) ? versionName : "";
    }

    public static String getPackageName() {
        if (packageName == null) {
            // Emptied first, as in getAppName, so the lookup runs at most once per process.
            packageName = "";

            if (CustomControllerManager.getInstance().isExtraAllowed("canReadPackageName")) {
                CacheStore cacheStore = CacheStore.getInstance();
                CacheStore.CacheEntry cacheEntry = cacheStore.get(1002);
                // Unlike the label, expiry is not checked here: the entry is written with
                // expiresAt 0 and stays usable while it is non-empty.
                if (cacheEntry != null && StringUtils.isNotEmpty((String) cacheEntry.value)) {
                    packageName = (String) cacheEntry.value;
                } else {
                    Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
                    if (context != null) {
                        try {
                            // There is no null check on the package info; any exception lands in
                            // the catch, packageName stays empty and nothing is cached.
                            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                            packageName = (info.packageName != null) ? info.packageName : "";

                            cacheEntry = new CacheStore.CacheEntry();
                            cacheEntry.key = 1002;
                            cacheEntry.value = packageName;
                            cacheEntry.expiresAt = 0L;
                            cacheStore.put(cacheEntry);
                        } catch (Throwable e) {
                            Logger.logThrowable(e);
                        }
                    }
                }
            }
        }
        return packageName;
    }

    /**
     * Always writes versionCode and versionName together. A denied permission, a missing context
     * or PackageManager, or any failure gives 0 and an empty string.
     */
    public static void loadVersionInfo() {
        if (!CustomControllerManager.getInstance().isExtraAllowed("canReadAppVersion")) {
            versionCode = 0;
            versionName = "";
            return;
        }

        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();

        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                    if (info != null) {
                        try {
                            versionName = info.versionName;
                        } catch (Throwable t) {
                            versionName = "";
                        }
                        versionCode = info.versionCode;
                        return;
                    }
                }
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }

        versionCode = 0;
        versionName = "";
    }
}
