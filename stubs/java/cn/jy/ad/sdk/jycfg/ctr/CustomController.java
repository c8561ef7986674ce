// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jycfg.ctr;

import java.util.List;

/** The app's answers to the SDK's privacy questions. */
public abstract class CustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanReadInstalledPackages() {
        return false;
    }

    public boolean isCanUseSensorManager() {
        return false;
    }

    public boolean isCanUseStoragePermission() {
        return false;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseIp() {
        return false;
    }

    public boolean isCanUseNetworkState() {
        return false;
    }

    public JyLocation getLocation() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public List<String> getInstalledPackages() {
        return null;
    }

    public String getIp() {
        return null;
    }

}
