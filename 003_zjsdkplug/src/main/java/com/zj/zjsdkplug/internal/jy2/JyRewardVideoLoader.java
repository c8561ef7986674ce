/*
 * Requests a Jy reward video for one strategy and turns the result into an ad unit for the base
 * loader. load2 builds the request from the strategy's placement and extras, the Jy SDK answers
 * through onError or onRewardVideoAdLoad, and createAdapter picks the adapter class from adType.
 * Errors are also recorded with the frequency control, where positive ad types reach its error
 * strategy.
 */
package com.zj.zjsdkplug.internal.jy2;

import android.content.Context;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyRewardVideo;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.frequency.EventType;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyRewardVideoLoader extends AbstractAdLoader implements JyAdNative.RewardVideoAdLoadListener {

    public static final String errorCode = "-1260";

    public JyRewardVideoLoader(AdRequestHandler requestHandler, AdStrategy strategy, AdRequestParams options) {
        super(requestHandler, strategy, options);
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            JyAdNative manager = AdSdk.getAdManager().createAdNative(context);
            AdCode.Builder builder = new AdCode.Builder()
                    .setCodeId(this.requestConfig.placement)
                    .setOrientation(this.requestConfig.extras.getInt("orientation", 1));

            AdRequestParams options = this.tracker;
            if (this.adType == 1 && options.adEnabled && options.protocolVersion > 1) {
                builder.setUserId(options.userId);
                builder.setExt(options.jsonPayload);
            }
            AdCode nativeAd = builder.build();
            manager.loadRewardVideoAd(nativeAd, this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(errorCode, "loadRewardVideoAd error", e, errorCode + "_"));
        }
    }

    @Override
    public void onError(int code, String message) {
        AdFrequencyControl.reportEvent(this.requestConfig, EventType.ERROR, code, message);
        reportError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(JyRewardVideo ad) {
        AdUnit item = null;
        try {
            item = new AdUnit(this, createAdapter(ad));
        } catch (Throwable e) {
        }

        if (item != null) {
            addItem(item);

        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }


    public final AdResponseHandler createAdapter(JyRewardVideo ad) {
        // Types 2 and 3 share the bidding adapter; any other adType yields null.
        AdResponseHandler adapter = null;
        switch (this.adType) {
            case 1:
                adapter = new JyRewardVideoAd(ad);
                break;
            case 2:
            case 3:
                adapter = new JyBiddingRewardVideo(ad);
                break;
        }
        return adapter;
    }

}
