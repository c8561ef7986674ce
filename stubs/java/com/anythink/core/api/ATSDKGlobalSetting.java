// Plain stand-in for the TopOn (com.anythink) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.anythink.core.api;

import java.util.List;

public class ATSDKGlobalSetting {
    public enum SHAKE_TYPE {
        FORBID_ALL
    }

    public static void setShakeControl(SHAKE_TYPE type, List<String> placementIds) {
    }
}
