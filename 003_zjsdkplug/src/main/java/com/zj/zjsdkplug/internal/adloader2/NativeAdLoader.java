/*
 * Requests native ads and returns a list of ZJNativeAd to a ZJNativeAdLoadListener. The
 * constructor builds one AdRequestParams with the render type, page index, page size and user id.
 * requestAd runs AdLoader.initSdk and picks a loader by the strategy's adType, and all chosen
 * loaders share that request. onAdsLoaded gathers every usable unit instead of taking only the
 * first. Callbacks reach the listener only until release clears it.
 */
package com.zj.zjsdkplug.internal.adloader2;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends AdLoader {

    public ZJNativeAdLoadListener loadListener;
    /**
     * Shared by every loader that requestAd creates. It is set to null by release.
     */
    public AdRequestParams request;


    public NativeAdLoader(@Nullable Activity activity, String videoUrl, int renderType,
                          int currentPage, int currentSize, ZJNativeAdLoadListener loadListener) {
        super(videoUrl, 7, null, activity);
        request = new AdRequestParams(1);
        // A render type of zero or below becomes 1. For example, 0 or -2 gives sortOrder 1, while
        // 3 stays 3.
        if (renderType <= 0) {
            renderType = 1;
        }
        request.sortOrder = renderType;
        // currentPage and currentSize are copied as given, with no range check.
        request.pageIndex = currentPage;
        request.pageSize = currentSize;
        // Set to 0 here, whereas MovieAdLoader sets it to 1. Apart from this, the two classes
        // build a similar request.
        request.extraTypeCode = 0;
        request.userId = ContextProvider.getUserId();
        this.loadListener = loadListener;
    }


    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adsLoaded) {
        if (loadListener != null) {
            final List<ZJNativeAd> nativeAdList = new ArrayList<>();
            if (!adsLoaded.isEmpty()) {
                for (AdUnit adUnit : adsLoaded) {
                    if (adUnit != null && adUnit.listener instanceof ZJNativeAd) {
                        nativeAdList.add((ZJNativeAd) adUnit.listener);
                    }
                }
            }
            // Reports errorCode992010 only when nothing usable remains, which includes the case
            // where the input list was empty.
            if (nativeAdList.isEmpty()) {
                loadListener.onError(ErrorCodes.errorCode992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            } else {
                loadListener.onAdLoaded(nativeAdList);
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
                // The loader chosen for adType 21 depends on isJxAvailable at the moment of the
                // call. Either choice is built with true as its last argument.
                if (com.zj.zjsdkplug.internal.platform.SdkVersionChecker.InstanceHolder.getInstance().isJxAvailable()) {
                    adLoader = new com.zj.zjsdkplug.internal.nativead4.NativeAdLoader(null, requestHandler, strategy, request, true);
                } else {
                    adLoader = new com.zj.zjsdkplug.internal.octopus2.NativeAdLoader(null, requestHandler, strategy, request, true);
                }
                break;
            case 24:
                adLoader = new com.zj.zjsdkplug.internal.nativead6.NativeAdLoader(null, requestHandler, strategy, request, true);
                break;
            case 26:
                adLoader = new com.zj.zjsdkplug.internal.channel26feed.Channel26FeedAdLoader(null, requestHandler, strategy, request);
                break;
            case 29:
                adLoader = new com.zj.zjsdkplug.internal.nativead3.NativeAdLoader(null, requestHandler, strategy, request);
                break;
            case 30:
                adLoader = new com.zj.zjsdkplug.internal.feed.FeedAdLoader(requestHandler, strategy, request);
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
            case 33:
                adLoader = new com.zj.zjsdkplug.internal.nativead5.NativeLoader(requestHandler, strategy, request);
                break;
            case 34:
                adLoader = new com.zj.zjsdkplug.internal.nativead2.JuTuiNativeAdLoader(requestHandler, strategy, request);
                break;
            case 35:
                adLoader = new com.zj.zjsdkplug.internal.nativeexpress.NativeExpressAdLoader(requestHandler, strategy, request);
                break;
            case 36:
                adLoader = new com.zj.zjsdkplug.internal.nativead.NativeAdLoader(requestHandler, strategy, request);
                break;
            case 37:
                adLoader = new com.zj.zjsdkplug.internal.qlicknative.NativeRenderLoader(activityRef, requestHandler, strategy, request);
                break;
            case 38:
                adLoader = new com.zj.zjsdkplug.internal.ezviz.NativeLoader(requestHandler, strategy, request);
                break;
        }
        return adLoader;
    }

}
