// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.app;

import android.location.Location;
import java.util.List;

/** The app's answers to the SDK's privacy questions. */
public abstract class EzvizPrivacyConfig {
    public String getAndroidId() {
        return null;
    }

    public List<String> getAppList() {
        return null;
    }

    public String getGaid() {
        return null;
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

    public boolean isAllowPersonalAds() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUseAppList() {
        return false;
    }

    public boolean isCanUseGaid() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseMacAddress() {
        return false;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

}
