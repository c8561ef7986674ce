/*
 * Loads one Ezviz splash ad for the configured slot and adds it to the loader's items once the SDK
 * reports it loaded. load2 creates the ad with this object as its listener and keeps it in
 * splashAd, which onAdLoaded later wraps according to adType, so load2 must run first. Only
 * load-type errors are handled here. The display callbacks are empty because the bid wrapper
 * becomes the listener when it renders. detach clears the request handler and the stored ad.
 */
package com.zj.zjsdkplug.internal.splash2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.app.EzvizAdSdk;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.param.EzvizAdParam;
import com.zj.ada.ys.biz.splash.EzvizSplashAd;
import com.zj.ada.ys.biz.splash.EzvizSplashAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.config4.BannerSizeHelper;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class EzvizSplashLoader extends AbstractAdLoader implements EzvizSplashAdListener {

    public static final String ERROR_TAG = "-0380";

    public EzvizSplashAd	splashAd;

    public EzvizSplashLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy,
            AdRequestParams tracker) {
        super(adRequestHandler, adStrategy, tracker);
    }

    /**
     * Only adType 0 yields a wrapper around the stored ad; any other value returns null.
     */
    private AdResponseHandler createBidAd() {
        AdResponseHandler adWrapper = null;
        switch (adType) {
            case 0:
                adWrapper = new EzvizSplashBidAd(splashAd);
                break;
        }
        return adWrapper;
    }

    @Override
    public void load2() {
        // Without a successful SDK init, 992006 is reported and no request is made; this check
        // sits outside the try.
        if (!EzvizAdSdk.isInitSuccess()) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }

        try {
            EzvizAdParam adParam = new EzvizAdParam.Builder()
                    .setSlotId(requestConfig.placement)
                    .build();

            // The tolerate time is applied to the built param before the ad is constructed with
            // it.
            BannerSizeHelper.applyTolerateTime(adParam, requestConfig);

            // The ad is kept in the field because the loaded callback carries only ad info, while
            // the wrapper needs the ad itself.
            splashAd = new EzvizSplashAd(AdContext.AppSettingsHolder.ContextProvider.getContext(), adParam, this);
            splashAd.loadAd();

        } catch (Throwable th) {
            // Any throw from building, constructing or loading is reported as 992002.
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(ERROR_TAG, "loadAd error", th, ERROR_TAG + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        splashAd = null;
    }

    @Override
    public void onAdLoaded(@Nullable EzvizAdInfo ezvizAdInfo) {
        AdUnit unit = null;
        try {
            // If wrapping throws, unit stays null and 992008 is reported.
            unit = new AdUnit(this, createBidAd());
        } catch (Throwable th) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdError(@NonNull EzvizAdError ezvizAdError) {
        // only load errors are handled here, show errors go to the bid ad
        switch (ezvizAdError.getErrorType()) {
            case 0:
                // Records frequency event 4, then reports the failure with the SDK's code and
                // message; other types fall to default and are dropped.
                AdFrequencyControl.reportEvent(requestConfig, 4, ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
                reportError(ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdShow(@Nullable EzvizAdInfo ezvizAdInfo) {

    }

    @Override
    public void onAdClick(@Nullable EzvizAdInfo ezvizAdInfo) {

    }

    @Override
    public void onAdClose(@Nullable EzvizAdInfo ezvizAdInfo) {

    }

    @Override
    public void onAdSkip(@Nullable EzvizAdInfo ezvizAdInfo) {

    }

    @Override
    public void onAdTimeOver(@Nullable EzvizAdInfo ezvizAdInfo) {

    }
}
