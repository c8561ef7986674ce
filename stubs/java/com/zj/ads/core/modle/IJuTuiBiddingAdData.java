// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.modle;

public interface IJuTuiBiddingAdData {
    long getEcpm();

    void notifyWin(int price);

    void notifyLoss(int winPrice, LOSS_REASON reason, String winner);

    enum LOSS_REASON {
        LOW_PRICE,
        OTHER
    }
}
