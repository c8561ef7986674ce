// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.recycler;

public interface NativeAdMediaListener {
    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError();
}
