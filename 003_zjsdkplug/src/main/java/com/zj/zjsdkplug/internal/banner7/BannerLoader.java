/*
 * Requests one banner from the KsAdSDK load manager and turns the result into an AdUnit for the
 * request pipeline. load2 checks that the load manager exists and that the placement parses as a
 * long, then calls loadBannerAd with this loader as listener. The result arrives in onBannerAdLoad
 * or onError, and either ends in addItem or in reportError.
 */
package com.zj.zjsdkplug.internal.banner7;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class BannerLoader extends AbstractAdLoader implements KsLoadManager.BannerAdListener {

    /**
     * Prefix used when formatting exceptions thrown by loadBannerAd.
     */
    public static final String ERROR_PREFIX = "-4010";

    public BannerLoader(AdRequestHandler pipeline, AdStrategy adConfig, AdRequestParams requestConfig) {
        super(pipeline, adConfig, requestConfig);
    }

    /**
     * Only adType 4 and 5 produce a BannerAdapter; any other adType returns null, which
     * onBannerAdLoad still passes into the AdUnit constructor.
     */
    public final AdResponseHandler createAdapter(KsBannerAd ad) {
        switch (adType) {
            case 4:
            case 5:
                return new BannerAdapter(ad);
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        final KsLoadManager manager = KsAdSDK.getLoadManager();
        // A null manager means the SDK cannot serve requests yet, so 992006 is reported and
        // nothing is loaded.
        if (manager == null) {
            super.reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        long placement;
        try {
            // The placement must be a decimal long: "123" parses, while "abc" or an empty string
            // reports 992007 and sends no request.
            placement = Long.parseLong(this.requestConfig.placement);
        } catch (NumberFormatException e) {
            super.reportError(ErrorCodes.errorCode992007, "渠道配置错误");
            return;
        }
        try {
            manager.loadBannerAd(new KsScene.Builder(placement).build(), this);
        } catch (Throwable e) {
            super.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_PREFIX,
                    "loadBannerAd error",
                    e, ERROR_PREFIX + "_"));
        }
    }

    @Override
    public void onBannerAdLoad(@Nullable KsBannerAd ad) {
        AdUnit item = null;
        // A null ad and an exception while building the unit both end in the 992008 empty-result
        // report.
        if (ad != null) {
            try {
                item = new AdUnit(this, createAdapter(ad));
            } catch (Throwable ignore) {
            }
        }
        if (item != null) {
            super.addItem(item);
        } else {
            super.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onError(int code, String msg) {
        // SDK load errors are first recorded with frequency control as event type 4, then passed
        // to the pipeline with the SDK's own code and message.
        AdFrequencyControl.reportEvent(this.requestConfig, 4, code, msg);
        super.reportError(code, msg);
    }
}
