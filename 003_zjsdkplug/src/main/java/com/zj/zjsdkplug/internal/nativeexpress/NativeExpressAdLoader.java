/*
 * Requests native express ads from PtgAdSdk for the configured placement and hands each result to
 * the base loader as an AdUnit. load2 builds an AdSlot from requestConfig.placement and marks it
 * self-rendered only when adType is 7. It passes this loader as the listener, so the SDK answers
 * through onNativeExpressAdLoad or onError. A loaded ad is wrapped in an adapter chosen by adType,
 * while load, SDK and adapter failures go to reportError.
 */
package com.zj.zjsdkplug.internal.nativeexpress;

import com.zj.adsdk.lib.PtgAdSdk;
import com.zj.adsdk.lib.interf.PtgNativeExpressAd;
import com.zj.adsdk.lib.model.AdError;
import com.zj.adsdk.lib.model.AdSlot;
import com.zj.adsdk.lib.provider.PtgAdNative;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class NativeExpressAdLoader extends AbstractAdLoader implements PtgAdNative.NativeExpressAdListener {
    public NativeExpressAdLoader(AdRequestHandler handler, AdStrategy requestConfig, AdRequestParams callbacks) {
        super(handler, requestConfig, callbacks);
    }

    @Override
    public void load2() {
        try {
            PtgAdSdk.get().loadNativeExpressAd(
                    AdContext.AppSettingsHolder.ContextProvider.getContext(),
                    new AdSlot.Builder().setPtgSlotId(this.requestConfig.placement).setSelfRender(this.adType == 7).build(),
                    this);
        } catch (Throwable e) {
            // A synchronous failure inside the SDK call is reported at once as 992002, since no
            // onError callback will follow it.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(moduleCode, "loadNativeExpressAd error", e, "-5350_"));
        }
    }

    @Override
    public void onError(AdError error) {
        // The failure is first recorded in frequency control as event type 4 with the SDK's code
        // and message, then passed to the base loader.
        AdFrequencyControl.reportEvent(requestConfig,
                4,
                error.getErrorCode(),
                error.getMessage());
        reportError(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onNativeExpressAdLoad(PtgNativeExpressAd expressBaseAd) {
        AdUnit unit = null;
        try {
            // If the adapter constructor throws, unit stays null and the result is reported as an
            // empty channel response with code 992008.
            unit = new AdUnit(this, createAdapter(expressBaseAd));
        } catch (Throwable ignored) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    // Types 4 and 5 render as express ads, type 7 as a self-rendered native ad
    private AdResponseHandler createAdapter(PtgNativeExpressAd expressBaseAd) {
        if (this.adType == 4 || this.adType == 5) {
            return new ExpressAdAdapter(expressBaseAd);
        }
        if (this.adType == 7) {
            return new VideoNativeAdAdapter(expressBaseAd);
        }
        // Any other adType yields null, which is passed to AdUnit as it is.
        return null;
    }

    public static final String moduleCode = "-5350";
}
