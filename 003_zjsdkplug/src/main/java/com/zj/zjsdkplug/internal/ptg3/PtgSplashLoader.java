/*
 * Requests a splash ad from the Ptg SDK for the configured placement and turns the SDK's
 * asynchronous answer into loader results. load2 starts the request with this loader as the
 * listener. A load callback wraps the ad in PtgSplashAd2 and adds it as an AdUnit. Error and
 * timeout callbacks record a frequency-control event and then report the error to the loader.
 */
package com.zj.zjsdkplug.internal.ptg3;

import android.content.Context;

import com.zj.adsdk.lib.PtgAdSdk;
import com.zj.adsdk.lib.interf.PtgSplashAd;
import com.zj.adsdk.lib.model.AdError;
import com.zj.adsdk.lib.model.AdSlot;
import com.zj.adsdk.lib.model.PtgAdLoadType;
import com.zj.adsdk.lib.provider.PtgAdNative;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class PtgSplashLoader extends AbstractAdLoader implements PtgAdNative.SplashAdListener {
    public static final String TAG = "-0350";

    public PtgSplashLoader(AdRequestHandler pipeline, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(pipeline, adStrategy, adRequestParams);
    }

    /**
     * Only adType 0 produces a PtgSplashAd2 wrapper. Any other adType returns null.
     */
    public final AdResponseHandler createAd(PtgSplashAd ad) {
        int type = this.adType;

        PtgSplashAd2 ok;
        if (type == 0) {
            ok = new PtgSplashAd2(ad);
        } else {
            ok = null;
        }

        return ok;
    }


    @Override
    public void load2() {
        try {
            final String spaceId = this.requestConfig.placement;
            Context c = AdContext.AppSettingsHolder.ContextProvider.getContext();
            // This loader is passed as the SDK listener, so the result arrives through
            // onSplashAdLoad, onError or onTimeout. An exception thrown while starting the request
            // is reported as 992002 with a formatted message.
            PtgAdSdk.get().loadSplashAd(c, new AdSlot.Builder()
                    .setPtgSlotId(spaceId)
                    .setAdLoadType(PtgAdLoadType.UNKNOWN)
                    .build(), this);
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadSplashAd error", th, TAG + "_"));
        }
    }


    @Override
    public void onError(AdError adError) {
        // The SDK's own error code and message are recorded with frequency control before the same
        // values are reported as the load failure.
        AdFrequencyControl.reportEvent(this.requestConfig, 4,
                adError.getErrorCode(), adError.getMessage());
        reportError(adError.getErrorCode(), adError.getMessage());
    }

    @Override
    public void onTimeout() {
        // A timeout has no SDK code, so the plugin code 992004 is used for both the frequency
        // event and the reported error.
        int code = ErrorCodes.errorCode992004;
        AdFrequencyControl.reportEvent(this.requestConfig, 4, code, "onTimeout");
        reportError(code, "onTimeout");
    }

    @Override
    public void onSplashAdLoad(PtgSplashAd ad) {
        AdUnit adUnit = null;
        try {
            // Any exception while wrapping leaves adUnit null. That case is reported below as an
            // empty channel response, 992008.
            adUnit = new AdUnit(this, createAd(ad));
        } catch (Throwable th) {}

        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
