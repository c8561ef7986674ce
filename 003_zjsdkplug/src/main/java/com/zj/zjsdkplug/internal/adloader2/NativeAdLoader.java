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

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a page of native ads and delivers every usable unit in one list.
 */
public class NativeAdLoader extends AdLoader {

    public ZJNativeAdLoadListener loadListener;
    public AdRequestParams request;


    public NativeAdLoader(@Nullable Activity activity, String videoUrl, int renderType,
                          int currentPage, int currentSize, ZJNativeAdLoadListener loadListener) {
        // As in MovieAdLoader, videoUrl occupies the first slot of the base constructor, with
        // ad-type code 7.
        super(videoUrl, 7, null, activity);
        request = new AdRequestParams(1);
        // renderType values of zero or below are forced to 1, so sortOrder is always at least 1;
        // for example -3 becomes 1, and 2 stays 2.
        if (renderType <= 0) {
            renderType = 1;
        }
        request.sortOrder = renderType;
        // Page index and size are stored as given, with no range checks.
        request.pageIndex = currentPage;
        request.pageSize = currentSize;
        request.extraTypeCode = 0;
        request.userId = ContextProvider.getUserId();
        this.loadListener = loadListener;
    }


    @Override
    public void onAdsLoaded(@NonNull List<AdUnit> adsLoaded) {
        if (loadListener != null) {
            final List<ZJNativeAd> nativeAdList = new ArrayList<>();
            // An empty input, or one where every unit is null or of another type, ends up as error
            // 992010 rather than an empty success list.
            if (!adsLoaded.isEmpty()) {
                for (AdUnit adUnit : adsLoaded) {
                    // Units that do not hold a ZJNativeAd are skipped quietly, so a partial list
                    // can still be reported as success.
                    if (adUnit != null && adUnit.listener instanceof ZJNativeAd) {
                        nativeAdList.add((ZJNativeAd) adUnit.listener);
                    }
                }
            }
            if (nativeAdList.isEmpty()) {
                loadListener.onError(992010, "\u56de\u8c03\u7c7b\u578b\u5f02\u5e38");
            } else {
                loadListener.onAdLoaded(nativeAdList);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        loadListener = null;
        // The request is nulled on release, so adapters created afterwards would get a null
        // request.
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

        // Unknown adType values leave the adapter null and the method returns null.
        switch (strategy.adType){
            // 6, 21, 24, 26, 1, 2, 3 and 4: their native loaders draw with views not in this build (README)
            case 10:
                adLoader = new com.zj.zjsdkplug.internal.dspnative.DspNativeAdLoader(null, requestHandler, strategy, request);
                break;
            // 29: (pending) nativead3
            // 30: the Meishu feed loader needs classes not in this build (README)
            // From 30 on, several adapters take no leading activity argument; network 37 is
            // the only one given activityRef.
            case 33:
                adLoader = new com.zj.zjsdkplug.internal.nativead5.NativeLoader(requestHandler, strategy, request);
                break;
            case 34:
                adLoader = new com.zj.zjsdkplug.internal.nativead2.JuTuiNativeAdLoader(requestHandler, strategy, request);
                break;
            // 35: the Ptg template loader needs classes not in this build (README)
            case 36:
                adLoader = new com.zj.zjsdkplug.internal.nativead.NativeAdLoader(requestHandler, strategy, request);
                break;
            case 37:
                adLoader = new com.zj.zjsdkplug.internal.qlicknative.NativeRenderLoader(activityRef, requestHandler, strategy, request);
                break;
            // 38: the Ezviz native loader needs classes not in this build (README)
        }
        return adLoader;
    }

}
