// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.api;

/** One video of an ad. */
public class QlickVideo {
    String videoDuration;
    int videoWidth;
    int videoHeight;

    public String getVideoDuration() {
        return videoDuration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
