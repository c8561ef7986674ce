/*
 * Requests native ads for one placement from FissionSdk and turns each returned IFissionNative
 * into an AdUnit. The adapter for each unit is a FissionExpressAd or a FissionDrawAd, chosen by
 * adType. load2 builds a FissionSlot from requestConfig, tracker and the optional request id, and
 * registers this loader as the callback. The SDK then ends the request through onLoad, which ends
 * in addItems or reportError, or through onError, which ends in reportError.
 */
package com.zj.zjsdkplug.internal.fission2;

import android.content.Context;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 裂变模板广告
 */
public class FissionNativeLoader extends AbstractAdLoader implements IFissionLoadManager.NativeLoadListener {

    public static final String logPrefix = "-5330";

    public FissionNativeLoader(AdRequestHandler requestHandler, AdStrategy strategy, AdRequestParams params) {
        super(requestHandler, strategy, params);
    }

    /**
     * Maps adType to the default template type: 4 gives 5, 6 gives 2, and any other value gives 1.
     * For example, adType 5 (an express ad in createAdapter) requests type 1.
     */
    public final int getExpressType() {
        switch (adType) {
            case 4:
                return 5;
            case 6:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * adType 4 and 5 produce FissionExpressAd, 6 produces FissionDrawAd, and any other adType
     * yields null.
     */
    public final AdResponseHandler createAdapter(IFissionNative nativeAd) {
        AdResponseHandler adapter;
        switch (adType) {
            case 4:
            case 5:
                adapter = new FissionExpressAd(nativeAd);
                break;
            case 6:
                adapter = new FissionDrawAd(nativeAd);
                break;
            default:
                adapter = null;
                break;
        }
        return adapter;
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Context 为空");
            return;
        }
        try {
            // An "express_template_id" value in the extras overrides the type-derived template.
            // The count asked for is tracker.sortOrder.
            FissionSlot.Builder builder = new FissionSlot.Builder()
                    .setContext(context)
                    .setSlotType(1)
                    .setSlotId(requestConfig.placement)
                    .setExpressType(requestConfig.extras.getInt("express_template_id", getExpressType()))
                    .setCount(tracker.sortOrder);
            // The request id is forwarded only when the params exist and the id is non-empty.
            AdRequestInfo.AdParams adParams = getAdParams();
            if (adParams != null && StringUtils.isNotEmpty(adParams.requestId)) {
                builder.setRequestId(adParams.requestId);
            }
            //设置回调
            FissionSdk.getLoadManager().loadNative(builder.build(), this);
        } catch (Throwable e) {
            // Any throw while building the slot or starting the load is reported as
            // errorCode992002, formatted with logPrefix.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logPrefix, "loadNative error", e, "-5330_"));
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The failure is recorded in frequency control as event 4 before the loader reports it.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onLoad(List<IFissionNative> list) {
        // Null entries are skipped, and an exception while wrapping one ad is swallowed so the
        // others still arrive. For example, a list of [ad, null, ad] yields two units.
        if (list != null && !list.isEmpty()) {
            ArrayList<AdUnit> units = new ArrayList<>();
            for (IFissionNative nativeAd : list) {
                if (nativeAd != null) {
                    AdUnit unit = null;
                    try {
                        unit = new AdUnit(this, createAdapter(nativeAd));
                    } catch (Throwable e) {
                    }
                    if (unit != null) {
                        units.add(unit);
                    }
                }
            }
            if (!units.isEmpty()) {
                addItems(units);
                return;
            }
        }
        // Reached for a null list, an empty list, or a list where no unit could be built; all
        // three are reported as errorCode992008.
        reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }

}
