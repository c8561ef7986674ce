/*
 * Requests draw ads from the Fission SDK and turns the results into ad units for the request
 * pipeline. load2 builds a slot from the request config and tracker, then starts the load with
 * this loader as the listener. The SDK answers through onLoad or onError. onLoad wraps each
 * non-null draw according to adType and hands the batch to addItems. If nothing survives, it
 * reports 992008, as it does for an empty list.
 */
package com.zj.zjsdkplug.internal.draw2;

import android.content.Context;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionDraw;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import java.util.ArrayList;
import java.util.List;

public class FissionDrawLoader extends AbstractAdLoader implements IFissionLoadManager.DrawLoadListener {
    public static final String ERROR_TAG = "-6330";

    public FissionDrawLoader(AdRequestHandler pipeline, AdStrategy scene, AdRequestParams requestConfig) {
        super(pipeline, scene, requestConfig);
    }

    public final AdResponseHandler wrapDraw(IFissionDraw draw) {
        AdResponseHandler adData = null;
        // adType 4 or 5 yields a FissionDrawAd and 6 yields a FissionDrawVideoAd; any other value
        // returns null.
        switch (adType) {
            case 4:
            case 5:
                adData = new FissionDrawAd(draw);
                break;
            case 6:
                adData = new FissionDrawVideoAd(draw);
                break;
        }
        return adData;
    }

    @Override
    public void load2() {
        // Without an application context no request is made, and 992012 is reported.
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Context 为空");
            return;
        }
        try {
            // Slot type is 1, the express template comes from extras with a default of 2, and the
            // count comes from tracker.sortOrder.
            FissionSlot.Builder builder = new FissionSlot.Builder()
                    .setContext(context)
                    .setSlotType(1)
                    .setSlotId(requestConfig.placement)
                    .setExpressType(requestConfig.extras.getInt("express_template_id", 2))
                    .setCount(tracker.sortOrder);
            AdRequestInfo.AdParams adParams = getAdParams();
            // A request id is passed only when ad params exist and their id is non-empty.
            if (adParams != null && StringUtils.isNotEmpty(adParams.requestId)) {
                builder.setRequestId(adParams.requestId);
            }
            FissionSdk.getLoadManager().loadDraw(builder.build(), this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadDraw error", e, ERROR_TAG + "_"));
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The SDK error is recorded in frequency control as event type 4 before being reported
        // with the SDK's own code and message.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onLoad(List<IFissionDraw> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<AdUnit> ads = new ArrayList<>();
            for (IFissionDraw data : list) {
                if (data == null) {
                    continue;
                }
                AdUnit adItem = null;
                // If wrapping or unit construction throws, that draw is skipped and the rest are
                // still processed.
                try {
                    adItem = new AdUnit(this, wrapDraw(data));
                } catch (Throwable e) {
                }
                if (adItem != null) {
                    ads.add(adItem);
                }
            }
            // For example, with a list of three where one is null and one fails to wrap, one unit
            // is added. If every item is skipped, control falls through to the 992008 report.
            if (!ads.isEmpty()) {
                addItems(ads);
                return;
            }
        }
        reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }

}
