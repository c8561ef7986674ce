// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.tube.ZJTubeAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.tube;

public interface ZJTubeAdLoadListener {
    void onAdLoaded(ZJTubeAd ad);

    void onError(int code, String msg);
}
