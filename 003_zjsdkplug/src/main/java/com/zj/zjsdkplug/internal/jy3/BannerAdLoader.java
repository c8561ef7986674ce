/*
 * Requests a banner from the JY SDK for the configured placement and turns its callbacks into
 * loader results. load2 starts the request with this loader as the listener. A loaded banner is
 * wrapped in a JyBannerAdapter inside an AdUnit and added. A missing context, a thrown exception,
 * an empty result or an SDK error is reported through reportError.
 */
package com.zj.zjsdkplug.internal.jy3;

import android.content.Context;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyBanner;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class BannerAdLoader extends AbstractAdLoader implements JyAdNative.BannerAdLoadListener {

    public static final String logTag = "-4260";

    public BannerAdLoader(AdRequestHandler requestHandler, AdStrategy requestConfig, AdRequestParams requestParams) {
        super(requestHandler, requestConfig, requestParams);
    }

    /**
     * Only ad types 4 and 5 get an adapter; any other type yields null, which is still handed to
     * AdUnit.
     */
    public final AdResponseHandler wrapBanner(JyBanner banner) {
        if (adType == 4 || adType == 5) {
            return new JyBannerAdapter(banner);
        }
        return null;
    }

    @Override
    public void load2() {
        // Without an app context the request is not made and error 992012 is reported.
        Context ctx = AdContext.AppSettingsHolder.instance.getContext();
        if (ctx == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            AdSdk.getAdManager()
                    .createAdNative(ctx)
                    .loadBannerAd(new AdCode.Builder()
                    .setCodeId(requestConfig.placement)
                    .build(), this);
        } catch (Throwable throwable) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag, "loadBannerAd error", throwable, logTag + "_"));
        }
    }

    @Override
    public void onBannerAdLoad(JyBanner banner) {
        if (banner != null) {
            AdUnit adItem = null;
            try {
                // If the AdUnit constructor throws, adItem stays null and the code falls through
                // to the empty-result error.
                adItem = new AdUnit(this, wrapBanner(banner));
            } catch (Throwable throwable) {
                // ignore
            }
            if (adItem != null) {
                addItem(adItem);
                return;
            }
        }
        reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }

    @Override
    public void onError(int code, String message) {
        // SDK errors go to frequency control as event 4, then are passed on with the SDK's own
        // code and message.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }
}
