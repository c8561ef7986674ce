/*
 * Receives the interstitial load result. On success it reports result 2 with the ad's eCPM,
 * attaches an InterstitialInteractionListener and shows the ad. On failure it reports result 1
 * with the error code. All events go out under eventType.
 */
package com.zj.zjsdkplug.internal.bridge;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;
import com.zj.zjsdkplug.internal.log.Logger;

public class InterstitialLoadListener implements ZJInterstitialAdLoadListener {

    public final JsBridge jsBridge;
    public final int eventType;

    public InterstitialLoadListener(JsBridge jsBridge, int eventType) {
        this.jsBridge = jsBridge;
        this.eventType = eventType;
    }

    public void showLoadedAd(@NonNull ZJInterstitialAd ad) {
        jsBridge.dispatchEvent(eventType, JsBridge.buildEcpmResponse(2, 0, null, ad.getECPM()));
        // A throw while attaching or showing is only logged, after result 2 has already reached
        // the page.
        try {
            ad.setAdInteractionListener(new InterstitialInteractionListener(this));
            ad.show(jsBridge.activity);
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }

    @Override
    public void onAdLoaded(@NonNull ZJInterstitialAd ad) {
        this.showLoadedAd(ad);
    }

    @Override
    public void onError(int errorCode, @NonNull String msg) {
        jsBridge.dispatchEvent(eventType, JsBridge.buildMsgResponse(1, errorCode, msg));
    }


}
