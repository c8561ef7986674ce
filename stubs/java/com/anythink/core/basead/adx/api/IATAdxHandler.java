// Plain stand-in for the TopOn (com.anythink) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.anythink.core.basead.adx.api;

import java.util.Map;

/** Win and loss notices of an ADX ad. */
public interface IATAdxHandler {
    enum LOSS_REASON {
        LOW_PRICE, OTHER
    }

    void notifyWin(double price);

    void notifyLose(LOSS_REASON reason, double winPrice, Map<String, ?> extra);
}
