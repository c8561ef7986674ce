// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.tube.ZJTubeAdPageListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.tube;

public interface ZJTubeAdPageListener {
    void onPageEnter(ZJTubeAdItem item);

    void onPageLeave(ZJTubeAdItem item);

    void onPagePause(ZJTubeAdItem item);

    void onPageResume(ZJTubeAdItem item);
}
