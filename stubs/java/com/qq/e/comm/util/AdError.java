// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.comm.util;

public class AdError {
    final int errorCode;
    final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** What the stand-in reports for every load: there is no ad network behind it. */
    static AdError noAd() {
        return new AdError(-1, "no ad (stand-in SDK, no ad network)");
    }

    public static final AdError NO_AD = noAd();
}
