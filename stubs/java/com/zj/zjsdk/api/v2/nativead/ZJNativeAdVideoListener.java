// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

public interface ZJNativeAdVideoListener {
    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoComplete();

    void onVideoError(int code, String msg, String detail);
}
