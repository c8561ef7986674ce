/*
 * Loads a reward video through the Ezviz ad SDK and hands the result to the shared loader as an
 * AdUnit. load2 checks SDK initialisation, builds the slot parameters, and creates the SDK ad with
 * this adapter as its listener. onAdLoaded then wraps the ad as RewardStandardAd for adType 1 or
 * RewardBiddingAd for 2 or 3, and onAdError reports load failures. The show-time callbacks here
 * are empty; the wrapper registers itself as the listener in doShow.
 */
package com.zj.zjsdkplug.internal.reward;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.app.EzvizAdSdk;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.param.EzvizAdParam;
import com.zj.ada.ys.biz.rewardvideo.EzvizRewardVideoAd;
import com.zj.ada.ys.biz.rewardvideo.EzvizRewardVideoAdListener;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config4.BannerSizeHelper;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class RewardVideoAdapter extends AbstractAdLoader implements EzvizRewardVideoAdListener {

    public static final String ERROR_CODE = "-1380";
    public EzvizRewardVideoAd rewardVideoAd = null;

    public RewardVideoAdapter(AdRequestHandler pipeline, final AdStrategy strategy, AdRequestParams requestConfig) {
        super(pipeline, strategy, requestConfig);
    }

    @Override
    public void load2() {
        // 检查SDK是否初始化成功
        if (!EzvizAdSdk.isInitSuccess()) {
            // Without initialisation, no SDK ad is created and the load fails at once with code
            // 992006.
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            EzvizAdParam adParam = new EzvizAdParam.Builder()
                    .setSlotId(requestConfig.placement)
                    .build();
            // applyTolerateTime adjusts the params from requestConfig, so it must run before the
            // params are passed to the SDK constructor.
            BannerSizeHelper.applyTolerateTime(adParam, requestConfig);
            rewardVideoAd = new EzvizRewardVideoAd(AdContext.AppSettingsHolder.ContextProvider.getContext(), adParam, this);
            rewardVideoAd.loadAd();
        } catch (Throwable error) {
            // Any throw while building or starting the load is reported under code 992002.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "loadFullScreenAd error", error, ERROR_CODE + "_"));
        }
    }

    @Override
    public void onAdLoaded(@Nullable EzvizAdInfo adInfo) {
        AdUnit unit = null;
        try {
            // unit stays null only if building it throws. That case is reported with code 992008
            // instead of adding an item.
            unit = new AdUnit(this, createAdWrapper());
        } catch (Throwable ignore) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    private AdResponseHandler createAdWrapper() {
        AdResponseHandler ad = null;
        // Any adType other than 1, 2 or 3 leaves ad null.
        if (adType == 1) {
            ad = new RewardStandardAd(rewardVideoAd);
        } else if (adType == 2 || adType == 3) {
            ad = new RewardBiddingAd(rewardVideoAd);
        }
        return ad;
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoError(@NonNull EzvizAdError error) {

    }

    @Override
    public void onReward(@Nullable EzvizAdInfo adInfo) {

    }

    @Override
    public void onAdShow(@Nullable EzvizAdInfo adInfo) {
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onAdClose(@Nullable EzvizAdInfo adInfo) {
    }

    @Override
    public void onAdError(@NonNull EzvizAdError error) {
        // Only type 0 errors count as load failures here. They go to frequency control as event 4
        // and then to reportError; type 1 errors are left to the wrapper.
        if (error.getErrorType() == 0) {
            AdFrequencyControl.reportEvent(requestConfig, 4, error.getErrorCode(), error.getErrorMsg());
            reportError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onAdClick(@Nullable EzvizAdInfo adInfo) {

    }

    @Override
    public void detach() {
        // Clearing rewardVideoAd does not destroy it, and a wrapper that was already built keeps
        // its own reference.
        this.requestHandler = null;
        this.rewardVideoAd = null;
    }

}
