package com.zj.zjsdkplug.internal.channel26splash;

import android.content.Context;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JySplashAd;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Loads a JY (network 26) splash ad with the application context, as the JY full-screen loader
 * does, and hands the wrapped ad to the pipeline.
 */
public class Channel26SplashLoader extends AbstractAdLoader implements JyAdNative.SplashAdLoadListener {
    public static final String AD_CODE = "-0260";

    public Channel26SplashLoader(AdRequestHandler handler, AdStrategy strategy, AdRequestParams tracker) {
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
            AdSdk.getAdManager().createAdNative(context)
                    .loadSplashAd(new AdCode.Builder()
                            .setCodeId(requestConfig.placement)
                            .setOrientation(1)
                            .build(), this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(AD_CODE, "loadSplashAd error", e, AD_CODE + "_"));
        }
    }

    @Override
    public void onError(int code, String msg) {
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onSplashAdLoad(JySplashAd ad) {
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, adType == 0 ? new JySplashAdWrapper(ad) : null);
        } catch (Throwable ignored) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
