// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

/** What the stand-in's ads share: no ad network stands behind them, so a load ends in the listener's failure callback. */
abstract class BaiduAd {
    static final String NO_AD = "no ad (stand-in SDK, no ad network)";

    public void setAppSid(String appSid) {
    }

    public void setBidFloor(int floor) {
    }

    public boolean isReady() {
        return false;
    }

    public String getECPMLevel() {
        return "";
    }

    public Object getAdDataForKey(String key) {
        return null;
    }

    public void destroy() {
    }

    public void biddingSuccess(String secondPrice, HashMap<String, Object> extras) {
    }

    public void biddingFail(String reason, HashMap<String, Object> extras) {
    }
}
