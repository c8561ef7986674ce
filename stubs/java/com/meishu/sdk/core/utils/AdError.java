// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.utils;

public class AdError {
    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /** What the stand-in reports for every load: there is no ad network behind it. */
    public static AdError noAd() {
        return new AdError(-1, "no ad (stand-in SDK, no ad network)");
    }
}
