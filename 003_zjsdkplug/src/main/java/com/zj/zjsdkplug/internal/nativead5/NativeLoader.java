/*
 * Requests native ads for one placement from the channel SDK and turns each returned ad into an
 * AdUnit. load2 builds a slot from the app context, placement, a count clamped to 1 to 3 and an
 * optional request id, then passes itself as the load listener. Results arrive in onLoad or
 * onError. Every failure path ends in reportError from the base loader: a missing context, an SDK
 * exception, a channel error, or an empty or unusable result.
 */
package com.zj.zjsdkplug.internal.nativead5;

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
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.util.ArrayList;
import java.util.List;

public class NativeLoader extends AbstractAdLoader implements IFissionLoadManager.NativeLoadListener {

    /**
     * Prefix used when formatting load errors thrown by the channel SDK.
     */
    public static final String logTag = "-7330";

    public NativeLoader(final AdRequestHandler listener, final AdStrategy strategyData, final AdRequestParams cfg) {
        super(listener, strategyData, cfg);
    }

    @Override
    public void load2() {
        // 上下文
        final Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            // Without a context the SDK is never called; the request fails at once with
            // errorCode992012.
            reportError(ErrorCodes.errorCode992012, "Context 为空");
        } else {
            try {
                // 广告数量
                final int adCount = Math.min(Math.max(1, tracker.sortOrder), 3);
                // 构建参数
                FissionSlot.Builder builder = new FissionSlot.Builder()
                        .setContext(context)
                        .setSlotType(1)
                        .setSlotId(requestConfig.placement)
                        .setCount(adCount);
                final AdRequestInfo.AdParams adParams = getAdParams();
                // The request id is forwarded only when ad params exist and the id is non-empty.
                if (adParams != null && StringUtils.isNotEmpty(adParams.requestId)) {
                    builder.setRequestId(adParams.requestId);
                }
                FissionSdk.getLoadManager().loadNative(builder.build(), this);
            } catch (Throwable ex) {
                // 调用渠道SDK时出现异常
                reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag,
                        "loadNative error",
                        ex,
                        logTag + "_"));
            }
        }
    }

    @Override
    public void onError(final int errorCode, final String errorMessage) {
        // 上报渠道SDK的错误码
        AdFrequencyControl.reportEvent(requestConfig, 4, errorCode, errorMessage);
        // 错误处理
        reportError(errorCode, errorMessage);
    }

    @Override
    public void onLoad(final List<IFissionNative> data2) {
        boolean canNotifyData = false;
        if (data2 != null && !data2.isEmpty()) {
            final List<AdUnit> units = new ArrayList<AdUnit>();
            // Null ads are skipped, and an ad whose wrapping throws is silently dropped, so units
            // may be shorter than data2.
            for (final IFissionNative nade : data2) {
                if (nade != null) {
                    AdUnit h = null;
                    try {
                        final AdResponseHandler ad = createAd(nade);
                        h = new AdUnit(this, ad);
                    } catch (Throwable ex) {
                        // ignore
                    }
                    if (h != null) {
                        units.add(h);
                    }
                }
            }
            // Units are added only when at least one survived. A null or empty list, or one where
            // every item was dropped, ends in errorCode992008.
            if (!units.isEmpty()) {
                addItems(units);
                canNotifyData = true;
            }
        }
        if (!canNotifyData) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    private AdResponseHandler createAd(final IFissionNative nade) {
        // Only adType 7 produces a NativeAdImpl; any other adType returns null.
        if (adType == 7) {
            return new NativeAdImpl(nade);
        } else {
            return null;
        }
    }
}
