// Plain stand-in for the TapAd (com.tapsdk.tapad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.tapsdk.tapad;

/** The app's answers to the SDK's privacy questions. */
public abstract class TapAdCustomController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean alist() {
        return false;
    }

    public TapAdLocation getTapAdLocation() {
        return null;
    }

}
