/*
 * Loads a banner express ad through the PtgAdSdk native entry point and turns the SDK's callback
 * into an AdUnit for the shared loader base. load2 starts the request with the request config's
 * placement as slot id and passes this loader as the listener, so the SDK later calls either
 * onError or onNativeExpressAdLoad. On success the ad is wrapped by wrapAd and handed to addItem;
 * a failure or a missing unit goes to reportError.
 */
package com.zj.zjsdkplug.internal.banner3;

import com.zj.adsdk.lib.PtgAdSdk;
import com.zj.adsdk.lib.interf.PtgNativeExpressAd;
import com.zj.adsdk.lib.model.AdError;
import com.zj.adsdk.lib.model.AdSlot;
import com.zj.adsdk.lib.provider.PtgAdNative;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class BannerAdLoader extends AbstractAdLoader implements PtgAdNative.NativeExpressAdListener {
    public static final String ERROR_TAG = "-4350";

    public BannerAdLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams adParams) {
        super(adRequestHandler, adStrategy, adParams);
    }

    public final AdResponseHandler wrapAd(PtgNativeExpressAd ad) {
        // Only adType 4 or 5 yields a NativeExpressAdWrapper; any other type returns null.
        if (adType == 4 || adType == 5) {
            return new NativeExpressAdWrapper(ad);
        }
        return null;
    }

    @Override//加载接口
    public void load2() {
        try {
            PtgAdNative adNative = PtgAdSdk.get();
            adNative.loadBannerExpressAd(AdContext.AppSettingsHolder.ContextProvider.getContext(), new AdSlot.Builder().setPtgSlotId(requestConfig.placement).build(), this);
        } catch (Throwable e) {
            // Any exception while starting the request, including from PtgAdSdk.get or the context
            // lookup, is reported as 992002 with the error tag as prefix, so load2 itself never
            // throws.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadBannerExpressAd error", e, ERROR_TAG + "_"));
        }
    }

    @Override//加载失败返回
    public void onError(AdError adError) {
        //统计请求结果
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getErrorCode(), adError.getMessage());
        reportError(adError.getErrorCode(), adError.getMessage());
    }


    @Override//首次加载成功返回
    public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
        AdUnit adUnit = null;
        // An exception from the AdUnit constructor is swallowed, so the unit stays null and is
        // reported as 992008 instead of escaping the SDK callback.
        try {
            adUnit = new AdUnit(this, wrapAd(ad));
        } catch (Throwable ignored) {
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

}
