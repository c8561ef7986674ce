// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.tube.ZJTubeAdVideoListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.tube;

public interface ZJTubeAdVideoListener {
    void onVideoPlayStart(ZJTubeAdItem item);

    void onVideoPlayPaused(ZJTubeAdItem item);

    void onVideoPlayResume(ZJTubeAdItem item);

    void onVideoPlayCompleted(ZJTubeAdItem item);

    void onVideoPlayError(ZJTubeAdItem item, int what, int extra);
}
