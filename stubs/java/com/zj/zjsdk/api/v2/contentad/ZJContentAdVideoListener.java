// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.contentad.ZJContentAdVideoListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.contentad;

public interface ZJContentAdVideoListener {
    void onVideoPlayStart(ZJContentAdItem item);

    void onVideoPlayPaused(ZJContentAdItem item);

    void onVideoPlayResume(ZJContentAdItem item);

    void onVideoPlayCompleted(ZJContentAdItem item);

    void onVideoPlayError(ZJContentAdItem item, int what, int extra);
}
