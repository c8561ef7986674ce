/*
 * Requests one banner from the banner SDK for a placement. When it arrives, the loader wraps it in
 * EzvizBannerDisplay and adds it to the pipeline as an AdUnit. load2 needs the SDK initialised
 * first. During loading this loader is the banner's listener and reacts only to load success and
 * type-0 errors, leaving show-time events to the display. detach drops the pipeline handler and
 * the banner reference.
 */
package com.zj.zjsdkplug.internal.banner5;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.app.EzvizAdSdk;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.banner.EzvizBannerAd;
import com.zj.ada.ys.biz.banner.EzvizBannerAdListener;
import com.zj.ada.ys.biz.param.EzvizAdParam;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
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

public class EzvizBannerLoader extends AbstractAdLoader implements EzvizBannerAdListener {
    public static final String LOG_TAG = "-4380";

    public EzvizBannerAd bannerAd;

    public EzvizBannerLoader(AdRequestHandler pipeline, AdStrategy source, AdRequestParams config) {
        super(pipeline, source, config);
    }



    /**
     * Only ad types 4 and 5 get a display, and it receives whatever bannerAd the field holds at
     * this moment.
     */
    private AdResponseHandler createAdItem() {
        switch (adType) {
            case 4:
            case 5:
                return new EzvizBannerDisplay(this.bannerAd);
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        // If SDK init has not completed, the request is failed at once with 992006 and no ad is
        // built.
        if (!EzvizAdSdk.isInitSuccess()) {
            this.reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            EzvizAdParam mEzvizAdParam = new EzvizAdParam.Builder().setSlotId(requestConfig.placement).bannerSize(BannerSizeHelper.getBannerSize(requestConfig)).build();
            // Adjusts the built parameter object in place from the request config before it is
            // handed to the ad.
            BannerSizeHelper.applyTolerateTime(mEzvizAdParam,requestConfig);
            bannerAd = new EzvizBannerAd(ContextProvider.getContext(),mEzvizAdParam,this);
            // Loading is asynchronous; the result comes back through onAdLoaded or onAdError on
            // this object.
            bannerAd.loadAd();
        }catch (Throwable e){
            this.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG,"loadAd error",e,"-4380_"));
        }
    }

    @Override
    public void detach() {
        this.requestHandler = null;
        bannerAd = null;
    }

    @Override
    public void onAdLoaded(@Nullable EzvizAdInfo ezvizAdInfo) {
        AdUnit unit = null;
        try {
            // If building the unit throws, unit stays null and the request is failed with 992008.
            unit = new AdUnit(this, this.createAdItem());
        } catch (Throwable e) {
        }
        if (null != unit) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdShow(@Nullable EzvizAdInfo ezvizAdInfo) {

    }

    @Override
    public void onAdClose(@Nullable EzvizAdInfo ezvizAdInfo) {

    }

    @Override
    public void onAdError(@NonNull EzvizAdError ezvizAdError) {
        // Type 0 marks a load failure, which is recorded for frequency control as event 4 and then
        // reported. Other types are left to the display.
        if (ezvizAdError.getErrorType() == 0){
            AdFrequencyControl.reportEvent(requestConfig, 4,ezvizAdError.getErrorCode(),ezvizAdError.getErrorMsg());
            reportError(ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
        }
    }

    @Override
    public void onAdClick(@Nullable EzvizAdInfo ezvizAdInfo) {

    }
    
}
