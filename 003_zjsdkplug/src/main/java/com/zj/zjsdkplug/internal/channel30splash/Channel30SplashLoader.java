package com.zj.zjsdkplug.internal.channel30splash;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.SplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventLoader;
import com.meishu.sdk.core.ad.splash.SplashAdLoadListener;
import com.meishu.sdk.core.utils.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Loads a Meishu (network 30) splash ad with the application context, as the Meishu
 * interstitial loader does with its activity, and hands the wrapped ad to the pipeline.
 */
public class Channel30SplashLoader extends AbstractAdLoader implements SplashAdLoadListener {
    public static final String platformCode = "-0300";

    public SplashAdEventLoader eventLoader;

    public Channel30SplashLoader(AdRequestHandler handler, AdStrategy strategy, AdRequestParams tracker) {
        super(handler, strategy, tracker);
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            MsAdSlot slot = new MsAdSlot.Builder()
                    .setPid(requestConfig.placement)
                    .setFetchCount(1)
                    .setVideoMute(!tracker.isEnabled)
                    .setIsClickToClose(AdConfigUtil.isClickToClose(requestConfig))
                    .build();
            eventLoader = new SplashAdEventLoader(context, slot, this);
            eventLoader.loadAd();
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(platformCode, "loadAd error", e, platformCode + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        eventLoader = null;
    }

    @Override
    public void onLoadSuccess(SplashAd splashAd) {
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, adType == 0 ? new MeishuSplashAd(eventLoader, splashAd) : null);
        } catch (Throwable ignore) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onLoadFail(AdError adError) {
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }
}
