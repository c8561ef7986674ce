// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.ad.bean;

public class TanxBiddingInfo {
    public int winPrice;
    public boolean bidResult;

    public void setWinPrice(int price) {
        winPrice = price;
    }

    public void setBidResult(boolean result) {
        bidResult = result;
    }
}
