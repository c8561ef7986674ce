/*
 * Builds one interstitial request and turns it into a network-specific loader, reporting results
 * to the caller's ZJInterstitialAdLoadListener. The constructor sets up a single AdRequestParams
 * object. Each requestAd call receives an AdStrategy, runs AdLoader.initSdk for it, and then picks
 * a loader class from the strategy's adType and its interstitial_type extra. Every loader built
 * this way shares that same request object. Results come back through onAdsLoaded or onError,
 * which reach the listener only while it is non-null. Once release clears the listener, later
 * callbacks are dropped silently.
 */
package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.anythink.SdkInitAdapter;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class InterstitialAdLoader extends AdLoader {

    /**
     * Built once in the constructor and never replaced, so every loader that requestAd creates
     * gets this same instance.
     */
    @NonNull
    public final AdRequestParams request;
    /**
     * Callbacks check this for null before using it. It becomes null after release, so callbacks
     * that arrive after release do nothing.
     */
    public ZJInterstitialAdLoadListener loadListener;
    /**
     * Sets two things: the second argument passed to the base constructor, and the default shape
     * used when the strategy has no interstitial_type extra.
     */
    public final boolean templateMode;

    public InterstitialAdLoader(Activity activity, String posId, String videoUrl, boolean openDirectDownload, boolean templateMode, ZJInterstitialAdLoadListener loadListener) {
        // The second argument is 2 in template mode and 3 otherwise. The meaning of these values
        // is defined by AdLoader, not here.
        super(posId, templateMode ? 2 : 3, videoUrl, activity);
        this.templateMode = templateMode;
        this.request = new AdRequestParams(1);
        // openDirectDownload is stored in isEnabled. All loaders see it through the shared
        // request.
        this.request.isEnabled = openDirectDownload;
        // The user id is read once, at construction. A user id that changes later is not picked up
        // by this loader.
        this.request.userId = ContextProvider.getUserId();
        this.loadListener = loadListener;
    }

    /**
     * Expects a non-empty list and looks only at its first unit. Any other units in the list are
     * ignored.
     */
    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adsLoaded) {
        if (loadListener != null) {
            AdUnit adUnit = adsLoaded.get(0);
            // Accepts the unit only if its listener object is itself a ZJInterstitialAd, and
            // passes that object on as the ad. A null unit, or a listener of another type, is
            // reported as errorCode992010 instead.
            if (adUnit != null && adUnit.listener instanceof ZJInterstitialAd) {
                loadListener.onAdLoaded((ZJInterstitialAd) adUnit.listener);
            } else {
                loadListener.onError(ErrorCodes.errorCode992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            }
        }
    }

    /**
     * Runs the base cleanup first, then drops the listener so it cannot be called again.
     */
    @Override
    public void release() {
        super.release();
        loadListener = null;
    }

    /**
     * Forwards errors from the base loader unchanged. After release, they are dropped.
     */
    @Override
    public void onError(int errorCode, @NonNull String errorMsg) {
        if (loadListener != null) {
            loadListener.onError(errorCode, errorMsg);
        }
    }

    /**
     * Returns null when no branch matches: an adType that is not listed, or a shape that the
     * matched case does not handle. For example, adType 15 with shape 1, adType 22 with any shape
     * except 0, or adType 4 with shape 2 all return null.
     */
    @Override
    public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler requestHandler) {
        AbstractAdLoader adLoader = null;
        // Runs before the switch, so the strategy's SDK setup happens even when this call ends up
        // returning null.
        AdLoader.initSdk(strategy);
        // interstitial_type picks the ad form per network; the default depends on the template mode
        int shape = strategy.extras.getInt("interstitial_type", templateMode ? 0 : 1);
        // Worked example: templateMode is true and extras has no interstitial_type, so shape is 0.
        // With adType 3, the shape 1 or 0 branch runs and picks the same loader as a non-template
        // request would.
        switch (strategy.adType){
            case 6:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.sigmob2.SigmobRewardVideoLoader(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.sigmob3.SigmobInterstitialLoader(requestHandler, strategy, request);
                }
                break;
            case 10:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.rewardvideo.RewardVideoAdLoader(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial3.DspInterstitialLoader(requestHandler, strategy, request);
                }
                break;
            case 15:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward8.RewardVideoAdapter(activityRef, requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial6.InterstitialAdLoader(activityRef, requestHandler, strategy, request);
                }
                break;
            case 24:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.qumeng.RewardVideoLoader(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interaction.InteractionAdLoader(requestHandler, strategy, request);
                }
                break;
            case 21:
                if (shape == 2) {
                    // For adType 21, the result of isJxAvailable picks between two implementations
                    // for every shape. Each call queries the singleton again.
                    if (SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
                        adLoader = new com.zj.zjsdkplug.internal.reward5.RewardVideoLoader(activityRef, requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.octopus3.RewardVideoLoader(activityRef, requestHandler, strategy, request);
                    }
                } else if (shape == 1) {
                    if (SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
                        adLoader = new com.zj.zjsdkplug.internal.fullscreen2.FullScreenVideoLoader(activityRef, requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.fullscreen.FullScreenVideoLoader(activityRef, requestHandler, strategy, request);
                    }
                } else if (shape == 0) {
                    if (SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
                        adLoader = new com.zj.zjsdkplug.internal.jxinterstitial.InterstitialAdLoader(activityRef, requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.octopus.OctopusInterstitialLoader(activityRef, requestHandler, strategy, request);
                    }
                }
                break;
            case 22:
                if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial22.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 26:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.jy2.JyRewardVideoLoader(requestHandler, strategy, request);
                } else if (shape == 1) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreenvideo3.JyFullScreenVideoLoader(requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.jy.JyInterstitialLoader(requestHandler, strategy, request);
                }
                break;
            case 27:
                if (shape == 2) {
                    // For adType 27, SdkInitAdapter.isPersonalizedAd decides between two loader
                    // classes for both shape 2 and shape 0. Shape 1 yields null.
                    if (SdkInitAdapter.isPersonalizedAd()) {
                        adLoader = new com.zj.zjsdkplug.internal.reward3.TopOnRewardVideoLoader(requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.v3.SdmRewardVideoLoader(requestHandler, strategy, request);
                    }
                } else if (shape == 0) {
                    if (SdkInitAdapter.isPersonalizedAd()) {
                        adLoader = new com.zj.zjsdkplug.internal.sdkinterstitial.SdkInterstitialLoader(requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.interstitial5.SdmInterstitialLoader(requestHandler, strategy, request);
                    }
                }
                break;
            case 29:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.wmrewardvideo.WmRewardVideoLoader(requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.wm.WmInterstitialLoader(requestHandler, strategy, request);
                }
                break;
            case 30:
                if (shape == 1) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreenvideo2.FullScreenVideoAdapter(activityRef, requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial.InterstitialLoader(activityRef, requestHandler, strategy, request);
                }
                break;
            case 1:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.rewardvideo2.RewardVideoLoader(requestHandler, strategy, request);
                } else if (shape == 1) {
                    adLoader = new com.zj.zjsdkplug.internal.kuaishou2.KsFullScreenVideoLoader(requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.ksinterstitial.KsInterstitialLoader(requestHandler, strategy, request);
                }
                break;
            case 2:
                // Only adType 2 and adType 4 use shape 3 for their shape-2-style loader. For
                // adType 2, any shape from 0 to 2 goes to a single adapter, which also receives
                // the shape value. For example, shape 1 builds that adapter with shape 1, and
                // shape 4 yields null.
                if (shape == 3) {
                    adLoader = new com.zj.zjsdkplug.internal.reward9.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape <= 2 && shape >= 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial7.InterstitialAdapter(activityRef, requestHandler, strategy, request, shape);
                }
                break;
            case 3:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.rewardvideo3.RewardVideoLoader(activityRef, requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreen4.TtFullScreenVideoLoader(activityRef, requestHandler, strategy, request);
                }
                break;
            case 4:
                // For adType 4, shape 2 matches no branch and returns null.
                if (shape == 3) {
                    adLoader = new com.zj.zjsdkplug.internal.reward7.BaiduRewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreen3.FullScreenVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.baidu2.InterstitialLoader(requestHandler, strategy, request);
                }
                break;
            case 33:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward6.FissionRewardVideoLoader(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial8.InterstitialLoader(requestHandler, strategy, request);
                }
                break;
            case 34:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward4.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.jutui2.InterstitialLoader(requestHandler, strategy, request);
                }
                break;
            case 35:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward.ptg.PtgRewardVideoLoader(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.ptg2.InteractionExpressAdLoader(requestHandler, strategy, request);
                }
                break;
            case 36:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.rewardad.RewardAdLoader(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial2.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 37:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.qlick2.QlickRewardVideoLoader(activityRef, requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial4.QlickInterstitialLoader(activityRef, requestHandler, strategy, request);
                }
                break;
            case 38:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreenvideo.EzvizFullScreenVideoProvider(requestHandler, strategy, request);
                }
                break;
        }
        // Callers must handle a null result, because many adType and shape combinations leave
        // adLoader unset.
        return adLoader;
    }
}
