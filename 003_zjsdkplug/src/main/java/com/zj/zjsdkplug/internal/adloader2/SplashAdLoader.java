/*
 * Picks a loader for one ad network for a splash position and reports the first loaded ad to a
 * ZJSplashAdLoadListener. The request parameters are fixed when the object is built: paging values
 * come from the caller and the user id is read from the app-wide settings. The same
 * AdRequestParams instance is passed to every loader that requestAd builds. The base AdLoader
 * drives the flow by asking requestAd for a loader per AdStrategy and then reporting through
 * onAdsLoaded or onError. This class does not override startRequest, so it adds nothing from the
 * platform config to the params before a request.
 */
package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.anythink.SdkInitAdapter;
import com.zj.zjsdkplug.internal.fullscreen4.TtFullScreenVideoLoader;
import com.zj.zjsdkplug.internal.interstitial3.DspInterstitialLoader;
import com.zj.zjsdkplug.internal.interstitial7.InterstitialAdapter;
import com.zj.zjsdkplug.internal.dspnative.DspNativeAdLoader;
import com.zj.zjsdkplug.internal.ipddsp.DspSplashLoader;
import com.zj.zjsdkplug.internal.kuaishou2.KsFullScreenVideoLoader;
import com.zj.zjsdkplug.internal.splash10.KsSplashAdLoader;
import com.zj.zjsdkplug.internal.splash11.SplashLoader;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class SplashAdLoader extends AdLoader {

    /**
     * Created with protocol version 1 as the field is initialised, before the constructor body
     * runs, so the constructor can set its fields directly.
     */
    @NonNull
    public final AdRequestParams loadParams = new AdRequestParams(1);
    public ZJSplashAdLoadListener loadListener;

    public SplashAdLoader(Activity activity, String posId,
                          int pageIndex, int pageSize,
                          ZJSplashAdLoadListener loadListener) {
        // No user id is passed to the base class. Here the user id is kept only in loadParams,
        // taken from the app settings.
        super(posId, 0, null, activity);
        loadParams.pageIndex = pageIndex;
        loadParams.pageSize = pageSize;
        // isEnabled is always false for splash requests, whatever the caller wants, and sortOrder
        // is always 1.
        loadParams.isEnabled = false;
        loadParams.sortOrder = 1;
        // Read once, when the object is built, so a later change to the user id in settings does
        // not reach this loader.
        loadParams.userId = AppSettingsHolder.ContextProvider.INSTANCE.getUserId();
        this.loadListener = loadListener;
    }

    /**
     * Only the first unit counts, and its listener must be a ZJSplashAd, otherwise errorCode992010
     * is sent. Nothing at all is sent once the listener is gone.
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
                // Covers both a null first unit and a unit whose listener is some other type.
                loadListener.onError(ErrorCodes.errorCode992010, "回调类型异常");
            }
        }
    }

    /**
     * The listener is cleared after the base cleanup, and from then on the null checks drop any
     * late results.
     */
    @Override
    public void release() {
        super.release();
        loadListener = null;
    }

    /**
     * Passes the code and message on only while a listener is attached.
     */
    @Override
    public void onError(int code, @NonNull String message) {
        if (loadListener != null) {
            loadListener.onError(code, message);
        }
    }

    /**
     * initSdk runs before any loader is built. splash_type picks among up to three formats for
     * each network, and adType 2 also accepts 3. The result is null for adTypes not listed and for
     * types a case does not handle, such as adType 15 with splash_type 2.
     */
    @Override
    public AbstractAdLoader requestAd(AdStrategy adStrategy, AdRequestHandler requestHandler) {

        initSdk(adStrategy);
        AbstractAdLoader loader = null;
        // adType selects the ad network, splash_type the ad format within it
        int type = adStrategy.extras.getInt("splash_type", 0);

        // A missing splash_type reads as 0, and every listed adType handles 0, so such strategies
        // get a loader whenever their adType is listed.
        switch (adStrategy.adType) {
            case 1: {
                if (type == 2) {
                    loader = new com.zj.zjsdkplug.internal.nativead7.KsNativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new KsFullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new KsSplashAdLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 2: {
                if (type == 3) {
                    loader = new com.zj.zjsdkplug.internal.nativead9.NativeUnifiedAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 2) {
                    // The interstitial adapter gets the fixed value 2 rather than the type
                    // variable.
                    loader = new InterstitialAdapter(activityRef, requestHandler, adStrategy, loadParams, 2);
                }
                else if (type == 1 || type == 0) {
                    // Types 0 and 1 share SplashLoader, which is given type to tell them apart.
                    loader = new SplashLoader(activityRef, requestHandler, adStrategy, type, loadParams);
                }
            } break;

            case 3: {
                if (type == 2) {
                    loader = new com.zj.zjsdkplug.internal.feed4.TtFeedAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new TtFullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash12.SplashAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 4: {
                if (type == 2) {
                    loader = new com.zj.zjsdkplug.internal.feednative.FeedNativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.fullscreen3.FullScreenVideoAdapter(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash8.SplashAdLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 6: {
                if (type == 2) {
                    loader = new com.zj.zjsdkplug.internal.nativead10.SigmobNativeLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.sigmob3.SigmobInterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash.SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 10: {
                if (type == 2) {
                    loader = new DspNativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new DspInterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new DspSplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 15: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.channel15splash.Channel15SplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 21: {
                // The V2 loaders are used when the newer SDK version is available
                if (type == 2) {
                    // Both native loaders here get a trailing true argument, as does the loader
                    // for adType 24 with type 1.
                    loader = SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable() ? new com.zj.zjsdkplug.internal.nativead4.NativeAdLoader(activityRef, requestHandler, adStrategy, loadParams, true) : new com.zj.zjsdkplug.internal.octopus2.NativeAdLoader(activityRef, requestHandler, adStrategy, loadParams, true);
                }
                else if (type == 1) {
                    loader = SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable() ? new com.zj.zjsdkplug.internal.fullscreen2.FullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams) : new com.zj.zjsdkplug.internal.fullscreen.FullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable() ? new com.zj.zjsdkplug.internal.dspsplash.SplashLoader(activityRef, requestHandler, adStrategy, loadParams) : new com.zj.zjsdkplug.internal.octopus4.SplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 22: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash4.SplashAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 24: {
                if (type == 1) {
                    // For this adType the native loader answers to type 1, not to 2 as in most
                    // other cases.
                    loader = new com.zj.zjsdkplug.internal.nativead6.NativeAdLoader(activityRef, requestHandler, adStrategy, loadParams, true);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash9.SplashAdLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 26: {
                if (type == 2) {
                    loader = new com.zj.zjsdkplug.internal.channel26feed.Channel26FeedAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.fullscreenvideo3.JyFullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.channel26splash.Channel26SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 27: {
                if (type == 0) {
                    // Only type 0 is handled here. isPersonalizedAd() chooses between two loaders,
                    // only one of which needs activityRef.
                    loader = SdkInitAdapter.isPersonalizedAd() ? new com.zj.zjsdkplug.internal.topon.TopOnSplashLoader(activityRef, requestHandler, adStrategy, loadParams) : new com.zj.zjsdkplug.internal.sdmsplash.SdmSplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 29: {
                if (type == 2) {
                    // adType 29 handles types 2 and 0, so type 1 gets no loader.
                    loader = new com.zj.zjsdkplug.internal.nativead3.NativeAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.wm2.WMSplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 30: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.channel30splash.Channel30SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 33: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash7.SplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 34: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash5.JuTuiSplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 35: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.ptg3.PtgSplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 36: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash3.SplashAdapter(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 37: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash6.SplashLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 38: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.splash2.EzvizSplashLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            default:
                break;
        }

        // Null whenever no branch set a loader, for example adType 33 with splash_type 1.
        return loader;
    }
}
