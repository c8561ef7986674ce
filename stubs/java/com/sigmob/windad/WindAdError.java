// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad;

public class WindAdError {
    final int errorCode;
    final String message;

    public WindAdError(int errorCode, String message) {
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
    public static final WindAdError NO_AD = new WindAdError(-1, "no ad (stand-in SDK, no ad network)");
}
