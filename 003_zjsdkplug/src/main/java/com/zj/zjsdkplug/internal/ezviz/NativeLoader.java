/*
 * Loads one Ezviz native ad, either as a banner-style ad or as a feed ad, depending on whether the
 * strategy's native_type extra equals 1. load2 checks that the channel SDK is initialized, builds
 * the request parameters, creates an EzvizNativeAd with this loader as its listener, and starts
 * the load. The channel answers through onAdLoaded, which wraps the first info item in a
 * NativeAdapter and adds it to the loader as an AdUnit, or through onAdError. createAdapter builds
 * an adapter only for ad type 7 with extraTypeCode 0.
 */
package com.zj.zjsdkplug.internal.ezviz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.app.EzvizAdSdk;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.nativead.EzvizNativeAd;
import com.zj.ada.ys.biz.nativead.EzvizNativeAdInfo;
import com.zj.ada.ys.biz.nativead.EzvizNativeAdListener;
import com.zj.ada.ys.biz.param.EzvizAdParam;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config4.BannerSizeHelper;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class NativeLoader extends AbstractAdLoader implements EzvizNativeAdListener {
    public static final String NATIVE_LOADER_TAG = "-7380";
    /**
     * Fixed at construction, so load2 uses the same style for every load of this loader.
     */
    public final boolean isBannerStyle;
    public EzvizNativeAd nativeAd;

    public NativeLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(adRequestHandler, adStrategy, adRequestParams);
        this.isBannerStyle = adStrategy.extras.getInt("native_type") == 1;
    }

    @Override
    public void load2() {
        if (!EzvizAdSdk.isInitSuccess()) {
            // The load stops here with error 992006 when the channel SDK has not finished
            // initializing.
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            EzvizAdParam.Builder builder = new EzvizAdParam.Builder().setSlotId(this.requestConfig.placement);
            if (this.isBannerStyle) {
                // Banner style takes its size from BannerSizeHelper.
                builder.bannerSize(BannerSizeHelper.getBannerSize(this.requestConfig));
            } else {
                // Feed style converts tracker.pageIndex and tracker.pageSize from dp to px and
                // uses them as width and height. Each is set only when it is positive, so 0 leaves
                // that side to the channel.
                if (this.tracker.pageIndex > 0) {
                    builder.setWidth(DisplayUtils.dp2px(ContextProvider.getContext(), this.tracker.pageIndex));
                }
                if (this.tracker.pageSize > 0) {
                    builder.setHeight(DisplayUtils.dp2px(ContextProvider.getContext(), this.tracker.pageSize));
                }
            }
            EzvizAdParam param = builder.build();
            // The tolerate time is applied to the built param before the ad object is created from
            // it.
            BannerSizeHelper.applyTolerateTime(param, this.requestConfig);
            this.nativeAd = new EzvizNativeAd(ContextProvider.getContext(), param, this);
            if (this.isBannerStyle) {
                this.nativeAd.loadNativeBannerAd();
            } else {
                this.nativeAd.loadNativeFeedAd();
            }
        } catch (Throwable e) {
            // A failure while building or loading is logged and reported as 992002, with a message
            // such as "-7380_NullPointerException".
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(NATIVE_LOADER_TAG, "loadAd error", e, "-7380_"));
        }
    }

    @Override
    public void detach() {
        // After detach, nativeAd is null, so a later onAdLoaded reports error 992008 instead of
        // adding an item.
        this.requestHandler = null;
        this.nativeAd = null;
    }

    /**
     * Uses only the first info item. A null or empty list, a detached loader, or a throw while
     * building the AdUnit is reported as error 992008.
     */
    public void onAdLoaded(@Nullable List<? extends EzvizNativeAdInfo> list) {
        AdUnit adUnit;
        if (list != null && !list.isEmpty()) {
            EzvizNativeAdInfo ezvizNativeAdInfo = list.get(0);
            if (this.nativeAd != null) {
                try {
                    adUnit = new AdUnit(this, createAdapter(ezvizNativeAdInfo));
                } catch (Throwable ignored) {
                    adUnit = null;
                }
                if (adUnit != null) {
                    addItem(adUnit);
                    return;
                } else {
                    reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                    return;
                }
            }
        }
        reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }

    public void onAdError(@NonNull EzvizAdError ezvizAdError) {
        // Only errors whose type is 0 are recorded with frequency control and reported, and errors
        // of any other type are ignored here.
        if (ezvizAdError.getErrorType() == 0) {
            AdFrequencyControl.reportEvent(this.requestConfig, 4, ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
            reportError(ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
        }
    }

    /**
     * Returns null unless the ad type is 7 and tracker.extraTypeCode is 0. The adapter shares this
     * loader's nativeAd.
     */
    public final AdResponseHandler createAdapter(EzvizNativeAdInfo ezvizNativeAdInfo) {
        if (this.adType != 7 || this.tracker.extraTypeCode != 0) {
            return null;
        }
        return new NativeAdapter(this.nativeAd, ezvizNativeAdInfo);
    }
}
