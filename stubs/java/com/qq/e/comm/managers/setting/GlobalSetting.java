// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    /**
     * Every setter here is empty; the real SDK applies them.
     */
    public static void setConvOptimizeInfo(Map<String, Object> info) {
    }

    /** 0: personalized ads on, 1: off. */
    public static void setPersonalizedState(int state) {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Object> info) {
    }

    public static void setExtraUserData(Map<String, ?> data) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}
