// Plain stand-in for the TopOn (com.anythink) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.anythink.core.api;

import com.anythink.core.basead.adx.api.IATAdxHandler;

/** The ad a placement holds: its price and, for ADX ads, the win/loss handler. */
public class ATAdInfo {
    private final double ecpm;
    private final IATAdxHandler adxHandler;

    public ATAdInfo(double ecpm, IATAdxHandler adxHandler) {
        this.ecpm = ecpm;
        this.adxHandler = adxHandler;
    }

    public double getEcpm() {
        return ecpm;
    }

    public IATAdxHandler getAdxHandler() {
        return adxHandler;
    }
}
