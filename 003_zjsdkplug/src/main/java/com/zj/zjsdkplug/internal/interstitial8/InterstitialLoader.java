/*
 * Loads one interstitial from FissionSdk in two stages. onLoad stores the first returned ad in the
 * ad field, and onMaterialCached later wraps it in an adapter chosen by adType and adds it to the
 * pipeline. onMaterialCached reads the field, so it depends on onLoad having run first, and detach
 * clears both the field and requestHandler. SDK errors and cache failures are recorded with
 * frequency control as event type 4 before reportError.
 */
package com.zj.zjsdkplug.internal.interstitial8;

import android.content.Context;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import java.util.List;

public class InterstitialLoader extends AbstractAdLoader implements IFissionLoadManager.AsyncInterstitialLoadListener {

    public static final String ERROR_PREFIX = "-2330";

    /**
     * Shared between onLoad and createAdapter; it stays null until onLoad succeeds and again after
     * detach.
     */
    public IFissionInterstitial ad;

    public InterstitialLoader(AdRequestHandler pipeline, AdStrategy adConfig, AdRequestParams requestConfig) {
        super(pipeline, adConfig, requestConfig);
    }

    /**
     * adType 1 gets the rewarded-based InterstitialAdapterV2, adType 2 and 3 get
     * InterstitialAdapter, and any other adType returns null.
     */
    private AdResponseHandler createAdapter() {
        switch (adType) {
            case 1:
                return new InterstitialAdapterV2(ad);
            case 2:
            case 3:
                return new InterstitialAdapter(ad);
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        final Context c = AdContext.AppSettingsHolder.ContextProvider.getContext();
        // Without an application context, 992012 is reported and no request is made.
        if (c == null) {
            super.reportError(ErrorCodes.errorCode992012, "Context 为空");
            return;
        }
        try {
            // slot type 3: interstitial
            FissionSlot.Builder builder = new FissionSlot.Builder()
                    .setContext(c)
                    .setSlotType(3)
                    .setSlotId(this.requestConfig.placement)
                    .setCount(1);
            final AdRequestInfo.AdParams adParams = getAdParams();
            // The request id is forwarded only when the ad params exist and the id is non-empty.
            if (adParams != null && StringUtils.isNotEmpty(adParams.requestId)) {
                builder.setRequestId(adParams.requestId);
            }
            // Any exception from building the slot or from the load call is reported as 992002
            // with a formatted message.
            FissionSdk.getLoadManager().loadInterstitial(builder.build(), this);
        } catch (Throwable e) {
            super.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_PREFIX,
                    "loadInterstitial error",
                    e, ERROR_PREFIX + "_"));
        }
    }

    @Override
    public void detach() {
        super.requestHandler = null;
        this.ad = null;
    }

    @Override
    public void onError(int code, String msg) {
        AdFrequencyControl.reportEvent(this.requestConfig, 4, code, msg);
        super.reportError(code, msg);
    }

    @Override
    public void onLoad(List<IFissionInterstitial> list) {
        // A null list, an empty list or a null first element reports 992008. Otherwise only the
        // first element is kept, which matches the count of 1 set on the slot.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            super.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        this.ad = list.get(0);
    }

    @Override
    public void onMaterialCacheFailed(int code, String msg) {
        AdFrequencyControl.reportEvent(this.requestConfig, 4, code, msg);
        super.reportError(code, msg);
    }

    @Override
    public void onMaterialCached() {
        // Any exception while building the unit falls back to the same 992008 report used for an
        // empty result.
        AdUnit item = null;
        try {
            item = new AdUnit(this, createAdapter());
        } catch (Throwable ignore) {
        }
        if (item != null) {
            super.addItem(item);
        } else {
            super.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
