// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.contentad.ZJContentAdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.contentad;

public interface ZJContentAdInteractionListener {
    void onContentAdShow();

    void onContentAdShowError(int code, String msg);
}
