// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.interf;

import com.zj.adsdk.lib.model.AdLocation;
import java.util.List;

/** The app's answers to the SDK's privacy questions. */
public abstract class PtgCustomController {
    public String getAliBoot() {
        return null;
    }

    public String getAliUpdate() {
        return null;
    }

    public boolean isAllowSDKInstallList() {
        return false;
    }

    public boolean isAllowSDKObtainLocation() {
        return false;
    }

    public boolean isAllowSDKObtainOaId() {
        return false;
    }

    public boolean isAllowSDKObtainAndroidId() {
        return false;
    }

    public boolean isAllowSDKObtainWriteExternal() {
        return false;
    }

    public boolean isCanUseCarrier() {
        return false;
    }

    public boolean isAllowHardDiskSizeKBytes() {
        return false;
    }

    public boolean isAllowSDKObtainWifiState() {
        return false;
    }

    public List<String> getMediaInstalledPackages() {
        return null;
    }

    public AdLocation getMediaLocation() {
        return null;
    }

    public String getMediaAndroidId() {
        return null;
    }

    public String getMediaDeviceImei() {
        return null;
    }

    public String getMediaDeviceOaId() {
        return null;
    }

    public String getMediaMacAddress() {
        return null;
    }

}
