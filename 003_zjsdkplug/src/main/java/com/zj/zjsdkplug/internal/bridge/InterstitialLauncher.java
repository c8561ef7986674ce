/*
 * Starts an interstitial ad load with the slot's position, user, volume and flags, and hands the
 * result to an InterstitialLoadListener.
 */
package com.zj.zjsdkplug.internal.bridge;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.jsbridge.AdSlotParams;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;

public class InterstitialLauncher {

    public static void loadInterstitial(JsBridge jsBridge, AdSlotParams params, boolean reward) {
        // events are reported under the action that requested the ad
        int code = reward ? 2 : 3;
        // With reward true, events are sent under action 2; with false, under action 3, matching
        // the dispatcher's cases.
        ZJInterstitialAd.loadAd(jsBridge.activity, params.posId, params.userId,
                params.volumeOn, params.flags, new InterstitialLoadListener(jsBridge, code));
    }
}
