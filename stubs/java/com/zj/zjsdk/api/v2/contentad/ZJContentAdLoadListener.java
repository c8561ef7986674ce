// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.contentad;

public interface ZJContentAdLoadListener {
    void onAdLoaded(ZJContentAd ad);

    void onError(int code, String msg);
}
