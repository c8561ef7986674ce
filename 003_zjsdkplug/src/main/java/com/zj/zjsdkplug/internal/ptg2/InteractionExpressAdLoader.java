/*
 * Requests an interaction express ad from PtgAdSdk for the placement in requestConfig and wraps
 * the result by adType: type 1 becomes the rewarded-style adapter, types 2 and 3 the interstitial
 * adapter, and any other type gives null. The loader is its own load listener, so the SDK's error
 * and load callbacks return here. Errors become frequency-control events and reportError calls,
 * and loaded ads become AdUnit items.
 */
package com.zj.zjsdkplug.internal.ptg2;

import com.zj.adsdk.lib.PtgAdSdk;
import com.zj.adsdk.lib.interf.PtgInteractionAd;
import com.zj.adsdk.lib.model.AdError;
import com.zj.adsdk.lib.model.AdSlot;
import com.zj.adsdk.lib.provider.PtgAdNative;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InteractionExpressAdLoader extends AbstractAdLoader implements PtgAdNative.InteractionExpressAdListener {
    public static final String LOG_CODE = "-2350";
    public InteractionExpressAdLoader(AdRequestHandler handler, AdStrategy config, AdRequestParams requestConfig) {
        super(handler, config, requestConfig);
    }

    public final AdResponseHandler createAdWrapper(PtgInteractionAd ad) {
        // For example, adType 1 gives InteractionAdAdapterV2, 3 gives InteractionAdAdapter, and 0
        // gives null.
        switch (super.adType) {
            case 1:
                return new InteractionAdAdapterV2(ad);
            case 2:
            case 3:
                return new InteractionAdAdapter(ad);
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        try {
            // This loader is passed as the listener; exceptions thrown while starting the request
            // are reported as 992002 with a formatted message.
            PtgAdSdk.get()
                    .loadInteractionExpressAd(AdContext.AppSettingsHolder.ContextProvider.getContext(), new AdSlot.Builder()
                    .setPtgSlotId(super.requestConfig.placement)
                    .build(), this);
        } catch (Throwable t) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_CODE, "loadInteractionExpressAd error", t, LOG_CODE + "_"));
        }
    }

    @Override
    public void onError(AdError error) {
        // The SDK error is recorded in frequency control as event type 4 before it is reported.
        AdFrequencyControl.reportEvent(super.requestConfig, 4, error.getErrorCode(), error.getMessage());
        reportError(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onInteractionAdLoad(PtgInteractionAd ptgInteractionAd) {
        AdUnit item = null;
        try {
            // If building the wrapper or the AdUnit throws, item stays null and the load is
            // reported as error 992008 with the fixed message.
            item = new AdUnit(this, createAdWrapper(ptgInteractionAd));
        } catch (Throwable ignored) {
        }
        if (item != null) {
            addItem(item);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
