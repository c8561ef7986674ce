// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api.format;

import com.smartdigimkt.sdk.api.SDMAdConst;

/** A loss notice: the winning price and why the ad lost. */
public class SDMLossInfo {
    public final int winPrice;
    public final SDMAdConst.CURRENCY currency;
    public final int reason;

    public SDMLossInfo(int winPrice, SDMAdConst.CURRENCY currency, int reason) {
        this.winPrice = winPrice;
        this.currency = currency;
        this.reason = reason;
    }
}
