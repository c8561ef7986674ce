// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

/** The app's answers to the SDK's privacy questions. */
public abstract class BeiZiCustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public com.beizi.ad.model.BeiZiLocation getLocation() {
        return null;
    }

    public boolean isCanUseMacAddress() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseAppList() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    public String getOaidVersion() {
        return null;
    }

    public boolean forbidSensor() {
        return false;
    }

    public boolean isCanUseGaid() {
        return false;
    }

}
