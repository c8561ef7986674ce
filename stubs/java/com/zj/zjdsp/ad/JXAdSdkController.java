// Plain stand-in for the JXAd (com.zj.zjdsp) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zjdsp.ad;

import com.zj.zjdsp.ad.model.JxLocation;

/** The app's answers to the SDK's privacy questions. */
public abstract class JXAdSdkController {
    public boolean isCanUseLocation() {
        return false;
    }

    public JxLocation getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseOaid() {
        return false;
    }

    public String getOaid() {
        return null;
    }

    public boolean isCanShake() {
        return false;
    }

    public boolean isUseHttps() {
        return false;
    }

    public boolean isCanUseAppList() {
        return false;
    }

}
