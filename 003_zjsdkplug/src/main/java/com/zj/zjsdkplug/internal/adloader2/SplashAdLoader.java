package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.baidufullscreen.BaiduFullScreenVideoAdapter;
import com.zj.zjsdkplug.internal.baidunative.BaiduFeedSplashLoader;
import com.zj.zjsdkplug.internal.baidusplash.BaiduSplashAdapter;
import com.zj.zjsdkplug.internal.channel10fullscreen.Channel10FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.channel10native.Channel10NativeAdLoader;
import com.zj.zjsdkplug.internal.channel10splash.Channel10SplashLoader;
import com.zj.zjsdkplug.internal.channel15splash.Channel15SplashLoader;
import com.zj.zjsdkplug.internal.channel22splash.Channel22SplashLoader;
import com.zj.zjsdkplug.internal.channel24fullscreen.Channel24FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.channel24splash.Channel24SplashLoader;
import com.zj.zjsdkplug.internal.channel26feed.Channel26FeedAdLoader;
import com.zj.zjsdkplug.internal.channel26fullscreen.Channel26FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.channel26splash.Channel26SplashLoader;
import com.zj.zjsdkplug.internal.channel30splash.Channel30SplashLoader;
import com.zj.zjsdkplug.internal.channel33splash.Channel33SplashLoader;
import com.zj.zjsdkplug.internal.channel34splash.Channel34SplashLoader;
import com.zj.zjsdkplug.internal.channel35splash.Channel35SplashLoader;
import com.zj.zjsdkplug.internal.channel36splash.Channel36SplashLoader;
import com.zj.zjsdkplug.internal.channel37splash.Channel37SplashLoader;
import com.zj.zjsdkplug.internal.channel38splash.Channel38SplashLoader;
import com.zj.zjsdkplug.internal.channel3fullscreen.Channel3FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.channel3native.Channel3NativeAdLoader;
import com.zj.zjsdkplug.internal.channel3splash.Channel3SplashLoader;
import com.zj.zjsdkplug.internal.channel6fullscreen.Channel6FullScreenVideoLoader;
import com.zj.zjsdkplug.internal.channel6native.Channel6NativeAdLoader;
import com.zj.zjsdkplug.internal.channel6splash.Channel6SplashLoader;
import com.zj.zjsdkplug.internal.ksfullscreen.KsFullScreenVideoLoader;
import com.zj.zjsdkplug.internal.nativead7.KsNativeAdLoader;
import com.zj.zjsdkplug.internal.splash10.KsSplashAdLoader;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.octopusfullscreen.OctopusFullScreenVideoLoader;
import com.zj.zjsdkplug.internal.octopusfullscreenv2.OctopusFullScreenVideoLoaderV2;
import com.zj.zjsdkplug.internal.octopusnative.OctopusNativeAdLoader;
import com.zj.zjsdkplug.internal.octopusnativev2.OctopusNativeAdLoaderV2;
import com.zj.zjsdkplug.internal.octopussplash.OctopusSplashLoader;
import com.zj.zjsdkplug.internal.octopussplashv2.OctopusSplashLoaderV2;
import com.zj.zjsdkplug.internal.ppinterstitial.PpInterstitialAdapter;
import com.zj.zjsdkplug.internal.ppnative.PpNativeSplashAdLoader;
import com.zj.zjsdkplug.internal.ppsplash.PpSplashLoader;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.anythink.SdkInitAdapter;
import com.zj.zjsdkplug.internal.sdksplash.SdkSplashLoader;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.sdmsplash.SdmSplashLoader;
import com.zj.zjsdkplug.internal.settings.AppSettingsHolder;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.wmnative.WmNativeAdLoader;
import com.zj.zjsdkplug.internal.wmsplash.WmSplashLoader;

import java.util.List;

/**
 * Splash loader: maps each strategy's network and splash_type to a splash, native, full-screen or
 * interstitial loader and hands back the first unit as a ZJSplashAd.
 */
public class SplashAdLoader extends AdLoader {

    /**
     * All splash requests use protocol version 1, and nothing in this class changes it.
     */
    @NonNull
    public final AdRequestParams loadParams = new AdRequestParams(1);
    public ZJSplashAdLoadListener loadListener;

    /**
     * No user id is taken as a parameter; it comes from the app settings holder instead.
     */
    public SplashAdLoader(Activity activity, String posId,
                          int pageIndex, int pageSize,
                          ZJSplashAdLoadListener loadListener) {
        // Passes a null userId to the base class, even though the params get one below.
        super(posId, 0, null, activity);
        loadParams.pageIndex = pageIndex;
        loadParams.pageSize = pageSize;
        loadParams.isEnabled = false;
        // Fixed at 1 for splash, and isEnabled is fixed at false.
        loadParams.sortOrder = 1;
        loadParams.userId = AppSettingsHolder.ContextProvider.INSTANCE.getUserId();
        this.loadListener = loadListener;
    }

