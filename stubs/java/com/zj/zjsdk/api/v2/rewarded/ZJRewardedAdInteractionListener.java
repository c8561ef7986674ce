// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {
    void onRewardedAdShow();

    void onRewardedAdShowError(int code, String msg);

    void onRewardedAdClick();

    void onRewardVerify(String rewardInfo);

    void onRewardedAdClose();
}
