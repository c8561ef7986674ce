// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api;

public class SDMAdConst {
    public enum CURRENCY {
        RMB_CENT
    }
}
