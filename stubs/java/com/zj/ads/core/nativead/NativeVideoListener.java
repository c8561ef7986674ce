// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.nativead;

import com.zj.ads.core.modle.AdError;

public interface NativeVideoListener {
    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoProgressUpdate(long current, long duration);

    void onVideoComplete();

    void onVideoError(AdError error);
}
