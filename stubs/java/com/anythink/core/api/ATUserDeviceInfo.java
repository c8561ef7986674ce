// Plain stand-in for the TopOn (com.anythink) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.anythink.core.api;

public class ATUserDeviceInfo {
    public String devImei;
    public String devOaid;

    public void setDevImei(String imei) {
        devImei = imei;
    }

    public void setDevOaid(String oaid) {
        devOaid = oaid;
    }
}
