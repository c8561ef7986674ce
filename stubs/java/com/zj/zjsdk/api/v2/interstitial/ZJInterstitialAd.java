// Stand-in for the host ad SDK class com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd (not served): the interstitial ad the plug-in delivers; loadAd hands on to the plug-in's Api.
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.api.v2.ZJRewardListener;

public abstract class ZJInterstitialAd {

    public static void loadAd(Activity activity, String codeId, ZJInterstitialAdLoadListener listener) {
        ZjSdk.getAdApi().interstitialAd(activity, codeId, null, false, listener);
    }

    public static void loadAd(Activity activity, String codeId, String adSize, boolean autoSize, int rightCloseAlpha,
                              ZJInterstitialAdLoadListener listener) {
        ZjSdk.getAdApi().interstitialAd(activity, codeId, adSize, autoSize, rightCloseAlpha, listener);
    }

    public abstract int getECPM();

    public abstract void setAdInteractionListener(ZJInterstitialAdInteractionListener listener);

    public abstract void setRewardListener(ZJRewardListener listener);

    public abstract void show(Activity activity);
}
