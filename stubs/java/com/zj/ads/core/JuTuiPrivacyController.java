// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core;

import java.util.List;

/** The app's answers to the SDK's privacy questions. */
public abstract class JuTuiPrivacyController {
    public boolean isCanUseLocation() {
        return false;
    }

    public JuTuiLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevImsi() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public String getOaid() {
        return null;
    }

    public boolean isCanGetOaid() {
        return false;
    }

    public List<String> getAppList() {
        return null;
    }

    public boolean isCanGetMacAddress() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanGetAppList() {
        return false;
    }

}
