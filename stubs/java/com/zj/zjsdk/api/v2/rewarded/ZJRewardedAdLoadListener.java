// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {
    void onAdLoaded(ZJRewardedAd ad);

    void onError(int code, String msg);
}