    /**
     * Same contract as the other loaders: the list must not be empty, and a wrong listener type
     * becomes error 992010.
     */
    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adUnits) {
        if (loadListener != null) {
            AdUnit adUnit = adUnits.get(0);

            if (adUnit != null &&
                    adUnit.listener instanceof ZJSplashAd) {
                loadListener.onAdLoaded(
                        (ZJSplashAd) adUnit.listener);
            }
            else {
                loadListener.onError(992010, "回调类型异常");
            }
        }
    }

    @Override
    public void release() {
        super.release();
        loadListener = null;
    }

    @Override
    public void onError(int code, @NonNull String message) {
        if (loadListener != null) {
            loadListener.onError(code, message);
        }
    }

    /**
     * Returns null for pairs not handled below, such as adType 15 with any splash_type other than
     * 0.
     */
    @Override
    public AbstractAdLoader requestAd(AdStrategy adStrategy, AdRequestHandler requestHandler) {

        initSdk(adStrategy);
        AbstractAdLoader loader = null;
        // adType selects the ad network, splash_type the ad format within it
        int type = adStrategy.extras.getInt("splash_type", 0);

        switch (adStrategy.adType) {
            case 1: {
                if (type == 2) {
                    loader = new KsFullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new KsNativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new KsSplashAdLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 2: {
                // Only this network has a type 3, a native-style splash.
                if (type == 3) {
                    loader = new PpNativeSplashAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 2) {
                    // The format is fixed at 2 here, unlike the rewarded loader, which passes type
                    // through.
                    loader = new PpInterstitialAdapter(activityRef, requestHandler, adStrategy, loadParams, 2);
                }
                else if (type == 1 || type == 0) {
                    // Types 0 and 1 share PpSplashLoader, which is given type to tell them apart.
                    loader = new PpSplashLoader(activityRef, requestHandler, adStrategy, type, loadParams);
                }
            } break;

            case 3: {
                if (type == 2) {
                    loader = new Channel3NativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new Channel3FullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new Channel3SplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 4: {
                if (type == 2) {
                    loader = new BaiduFeedSplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new BaiduFullScreenVideoAdapter(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new BaiduSplashAdapter(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 6: {
                if (type == 2) {
                    loader = new Channel6NativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new Channel6FullScreenVideoLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new Channel6SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 10: {
                if (type == 2) {
                    loader = new Channel10NativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new Channel10FullScreenVideoLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new Channel10SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 15: {
                if (type == 0) {
                    loader = new Channel15SplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 21: {
                // The V2 loaders are used when the newer SDK version is available
                if (type == 2) {
                    // The final true is also passed to the V1 loader, so both versions get the
                    // same flag.
                    loader = SdkVersionChecker.Holder.getInstance().isJxAvailable() ? new OctopusNativeAdLoaderV2(activityRef, requestHandler, adStrategy, loadParams, true) : new OctopusNativeAdLoader(activityRef, requestHandler, adStrategy, loadParams, true);
                }
                else if (type == 1) {
                    loader = SdkVersionChecker.Holder.getInstance().isJxAvailable() ? new OctopusFullScreenVideoLoaderV2(activityRef, requestHandler, adStrategy, loadParams) : new OctopusFullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = SdkVersionChecker.Holder.getInstance().isJxAvailable() ? new OctopusSplashLoaderV2(activityRef, requestHandler, adStrategy, loadParams) : new OctopusSplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 22: {
                if (type == 0) {
                    loader = new Channel22SplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 24: {
                if (type == 1) {
                    // Only this full-screen loader gets an extra true flag in the splash path.
                    loader = new Channel24FullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams, true);
                }
                else if (type == 0) {
                    loader = new Channel24SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 26: {
                if (type == 2) {
                    loader = new Channel26FeedAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new Channel26FullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new Channel26SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 27: {
                if (type == 0) {
                    // Personalized mode needs activityRef, but the Sdm fallback does not.
                    loader = SdkInitAdapter.isPersonalizedAd() ? new SdkSplashLoader(activityRef, requestHandler, adStrategy, loadParams) : new SdmSplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 29: {
                if (type == 2) {
                    loader = new WmNativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new WmSplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 30: {
                if (type == 0) {
                    loader = new Channel30SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 33: {
                if (type == 0) {
                    loader = new Channel33SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 34: {
                if (type == 0) {
                    loader = new Channel34SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 35: {
                if (type == 0) {
                    loader = new Channel35SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 36: {
                if (type == 0) {
                    loader = new Channel36SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 37: {
                if (type == 0) {
                    loader = new Channel37SplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 38: {
                if (type == 0) {
                    loader = new Channel38SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            default:
                break;
        }

        return loader;
    }
}
