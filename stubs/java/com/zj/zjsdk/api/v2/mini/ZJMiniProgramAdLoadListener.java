// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.mini;

public interface ZJMiniProgramAdLoadListener {
    void onAdLoaded();

    void onError(int code, String msg);
}
