// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jyinter;

import cn.jy.ad.sdk.jyapi.JyBanner;
import cn.jy.ad.sdk.jyapi.JyFullScreenVideo;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jyapi.JySplashAd;
import cn.jy.ad.sdk.jycfg.AdCode;
import java.util.List;

/** Loads ads; the stand-in has no ad network behind it, so every load ends in the listener's onError. */
public class JyAdNative {
    /** Error code the stand-in reports: there is no ad to give. */
    public static final int ERROR_NO_AD = -1;

    static final String NO_AD = "no ad (stand-in SDK, no ad network)";

    public void loadRewardVideoAd(AdCode adCode, RewardVideoAdLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadFullScreenVideoAd(AdCode adCode, FullScreenVideoAdLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadBannerAd(AdCode adCode, BannerAdLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadNativeExpressAd(AdCode adCode, NativeExpressAdLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadFeedAd(AdCode adCode, FeedAdLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public interface FeedAdLoadListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<cn.jy.ad.sdk.jyapi.JyFeed> ads);
    }

    public interface BannerAdLoadListener {
        void onError(int code, String message);

        void onBannerAdLoad(JyBanner ad);
    }

    public interface NativeExpressAdLoadListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<JyNativeExpress> ads);
    }

    public interface RewardVideoAdLoadListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(JyRewardVideo ad);
    }

    public interface FullScreenVideoAdLoadListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(JyFullScreenVideo ad);
    }

    public void loadSplashAd(AdCode adCode, SplashAdLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public void loadInterstitialAd(AdCode adCode, InterstitialAdLoadListener listener) {
        listener.onError(ERROR_NO_AD, NO_AD);
    }

    public interface SplashAdLoadListener {
        void onError(int code, String message);

        void onSplashAdLoad(JySplashAd ad);
    }

    public interface InterstitialAdLoadListener {
        void onError(int code, String message);

        void onInterstitialAdLoad(JyInterstitial ad);
    }
}
