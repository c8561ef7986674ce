// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api.format;

import com.smartdigimkt.sdk.api.SDMAdConst;

/** A loaded ad's price. */
public class SDMEcpmInfo {
    private final double ecpmCent;

    public SDMEcpmInfo(double ecpmCent) {
        this.ecpmCent = ecpmCent;
    }

    public double getEcpm(SDMAdConst.CURRENCY currency) {
        return ecpmCent;
    }
}
