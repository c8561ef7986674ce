/*
 * Relays the interstitial show, show-error, click and close callbacks to the page as results 3, 1,
 * 4 and 7. Each event goes out under the creating load listener's eventType, which is 2 or 3.
 */
package com.zj.zjsdkplug.internal.bridge;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;

public class InterstitialInteractionListener implements ZJInterstitialAdInteractionListener {
    /**
     * Supplies the bridge and the action number for every event this listener sends.
     */
    public final InterstitialLoadListener outer;

    public InterstitialInteractionListener(InterstitialLoadListener loadListener) {
        this.outer = loadListener;
    }


    @Override
    public void onInterstitialAdShow() {
        this.outer.jsBridge.dispatchEvent(this.outer.eventType, JsBridge.buildMsgResponse(3, 0, null));
    }

    @Override
    public void onInterstitialAdShowError(int code, @NonNull String msg) {
        this.outer.jsBridge.dispatchEvent(this.outer.eventType, JsBridge.buildMsgResponse(1, code, msg));
    }

    @Override
    public void onInterstitialAdClick() {
        this.outer.jsBridge.dispatchEvent(this.outer.eventType, JsBridge.buildMsgResponse(4, 0, null));
    }

    @Override
    public void onInterstitialAdClose() {
        this.outer.jsBridge.dispatchEvent(this.outer.eventType, JsBridge.buildMsgResponse(7, 0, null));
    }
}
