// Plain stand-in for the SmartDigiMkt (com.smartdigimkt.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.smartdigimkt.sdk.api;

/** Why a load or a show failed. */
public class AdError {
    private final String code;
    private final String message;

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The stand-in's one answer to a load: there is no ad to give. */
    public static AdError noFill() {
        return new AdError("-1", "no ad");
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
