// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.contentad.ZJContentAdPageListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.contentad;

public interface ZJContentAdPageListener {
    void onPageEnter(ZJContentAdItem item);

    void onPageLeave(ZJContentAdItem item);

    void onPageResume(ZJContentAdItem item);

    void onPagePause(ZJContentAdItem item);
}
