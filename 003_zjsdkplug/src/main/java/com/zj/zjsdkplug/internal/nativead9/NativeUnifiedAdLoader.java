/*
 * Requests GDT native ads and wraps the first result in the wrapper matching the slot's ad type.
 * load2 creates a NativeUnifiedAD with this loader as its listener and asks for between one and
 * three ads; GDT then calls onADLoaded or onNoAD. onADLoaded passes the first ad through
 * createAdHolder into an AdUnit and adds it, while an empty result or a failed wrap is reported as
 * error 992008. detach drops the request handler and the activity reference.
 */
package com.zj.zjsdkplug.internal.nativead9;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * GDT 渠道的广告加载器，负责调用 GDT NativeUnifiedAD 加载接口，解析返回结果。
 */
public class NativeUnifiedAdLoader extends AbstractAdLoader implements NativeADUnifiedListener {

    public static final String ERROR_CODE = "-7020";

    /**
     * Activity reference handed to the NativeAdImpl and NativeFeedAd wrappers.
     */
    public SoftReference<Activity> activityRef;

    public NativeUnifiedAdLoader(@Nullable SoftReference<Activity> activity, AdRequestHandler adRequestHandler,
                                 AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(adRequestHandler, adStrategy, adRequestParams);
        if (activity != null) {
            // A fresh SoftReference is kept, so clearing it in detach leaves the caller's
            // reference intact.
            this.activityRef = new SoftReference<>(activity.get());
        }
    }

    // Picks the ad wrapper by ad type and, for type 7, by the extra type code.
    public final AdResponseHandler createAdHolder(NativeUnifiedADData adData) {
        // Types 4 and 5 share the feed wrapper; an unlisted type, or type 7 with an extra code
        // other than 0 or 1, yields null.
        AdResponseHandler adHolder = null;
        switch (adType) {
            case 0:
                adHolder = new NativeAdImpl(adData, activityRef);
                break;
            case 4:
            case 5:
                adHolder = new NativeFeedAd(adData, activityRef);
                break;
            case 6:
                adHolder = new NativeDrawAd(adData);
                break;
            case 7:
                int extraTypeCode = tracker.extraTypeCode;
                if (extraTypeCode == 0) {
                    adHolder = new GdtNativeAdV2Wrapper(adData);
                } else if (extraTypeCode == 1) {
                    adHolder = new GdtNativeAdWrapper(adData);
                }
                break;
        }
        return adHolder;
    }

    @Override
    public void load2() {
        Context ctx = AdContext.AppSettingsHolder.ContextProvider.getContext();
        // The context comes from the app settings holder, not from activityRef; without one the
        // load fails at once with 992012.
        if (ctx == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The count is sortOrder clamped to 1..3; e.g. sortOrder 0 asks for 1 ad, 2 asks for
            // 2, and 5 asks for 3.
            int count = Math.max(1, tracker.sortOrder);
            count = Math.min(count, 3);
            NativeUnifiedAD nativeAD = new NativeUnifiedAD(ctx, requestConfig.placement, this);
            // Caps video creatives at 60 seconds.
            nativeAD.setMaxVideoDuration(60);
            nativeAD.loadData(count);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "loadData error", e, "-7020_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Only the first ad in the batch is used; the others are ignored.
        NativeUnifiedADData adData = null;
        if (list != null && !list.isEmpty()) {
            adData = list.get(0);
        }
        if (adData == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        AdUnit adUnit = null;
        try {
            // A throw while wrapping is swallowed and reported below as an empty response.
            NativeUnifiedADData nativeUnifiedADData = adData;
            adUnit = new AdUnit(this, createAdHolder(nativeUnifiedADData));
        } catch (Throwable ignore) {
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // The no-fill is recorded with frequency control as event 4 before the error is reported.
        AdFrequencyControl.reportEvent(requestConfig, 4,
                adError.getErrorCode(), adError.getErrorMsg());
        reportError(adError.getErrorCode(), adError.getErrorMsg());
    }

}
