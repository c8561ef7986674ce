// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.draw.ZJDrawAdVideoListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.draw;

public interface ZJDrawAdVideoListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoComplete();

    void onVideoError(int code, String msg);
}
