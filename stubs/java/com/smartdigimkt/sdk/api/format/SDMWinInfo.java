// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api.format;

import com.smartdigimkt.sdk.api.SDMAdConst;

/** A win notice: the price to settle at. */
public class SDMWinInfo {
    public final int price;
    public final SDMAdConst.CURRENCY currency;

    public SDMWinInfo(int price, SDMAdConst.CURRENCY currency) {
        this.price = price;
        this.currency = currency;
    }
}
