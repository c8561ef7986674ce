// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.api;

import android.app.Activity;
import com.zj.adx.sdk.interf.QlickInteractionAd;
import com.zj.adx.sdk.interf.QlickNativeExpressAd;
import com.zj.adx.sdk.interf.QlickRenderAd;
import com.zj.adx.sdk.interf.QlickRewardVideoAd;
import com.zj.adx.sdk.interf.QlickSplashAd;

/** Loads ads; the stand-in has no ad network behind it, so every load ends in the listener's onError. */
public class QlickNative {
    /** Error code the stand-in reports: there is no ad to give. */
    public static final int ERROR_NO_AD = -1;

    static final String NO_AD = "no ad (stand-in SDK, no ad network)";

    public void loadSplashAd(Activity activity, QlickAdSlot adSlot, SplashAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadInterstitialAd(Activity activity, QlickAdSlot adSlot, InteractionExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadRewardVideoAd(Activity activity, QlickAdSlot adSlot, RewardVideoAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadAutoRenderAd(Activity activity, QlickAdSlot adSlot, RenderAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadNativeExpressAd(Activity activity, QlickAdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadBannerExpressAd(Activity activity, QlickAdSlot adSlot, NativeExpressAdListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public interface QLickSDKInitListener {
        void onInitSuccess();

        void onInitError(int code, String msg);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(QlickSplashAd ad);
    }

    public interface InteractionExpressAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(QlickInteractionAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(QlickRewardVideoAd ad);
    }

    public interface RenderAdListener {
        void onError(int code, String message);

        void onRenderAdLoad(QlickRenderAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(QlickNativeExpressAd ad);
    }
}
