// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.model;

public class AdError {
    final int errorCode;
    final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /** What the stand-in reports for every load: there is no ad network behind it. */
    public static AdError noAd() {
        return new AdError(-1, "no ad (stand-in SDK, no ad network)");
    }
}
