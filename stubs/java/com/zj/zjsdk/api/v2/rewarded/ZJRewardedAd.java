// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd (not served): the rewarded ad the plug-in delivers; loadAd hands on to the plug-in's Api.
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;

import com.zj.zjsdk.ZjSdk;

public abstract class ZJRewardedAd {

    public static void loadAd(Activity activity, String codeId, String userId, ZJRewardedAdLoadListener listener) {
        ZjSdk.getAdApi().rewardedAd(activity, codeId, userId, null, false, listener);
    }

    public static void loadAd(Activity activity, String codeId, String userId, String rewardName, boolean showDialog,
                              int openVideoType, ZJRewardedAdLoadListener listener) {
        ZjSdk.getAdApi().rewardedAd(activity, codeId, userId, rewardName, showDialog, openVideoType, listener);
    }

    public abstract int getECPM();

    public abstract void setAdInteractionListener(ZJRewardedAdInteractionListener listener);

    public abstract void show(Activity activity);
}
