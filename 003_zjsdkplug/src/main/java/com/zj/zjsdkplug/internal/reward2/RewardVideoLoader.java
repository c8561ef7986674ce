/*
 * Loads one reward video through an event loader and reports the result to AbstractAdLoader. load2
 * builds the slot from requestConfig.placement and tracker.isEnabled, keeps the event loader in a
 * field and starts the load with this as listener. The AdUnit is produced in handleSuccess, called
 * from onRenderSuccess; onLoadSuccess adds nothing. onLoadFail and onAdFail both send event 4 to
 * frequency control and then call reportError. The stored event loader is handed to each wrapper,
 * and the wrapper destroys it.
 */
package com.zj.zjsdkplug.internal.reward2;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardAdLoadListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoEventLoader;
import com.meishu.sdk.core.utils.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 激励视频加载器，仅在 type==1 时创建包装器
 *
 * <p>失败码 -1300。
 */
public class RewardVideoLoader extends AbstractAdLoader implements RewardAdLoadListener {

    public static final String CODE = "-1300";

    public RewardVideoEventLoader eventLoader;

    public RewardVideoLoader(AdRequestHandler pipeline, AdStrategy adStrategy, AdRequestParams tracker) {
        super(pipeline, adStrategy, tracker);
    }

    @Override
    public void load2() {
        try {
            // One ad is fetched with auto render. Mute is true^isEnabled, the negation of
            // isEnabled, so isEnabled true turns sound on and false mutes it.
            MsAdSlot.Builder builder = new MsAdSlot.Builder()
                    .setPid(requestConfig.placement)
                    .setFetchCount(1)
                    .setVideoMute(true ^ tracker.isEnabled)
                    .setAutoRender(true);
            // If the click-to-close setting throws, the builder keeps its default and loading goes
            // on.
            try {
                builder.setIsClickToClose(AdConfigUtil.isClickToClose(requestConfig));
            } catch (Throwable ignore) {
            }
            eventLoader = new RewardVideoEventLoader(AppSettingsHolder.ContextProvider.getContext(), builder.build(), this);
            // eventLoader is assigned before loadAd so that createWrapper, running on a later
            // callback, can pass it to the wrapper.
            eventLoader.loadAd();
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(CODE, "loadAd error", e, CODE + "_"));
        }
    }

    @Override
    public void detach() {
        // detach drops the handler and loader references without destroying the loader.
        requestHandler = null;
        eventLoader = null;
    }

    public final AdResponseHandler createWrapper(RewardVideoAd adItem) {
        // Only adType 1 gets a wrapper; other types return null.
        return adType == 1 ? new RewardVideoWrapper(eventLoader, adItem) : null;
    }

    @Override
    public void onLoadSuccess(Object adItem) {
        RewardVideoAd item = (RewardVideoAd) adItem;
    }

    @Override
    public void onLoadFail(AdError adError) {
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }

    @Override
    public void onRenderSuccess(Object ad) {
        handleSuccess((RewardVideoAd) ad);
    }

    public void handleSuccess(RewardVideoAd unified) {
        AdUnit u = null;
        try {
            // If building the wrapper or AdUnit throws, u stays null and the result is reported as
            // empty, 992008.
            u = new AdUnit(this, createWrapper(unified));
        } catch (Throwable ignore) {
        }
        if (u != null) addItem(u); else reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }

    @Override
    public void onAdFail(Object ad, AdError error, int biddingLossCode) {
        handleError((RewardVideoAd) ad, error, biddingLossCode);
    }

    /**
     * Only the error's code and message are used; the ad and the bidding loss reason are not read.
     */
    public void handleError(RewardVideoAd unified, AdError adError, int biddingLossReason) {
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }

    public void onAdLoaded(RewardVideoAd reward) {
        // do nothing
    }
}
