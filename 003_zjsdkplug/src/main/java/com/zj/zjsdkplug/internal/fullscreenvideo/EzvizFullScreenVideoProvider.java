/*
 * Loads one full-screen video ad and wraps it according to adType. load2 checks SDK init and
 * builds an EzvizAdParam for requestConfig.placement. It then creates the ad with the application
 * context and this provider as listener, and starts loading. onAdLoaded wraps the same
 * screenVideoAd field through createAdWrapper and passes the unit to addItem. Only load-stage
 * callbacks do work here, because each wrapper makes itself the listener when it shows the ad.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.app.EzvizAdSdk;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.param.EzvizAdParam;
import com.zj.ada.ys.biz.screenvideo.EzvizScreenVideoAd;
import com.zj.ada.ys.biz.screenvideo.EzvizScreenVideoAdListener;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config4.BannerSizeHelper;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class EzvizFullScreenVideoProvider extends AbstractAdLoader implements EzvizScreenVideoAdListener {
    public static final String adCode = "-2380";
    public EzvizScreenVideoAd screenVideoAd;

    public EzvizFullScreenVideoProvider(AdRequestHandler requestHandler, AdStrategy adStrategy, AdRequestParams requestParams) {
        super(requestHandler, adStrategy, requestParams);
    }

    private AdResponseHandler createAdWrapper() {
        AdResponseHandler adWrapper = null;
        // adType 1 yields the rewarded EzvizFullScreenVideo, 2 or 3 the interstitial
        // EzvizBidFullScreenVideo, and any other value null.
        switch (adType) {
            case 1:
                adWrapper = new EzvizFullScreenVideo(screenVideoAd);
                break;
            case 2:
            case 3:
                adWrapper = new EzvizBidFullScreenVideo(screenVideoAd);
                break;
        }
        return adWrapper;
    }

    @Override
    public void load2() {
        if (!EzvizAdSdk.isInitSuccess()) {
            // Without a successful SDK init, no ad is created and error 992006 is reported.
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            EzvizAdParam adParam = new EzvizAdParam.Builder()
                    .setSlotId(requestConfig.placement)
                    .build();
            // Lets BannerSizeHelper adjust the param from requestConfig before the ad object is
            // created.
            BannerSizeHelper.applyTolerateTime(adParam, requestConfig);

            // Kept in a field because onAdLoaded receives only ad info, and createAdWrapper reads
            // this field.
            screenVideoAd = new EzvizScreenVideoAd(AdContext.AppSettingsHolder.ContextProvider.getContext(), adParam, this);
            screenVideoAd.loadFullScreenAd();
        } catch (Throwable e) {
            // Exceptions while building or loading become error 992002 with a message formatted
            // from adCode.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(adCode, "loadFullScreenAd error", e, adCode + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        // After this, a late onAdLoaded would wrap a null ad, whose isReady stays false.
        screenVideoAd = null;
    }

    @Override
    public void onAdLoaded(@Nullable EzvizAdInfo adInfo) {
        AdUnit adUnit = null;
        try {
            // An exception while building the unit is swallowed and reported as error 992008.
            adUnit = new AdUnit(this, createAdWrapper());
        } catch (Throwable e) {
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdError(@NonNull EzvizAdError error) {
        // type 0: load stage error
        if (error.getErrorType() == 0) {
            // Other error types are left to the wrapper that listens at show time. Load failures
            // are recorded with AdFrequencyControl under event type 4 and then reported with the
            // SDK's code and message.
            AdFrequencyControl.reportEvent(requestConfig, 4, error.getErrorCode(), error.getErrorMsg());
            reportError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * This callback and the ones below stay empty, because doShow in each wrapper takes over as
     * listener before any show event.
     */
    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(@NonNull EzvizAdError error) {

    }

    @Override
    public void onAdShow(@Nullable EzvizAdInfo adInfo) {

    }

    @Override
    public void onAdClose(@Nullable EzvizAdInfo adInfo) {

    }

    @Override
    public void onAdClick(@Nullable EzvizAdInfo adInfo) {

    }
}
