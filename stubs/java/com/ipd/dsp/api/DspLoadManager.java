// Stand-in for the ad network SDK of network 10 (com.ipd.dsp, not served): loads ads; each one shows a placeholder view.
package com.ipd.dsp.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.ad.DspDrawAd;
import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.request.DspAdRequest;
import com.ipd.dsp.request.DspBannerAdRequest;
import com.ipd.dsp.request.DspDrawAdRequest;
import com.ipd.dsp.request.DspInterstitialAdRequest;
import com.ipd.dsp.request.DspNativeAdRequest;
import com.ipd.dsp.request.DspNativeExpressAdRequest;
import com.ipd.dsp.request.DspRewardVideoAdRequest;
import com.ipd.dsp.request.DspSplashAdRequest;

import java.util.ArrayList;
import java.util.List;

public class DspLoadManager {

    /** Price of an ad when the request names no bid floor. */
    public static final int BASE_ECPM = 100;
    public static final int ERROR_NO_POS_ID = 40002;

    /** Path of the placeholder picture of native ads, under the network's first host. */
    public static final String NATIVE_IMAGE_PATH = "material/native.png";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<String> hosts;

    public DspLoadManager(List<String> hosts) {
        this.hosts = hosts != null ? hosts : new ArrayList<>();
    }

    /** The native ads' picture URL on the first host the init settings name, "" without one. */
    private String nativeImage() {
        if (hosts.isEmpty() || TextUtils.isEmpty(hosts.get(0))) {
            return "";
        }
        String host = hosts.get(0);
        return (host.endsWith("/") ? host : host + "/") + NATIVE_IMAGE_PATH;
    }

    public interface LoadListener {
        void onLoadError(int code, String message);
    }

    public interface SplashAdListener extends LoadListener {
        void onSplashAdLoad(DspSplashAd ad);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(DspRewardVideoAd ad);
    }

    public interface InterstitialAdListener extends LoadListener {
        void onInterstitialAdLoad(DspInterstitialAd ad);
    }

    public interface NativeAdListener extends LoadListener {
        void onNativeAdLoad(List<DspNativeAd> ads);
    }

    public interface NativeExpressAdListener extends LoadListener {
        void onNativeExpressAdLoad(List<DspNativeExpressAd> ads);
    }

    public interface DrawAdListener extends LoadListener {
        void onDrawAdLoad(List<DspDrawAd> ads);
    }

    public interface BannerAdListener extends LoadListener {
        void onBannerAdLoad(List<DspBannerAd> ads);
    }

    private static int priceOf(DspAdRequest request) {
        return request.bidFloor > 0 ? request.bidFloor : BASE_ECPM;
    }

    /** Answers on the main thread; false (after reporting the error) when the request names no position. */
    private boolean check(DspAdRequest request, LoadListener listener) {
        if (request == null || TextUtils.isEmpty(request.posId)) {
            main.post(() -> listener.onLoadError(ERROR_NO_POS_ID, "posId is empty"));
            return false;
        }
        return true;
    }

    public void loadSplashAd(DspSplashAdRequest request, SplashAdListener listener) {
        if (check(request, listener)) {
            DspSplashAd ad = new DspSplashAd(request.posId, priceOf(request));
            main.post(() -> listener.onSplashAdLoad(ad));
        }
    }

    public void loadRewardVideoAd(DspRewardVideoAdRequest request, RewardVideoAdListener listener) {
        if (check(request, listener)) {
            DspRewardVideoAd ad = new DspRewardVideoAd(request.posId, priceOf(request));
            main.post(() -> listener.onRewardVideoAdLoad(ad));
        }
    }

    public void loadInterstitialAd(DspInterstitialAdRequest request, InterstitialAdListener listener) {
        if (check(request, listener)) {
            DspInterstitialAd ad = new DspInterstitialAd(request.posId, priceOf(request), request.clickToClose);
            main.post(() -> listener.onInterstitialAdLoad(ad));
        }
    }

    public void loadNativeAd(DspNativeAdRequest request, NativeAdListener listener) {
        if (check(request, listener)) {
            List<DspNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, request.adNum); i++) {
                ads.add(new DspNativeAd(request.posId, priceOf(request), nativeImage()));
            }
            main.post(() -> listener.onNativeAdLoad(ads));
        }
    }

    public void loadNativeExpressAd(DspNativeExpressAdRequest request, NativeExpressAdListener listener) {
        if (check(request, listener)) {
            List<DspNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, request.adNum); i++) {
                ads.add(new DspNativeExpressAd(request.posId, priceOf(request)));
            }
            main.post(() -> listener.onNativeExpressAdLoad(ads));
        }
    }

    public void loadDrawAd(DspDrawAdRequest request, DrawAdListener listener) {
        if (check(request, listener)) {
            List<DspDrawAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, request.adNum); i++) {
                ads.add(new DspDrawAd(request.posId, priceOf(request)));
            }
            main.post(() -> listener.onDrawAdLoad(ads));
        }
    }

    public void loadBannerAd(DspBannerAdRequest request, BannerAdListener listener) {
        if (check(request, listener)) {
            List<DspBannerAd> ads = new ArrayList<>();
            ads.add(new DspBannerAd(request.posId, priceOf(request)));
            main.post(() -> listener.onBannerAdLoad(ads));
        }
    }
}
