// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core;

public abstract class JuTuiLocation {
    public String getLongitude() {
        return null;
    }

    public String getLatitude() {
        return null;
    }
}
