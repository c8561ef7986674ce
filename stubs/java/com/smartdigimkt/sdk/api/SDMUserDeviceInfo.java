// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api;

public class SDMUserDeviceInfo {
    public String devImei;
    public String devOaid;

    public void setDevImei(String imei) {
        devImei = imei;
    }

    public void setDevOaid(String oaid) {
        devOaid = oaid;
    }
}
