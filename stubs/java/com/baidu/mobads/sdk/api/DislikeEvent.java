// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

/** A reason the user can give for not wanting an ad. */
public class DislikeEvent {
    int dislikeType;

    public int getDislikeType() {
        return dislikeType;
    }
}
