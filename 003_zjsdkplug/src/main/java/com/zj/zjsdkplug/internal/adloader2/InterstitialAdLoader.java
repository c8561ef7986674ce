package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.app.core.context.ContextProvider;
import com.zj.zjsdkplug.internal.feature.PersonalizationUtil;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.platform.SdkVersionChecker;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

import java.util.List;

/**
 * Loads one interstitial-style ad by choosing a network adapter per strategy; the chosen adapter
 * may be an interstitial, full-screen video or rewarded video depending on the strategy's
 * interstitial_type.
 */
public class InterstitialAdLoader extends AdLoader {

    @NonNull
    public final AdRequestParams request;
    public ZJInterstitialAdLoadListener loadListener;
    public final boolean templateMode;

    /**
     * templateMode sets the ad-type code passed to the base loader (2 when true, 3 when false) and
     * also changes the default interstitial_type in requestAd.
     */
    public InterstitialAdLoader(Activity activity, String posId, String videoUrl, boolean openDirectDownload, boolean templateMode, ZJInterstitialAdLoadListener loadListener) {
        super(posId, templateMode ? 2 : 3, videoUrl, activity);
        this.templateMode = templateMode;
        // One request object is built here and shared by every adapter this loader creates, so all
        // networks see the same direct-download flag and user id.
        this.request = new AdRequestParams(1);
        this.request.isEnabled = openDirectDownload;
        this.request.userId = ContextProvider.getUserId();
        this.loadListener = loadListener;
    }

    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adsLoaded) {
        // After release the listener is null and results are dropped silently rather than
        // delivered.
        if (loadListener != null) {
            // Only the first unit is used; this assumes the list is non-empty, and an empty list
            // throws IndexOutOfBoundsException.
            AdUnit adUnit = adsLoaded.get(0);
            // A null unit or a listener of any other type is reported as error 992010 instead of
            // being cast, so a mismatched adapter never causes a ClassCastException in caller
            // code.
            if (adUnit != null && adUnit.listener instanceof ZJInterstitialAd) {
                loadListener.onAdLoaded((ZJInterstitialAd) adUnit.listener);
            } else {
                loadListener.onError(992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            }
        }
    }

    @Override
    public void release() {
        // The base release runs first, then the listener is cleared so no callback reaches the
        // caller afterwards.
        super.release();
        loadListener = null;
    }

    @Override
    public void onError(int errorCode, @NonNull String errorMsg) {
        // Errors are forwarded only while a listener is still attached.
        if (loadListener != null) {
            loadListener.onError(errorCode, errorMsg);
        }
    }

    @Override
    public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler requestHandler) {
        AbstractAdLoader adLoader = null;
        // The network SDK is initialised before its adapter is constructed, so adapters can rely
        // on it being ready.
        AdLoader.initSdk(strategy);
        // interstitial_type picks the ad form per network; the default depends on the template mode
        int shape = strategy.extras.getInt("interstitial_type", templateMode ? 0 : 1);
        // Any adType not listed here, or any shape a network does not list, leaves adLoader null
        // and the method returns null.
        switch (strategy.adType){
            case 6:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward6.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial6.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 10:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward10.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial10.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 15:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward15.RewardVideoAdapter(activityRef, requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial15.InterstitialAdapter(activityRef, requestHandler, strategy, request);
                }
                break;
            case 24:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward24.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial24.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 21:
                // For network 21 the presence of the Jx SDK picks between two parallel adapter
                // families for each shape.
                if (shape == 2) {
                    if (SdkVersionChecker.Companion.getInstance().isJxAvailable()) {
                        adLoader = new com.zj.zjsdkplug.internal.jxreward21.RewardVideoAdapter(activityRef, requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.reward21.RewardVideoAdapter(activityRef, requestHandler, strategy, request);
                    }
                } else if (shape == 1) {
                    if (SdkVersionChecker.Companion.getInstance().isJxAvailable()) {
                        adLoader = new com.zj.zjsdkplug.internal.jxfullscreen21.FullScreenVideoAdapter(activityRef, requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.fullscreen21.FullScreenVideoAdapter(activityRef, requestHandler, strategy, request);
                    }
                } else if (shape == 0) {
                    if (SdkVersionChecker.Companion.getInstance().isJxAvailable()) {
                        adLoader = new com.zj.zjsdkplug.internal.jxinterstitial21.InterstitialAdapter(activityRef, requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.interstitial21.InterstitialAdapter(activityRef, requestHandler, strategy, request);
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
                    adLoader = new com.zj.zjsdkplug.internal.reward26.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreen26.FullScreenVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial26.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 27:
                if (shape == 2) {
                    // Network 27 uses the personalized adapter family when personalized ads are
                    // enabled at request time.
                    if (PersonalizationUtil.isPersonalizedAd()) {
                        adLoader = new com.zj.zjsdkplug.internal.personalizedreward27.RewardVideoAdapter(requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.reward27.RewardVideoAdapter(requestHandler, strategy, request);
                    }
                } else if (shape == 0) {
                    if (PersonalizationUtil.isPersonalizedAd()) {
                        adLoader = new com.zj.zjsdkplug.internal.personalizedinterstitial27.InterstitialAdapter(requestHandler, strategy, request);
                    } else {
                        adLoader = new com.zj.zjsdkplug.internal.interstitial27.InterstitialAdapter(requestHandler, strategy, request);
                    }
                }
                break;
            case 29:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward29.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial29.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 30:
                if (shape == 1) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreen30.FullScreenVideoAdapter(activityRef, requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial30.InterstitialAdapter(activityRef, requestHandler, strategy, request);
                }
                break;
            case 1:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward1.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreen1.FullScreenVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial1.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 2:
                // Shape 3 is accepted only by networks 2 and 4, each with its own alternate
                // adapter.
                if (shape == 3) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitialalt2.AltInterstitialAdapter(requestHandler, strategy, request);
                } else if (shape <= 2 && shape >= 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial2.InterstitialAdapter(activityRef, requestHandler, strategy, request, shape);
                }
                break;
            case 3:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward3.RewardVideoAdapter(activityRef, requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial3.InterstitialAdapter(activityRef, requestHandler, strategy, request);
                }
                break;
            case 4:
                if (shape == 3) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitialalt4.AltInterstitialAdapter(requestHandler, strategy, request);
                } else if (shape == 1) {
                    adLoader = new com.zj.zjsdkplug.internal.fullscreen4.FullScreenVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial4.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 33:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward33.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial33.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 34:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward34.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial34.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 35:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward35.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial35.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 36:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward36.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial36.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
            case 37:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward37.RewardVideoAdapter(activityRef, requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial37.InterstitialAdapter(activityRef, requestHandler, strategy, request);
                }
                break;
            case 38:
                if (shape == 2) {
                    adLoader = new com.zj.zjsdkplug.internal.reward38.RewardVideoAdapter(requestHandler, strategy, request);
                } else if (shape == 1 || shape == 0) {
                    adLoader = new com.zj.zjsdkplug.internal.interstitial38.InterstitialAdapter(requestHandler, strategy, request);
                }
                break;
        }
        // May be null; the caller must treat null as having no adapter for this strategy.
        return adLoader;
    }
}
