// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz;

public class EzvizAdInfo {
    final int ecpm;

    public EzvizAdInfo(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    public void notifyWin(int winPrice) {
    }

    public void notifyLoss(int winnerPrice) {
    }
}
