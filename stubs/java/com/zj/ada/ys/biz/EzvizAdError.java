// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz;

public class EzvizAdError {
    final int errorType;
    final int errorCode;
    final String errorMsg;

    public EzvizAdError(int errorType, int errorCode, String errorMsg) {
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** What the stand-in reports for every load: there is no ad network behind it. */
    public static EzvizAdError noAd() {
        return new EzvizAdError(0, -1, "no ad (stand-in SDK, no ad network)");
    }
}
