// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core;

public class SdkConstant {
    public static String getSdkVersion() {
        return "0.0.0-standin";
    }
}
