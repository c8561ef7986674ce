// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api.format;

/** The ad a format holds once loaded. */
public class SDMAd {
    private final SDMEcpmInfo ecpmInfo;

    public SDMAd(SDMEcpmInfo ecpmInfo) {
        this.ecpmInfo = ecpmInfo;
    }

    public SDMEcpmInfo getEcpmInfo() {
        return ecpmInfo;
    }
}
