// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api;

public class SDMSetting {
    public void setPersonalizedAdStatus(int status) {
    }

    public void setDebug(boolean debug) {
    }

    public void setWxAppId(String wxAppId) {
    }

    public void deniedUploadDeviceInfo(String[] keys) {
    }

    public void setUserDeviceInfo(SDMUserDeviceInfo info) {
    }

    public void setEnableGetRunningAppProcesses(boolean enable) {
    }

    public void setEnableGetDeviceInfoInBg(boolean enable) {
    }
}
