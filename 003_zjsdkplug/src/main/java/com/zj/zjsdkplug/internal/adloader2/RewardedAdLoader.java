/*
 * Turns a rewarded-ad position into a loader for one ad network and reports the result to a
 * ZJRewardedAdLoadListener. The constructor fills one AdRequestParams object, and every loader
 * built later shares that same instance. startRequest writes values from the chosen PlatformConfig
 * into those params and then hands control to the base AdLoader. The base class calls requestAd
 * for each AdStrategy to get a loader; requestAd returns null when the pair of adType and
 * reward_type is not handled. Results come back through onAdsLoaded or onError, and both do
 * nothing once release has cleared the listener.
 */
package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.anythink.SdkInitAdapter;
import com.zj.zjsdkplug.internal.fullscreen4.TtFullScreenVideoLoader;
import com.zj.zjsdkplug.internal.interstitial3.DspInterstitialLoader;
import com.zj.zjsdkplug.internal.interstitial7.InterstitialAdapter;
import com.zj.zjsdkplug.internal.ksinterstitial.KsInterstitialLoader;
import com.zj.zjsdkplug.internal.kuaishou2.KsFullScreenVideoLoader;
import com.zj.zjsdkplug.internal.rewardvideo2.RewardVideoLoader;
import com.zj.zjsdkplug.internal.rewardvideo.RewardVideoAdLoader;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config3.PlatformConfig;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class RewardedAdLoader extends AdLoader {
    /**
     * The one request-parameter object for this position. Every loader created in requestAd gets
     * this same instance, so any change startRequest makes to it is seen by all of them.
     */
    @NonNull
    public final AdRequestParams loadParams;
    /**
     * Set to null by release. Every callback path checks it for null first, so results that arrive
     * after release are dropped rather than delivered.
     */
    public ZJRewardedAdLoadListener         loadListener;

    public RewardedAdLoader(Activity activity,
                            String posId,
                            String userId,
                            String extraInfo,
                            boolean isEnabled,
                            ZJRewardedAdLoadListener listener,
                            int protocolVersion) {
        // The user id goes both to the base class and, below, into loadParams.
        super(posId, 1, userId, activity);
        // The protocolVersion set here is only a starting value, because startRequest replaces it
        // with the strategy's times field.
        loadParams = new AdRequestParams(protocolVersion);
        loadParams.userId = userId;
        loadParams.extraInfo = extraInfo;
        // isEnabled holds the caller's flag. It is a separate field from adEnabled, which
        // startRequest takes from the platform config.
        loadParams.isEnabled = isEnabled;
        loadListener = listener;
    }

    /**
     * Only the first unit in the list is delivered, and any further units are ignored. That unit's
     * listener must itself be a ZJRewardedAd, because that same object is handed to the caller as
     * the loaded ad.
     */
    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adUnits) {
        // When no listener is set, either never set or cleared by release, the result is thrown
        // away and no error is reported.
        if (loadListener != null) {
            AdUnit adUnit = adUnits.get(0);

            if (adUnit != null &&
                    adUnit.listener instanceof ZJRewardedAd) {
                loadListener.onAdLoaded(
                        (ZJRewardedAd) adUnit.listener);
            }
            else {
                // Reached when the first unit is null or its listener is some other type. It is
                // reported as errorCode992010.
                loadListener.onError(ErrorCodes.errorCode992010, "回调类型异常");
            }
        }
    }

    /**
     * Copies three config values into the shared params, builds the request payload when both
     * conditions below hold, and only then starts the base request.
     */
    @Override
    public void startRequest(PlatformConfig strategy) {
        loadParams.adEnabled = strategy.cacheable;
        loadParams.highPriority = strategy.allowSkip;
        // The constructor's protocolVersion argument is overwritten here by strategy.times.
        loadParams.protocolVersion = strategy.times;
        // The payload is built only when cacheable is true and times is greater than 1. For
        // example, cacheable=true with times=2 builds it, while cacheable=true with times=1, or
        // cacheable=false with times=3, skips it.
        if (loadParams.adEnabled && loadParams.protocolVersion > 1) {
            // Passes this loader in, and runs before super.startRequest below.
            loadParams.buildPayload(this);
        }
        // Called after the params are updated, so anything the base request reads from loadParams
        // already holds this strategy's values.
        super.startRequest(strategy);
    }

    @Override
    public void release() {
        // The base cleanup runs first and then the listener is dropped. After that, onAdsLoaded
        // and onError do nothing.
        super.release();
        loadListener = null;
    }

    /**
     * Passes the code and message on unchanged, but does nothing once released.
     */
    @Override
    public void onError(int code, @NonNull String message) {
        if (loadListener != null) {
            loadListener.onError(code, message);
        }
    }

    /**
     * Builds the loader for one strategy. initSdk runs before any loader is constructed, and every
     * loader gets the shared loadParams and the given requestHandler. The result is null for any
     * adType not listed and for any reward_type a case does not handle, such as adType 22 with
     * reward_type 1, or adType 1 with reward_type 3.
     */
    @Override
    public AbstractAdLoader requestAd(AdStrategy adStrategy, AdRequestHandler requestHandler) {
        initSdk(adStrategy);
        AbstractAdLoader loader = null;
        // adType selects the ad network, reward_type the ad format within it
        int type = adStrategy.extras.getInt("reward_type", 0);

        // A missing reward_type reads as 0, and every case below handles 0, so a strategy without
        // that key still gets a loader whenever its adType is listed.
        switch (adStrategy.adType) {
            // Values 2, 1 and 0 each map to a different loader, and none of the three is given
            // activityRef.
            case 1: {
                if (type == 2) {
                    loader = new KsInterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new KsFullScreenVideoLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new RewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 2: {
                // Types 1 and 2 share one adapter, which gets type so it can tell them apart, and
                // also gets activityRef.
                if (type == 2 || type == 1) {
                    loader = new InterstitialAdapter(activityRef, requestHandler, adStrategy, loadParams, type);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.reward9.RewardVideoAdapter(requestHandler, adStrategy, loadParams);
                }
            } break;

            // Both loaders here get activityRef, unlike most other cases.
            case 3: {
                if (type == 1) {
                    loader = new TtFullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.rewardvideo3.RewardVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 4: {
                if (type == 2) {
                    loader = new com.zj.zjsdkplug.internal.fullscreen3.FullScreenVideoAdapter(requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.baidu2.InterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.reward7.BaiduRewardVideoAdapter(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 6: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.sigmob3.SigmobInterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.sigmob2.SigmobRewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 10: {
                if (type == 1) {
                    loader = new DspInterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new RewardVideoAdLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 15: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.interstitial6.InterstitialAdLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.reward8.RewardVideoAdapter(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 21: {
                // The V2 loaders are used when the newer SDK version is available
                if (type == 2) {
                    // The choice between the two loaders is made on every call, so a change in
                    // isJxAvailable affects the next request but not loaders already built.
                    loader = SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable() ? new com.zj.zjsdkplug.internal.jxinterstitial.InterstitialAdLoader(activityRef, requestHandler, adStrategy, loadParams) : new com.zj.zjsdkplug.internal.octopus.OctopusInterstitialLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 1) {
                    loader = SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable() ? new com.zj.zjsdkplug.internal.fullscreen2.FullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams) : new com.zj.zjsdkplug.internal.fullscreen.FullScreenVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable() ? new com.zj.zjsdkplug.internal.reward5.RewardVideoLoader(activityRef, requestHandler, adStrategy, loadParams) : new com.zj.zjsdkplug.internal.octopus3.RewardVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 22: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.tanx.TanxRewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 24: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.qumeng.RewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 26: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.fullscreenvideo3.JyFullScreenVideoLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.jy2.JyRewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            // SdkInitAdapter.isPersonalizedAd() decides between two loaders for both type 1 and
            // type 0: true picks the first one, false the second. It is checked again on each
            // call.
            case 27: {
                if (type == 1) {
                    loader = SdkInitAdapter.isPersonalizedAd() ? new com.zj.zjsdkplug.internal.sdkinterstitial.SdkInterstitialLoader(requestHandler, adStrategy, loadParams) : new com.zj.zjsdkplug.internal.interstitial5.SdmInterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = SdkInitAdapter.isPersonalizedAd() ? new com.zj.zjsdkplug.internal.reward3.TopOnRewardVideoLoader(requestHandler, adStrategy, loadParams) : new com.zj.zjsdkplug.internal.v3.SdmRewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 29: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.wm.WmInterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.wmrewardvideo.WmRewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 30: {
                if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.reward2.RewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 33: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.interstitial8.InterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.reward6.FissionRewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 34: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.jutui2.InterstitialLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.reward4.RewardVideoAdapter(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 35: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.ptg2.InteractionExpressAdLoader(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.reward.ptg.PtgRewardVideoLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 36: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.interstitial2.InterstitialAdapter(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.rewardad.RewardAdLoader(requestHandler, adStrategy, loadParams);
                }
            } break;

            case 37: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.interstitial4.QlickInterstitialLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.qlick2.QlickRewardVideoLoader(activityRef, requestHandler, adStrategy, loadParams);
                }
            } break;

            case 38: {
                if (type == 1) {
                    loader = new com.zj.zjsdkplug.internal.fullscreenvideo.EzvizFullScreenVideoProvider(requestHandler, adStrategy, loadParams);
                }
                else if (type == 0) {
                    loader = new com.zj.zjsdkplug.internal.reward.RewardVideoAdapter(requestHandler, adStrategy, loadParams);
                }
            } break;

            default:
                break;
        }

        // Still null when no branch set a loader, for example adType 5, or adType 30 with
        // reward_type 1.
        return loader;
    }
}
