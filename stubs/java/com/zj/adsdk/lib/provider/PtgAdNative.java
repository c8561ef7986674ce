// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.provider;

import android.content.Context;
import com.zj.adsdk.lib.interf.PtgInteractionAd;
import com.zj.adsdk.lib.interf.PtgNativeExpressAd;
import com.zj.adsdk.lib.interf.PtgRewardVideoAd;
import com.zj.adsdk.lib.interf.PtgSplashAd;
import com.zj.adsdk.lib.model.AdError;
import com.zj.adsdk.lib.model.AdSlot;

/** Loads ads; the stand-in has no ad network behind it, so every load ends in the listener's onError. */
public class PtgAdNative {
    public void loadSplashAd(Context context, AdSlot adSlot, SplashAdListener listener) {
        listener.onError(AdError.noAd());
    }

    public void loadInteractionExpressAd(Context context, AdSlot adSlot, InteractionExpressAdListener listener) {
        listener.onError(AdError.noAd());
    }

    public void loadRewardVideoAd(Context context, AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onError(AdError.noAd());
    }

    public void loadNativeExpressAd(Context context, AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(AdError.noAd());
    }

    public void loadBannerExpressAd(Context context, AdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(AdError.noAd());
    }

    public interface NativeExpressAdListener {
        void onError(AdError error);

        void onNativeExpressAdLoad(PtgNativeExpressAd ad);
    }

    public interface SplashAdListener {
        void onError(AdError error);

        void onTimeout();

        void onSplashAdLoad(PtgSplashAd ad);
    }

    public interface InteractionExpressAdListener {
        void onError(AdError error);

        void onInteractionAdLoad(PtgInteractionAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(AdError error);

        void onRewardVideoAdLoad(PtgRewardVideoAd ad);
    }
}
