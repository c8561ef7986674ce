// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

import android.location.Location;

/** The app's answers to the SDK's privacy questions. */
public abstract class CustomController {
    public boolean canReadDiskSpace() {
        return false;
    }

    public boolean canReadLocation() {
        return false;
    }

    public boolean canUseAndroidId() {
        return false;
    }

    public boolean canUseCarrier() {
        return false;
    }

    public boolean canUseImei() {
        return false;
    }

    public boolean canUseMac() {
        return false;
    }

    public boolean canUsePhoneState() {
        return false;
    }

    public boolean canUseSensor() {
        return false;
    }

    public boolean canUseWifiState() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public long getDiskTotalBytes() {
        return 0;
    }

    public String getImei() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public String getOaid() {
        return null;
    }

}
