/*
 * Requests a movie ad and returns a single ZJMovieAd to a ZJMovieAdLoadListener. The constructor
 * fixes the request parameters: sortOrder 1, extraTypeCode 1, and the direct-download flag.
 * requestAd runs AdLoader.initSdk for the strategy, then picks a native or feed loader by adType,
 * passing null as each loader's first argument. Results arrive through onAdsLoaded or onError.
 * Both forward only while the listener is set, and release clears the listener and the request.
 */
package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class MovieAdLoader extends AdLoader {

    public ZJMovieAdLoadListener loadListener;
    /**
     * Shared by every loader that requestAd builds. It becomes null after release.
     */
    public AdRequestParams request;

    public MovieAdLoader(Activity activity, String videoUrl, boolean openDirectDownload, ZJMovieAdLoadListener loadListener) {
        // videoUrl goes into the base class's first argument slot, and the third argument is null.
        super(videoUrl, 7, null, activity);
        this.request = new AdRequestParams(1);
        // These fixed values differ from NativeAdLoader's: sortOrder here is always 1, and
        // extraTypeCode is 1 instead of 0.
        this.request.sortOrder = 1;
        this.request.isEnabled = openDirectDownload;
        this.request.extraTypeCode = 1;
        this.request.userId = ContextProvider.getUserId();
        this.loadListener = loadListener;
    }

    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adsLoaded) {
        if (loadListener != null) {
            AdUnit adUnit = adsLoaded.get(0);
            if (adUnit != null && adUnit.listener instanceof ZJMovieAd) {
                loadListener.onAdLoaded((ZJMovieAd) adUnit.listener);
            } else {
                loadListener.onError(ErrorCodes.errorCode992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            }
        }
    }

    @Override
    public void release() {
        super.release();
        loadListener = null;
        request = null;
    }

    @Override
    public void onError(int errorCode, @NonNull String errorMsg) {
        if (loadListener != null) {
            loadListener.onError(errorCode, errorMsg);
        }
    }


    @Override
    public AbstractAdLoader requestAd(AdStrategy strategy, AdRequestHandler requestHandler) {
        AbstractAdLoader adLoader = null;
        AdLoader.initSdk(strategy);
        switch (strategy.adType){
            case 6:
                adLoader = new com.zj.zjsdkplug.internal.nativead10.SigmobNativeLoader(null, requestHandler, strategy, request);
                break;
            case 10:
                adLoader = new com.zj.zjsdkplug.internal.dspnative.DspNativeAdLoader(null, requestHandler, strategy, request);
                break;
            case 21:
                if (com.zj.zjsdkplug.internal.platform.SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
                    adLoader = new com.zj.zjsdkplug.internal.nativead4.NativeAdLoader(null, requestHandler, strategy, request, true);
                }else {
                    adLoader = new com.zj.zjsdkplug.internal.octopus2.NativeAdLoader(null, requestHandler, strategy, request, true);
                }
                break;
            case 24:
                adLoader = new com.zj.zjsdkplug.internal.nativead6.NativeAdLoader(null, requestHandler, strategy, request, true);
                break;
            case 26:
                adLoader = new com.zj.zjsdkplug.internal.channel26feed.Channel26FeedAdLoader(null, requestHandler, strategy, request);
                break;
            case 1:
                adLoader = new com.zj.zjsdkplug.internal.nativead7.KsNativeAdLoader(null, requestHandler, strategy, request);
                break;
            case 2:
                adLoader = new com.zj.zjsdkplug.internal.nativead9.NativeUnifiedAdLoader(null, requestHandler, strategy, request);
                break;
            case 3:
                adLoader = new com.zj.zjsdkplug.internal.feed4.TtFeedAdLoader(null, requestHandler, strategy, request);
                break;
            case 4:
                adLoader = new com.zj.zjsdkplug.internal.feednative.FeedNativeAdLoader(null, requestHandler, strategy, request);
                break;
        }
        return adLoader;
    }
}
