// Plain stand-in for the Octopus (com.octopus.ad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.octopus.ad.internal.video;

public interface VideoStateListener {
    default void onVideoReady() {
    }

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(int what, int extra);
}
