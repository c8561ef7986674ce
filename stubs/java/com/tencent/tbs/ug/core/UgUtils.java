// Stand-in for the host's growth utilities (com.tencent.tbs.ug.core, in no part): the host package name and installed-package checks.
package com.tencent.tbs.ug.core;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UgUtils {

    private static Context context;

    private UgUtils() {
    }

    /** Set by the host when it starts the component. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getPkgName() {
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isPkgInstalled(String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
