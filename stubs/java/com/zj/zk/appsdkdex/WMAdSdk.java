// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.appsdkdex;

public class WMAdSdk {
    public static String getSdkVersion() {
        return "0.0.0-standin";
    }
}
