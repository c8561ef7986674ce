// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.nativepot;

/** One permission the advertised app asks for. */
public class WMPermission {
    public String permissionValue;
    public String description;
    public String title;
}
