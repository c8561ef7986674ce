package com.zj.zjsdkplug.internal.nativead4;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.zj.zjdsp.ad.JXAd;
import com.zj.zjdsp.ad.NativeAd;
import com.zj.zjdsp.ad.NativeAdListener;
import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 * Loads one JXAd native ad (network 21 with JXAd) and picks the wrapper from the ad type, as the
 * Octopus native loader does: a splash (0) gets the card view, a native placement (7) the plain
 * (extraTypeCode 0) or movie (1) wrapper, an express/banner placement (4, 5) the express card and
 * a draw placement (6) the draw view.
 */
public class NativeAdLoader extends AbstractAdLoader implements NativeAdListener {

    public static final String LOG_TAG = "-7216";
    public NativeAd nativeAd;
    public SoftReference<Activity> activityRef;
    public final boolean autoFitWidth;

    public NativeAdLoader(@Nullable SoftReference<Activity> activityRef, AdRequestHandler handler,
                          AdStrategy strategy, AdRequestParams tracker, boolean autoFit) {
        super(handler, strategy, tracker);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        this.autoFitWidth = autoFit;
    }

    @Nullable
    public final AdResponseHandler createAdWrapper(NativeAdResponse adResponse) {
        switch (adType) {
            case 0:
                return new NativeAdViewAdapter(nativeAd, adResponse, activityRef);
            case 4:
            case 5:
                return new NativeAdExpressAdapter(nativeAd, adResponse, autoFitWidth);
            case 6:
                return new NativeAdDrawAdapter(nativeAd, adResponse, autoFitWidth);
            case 7:
                if (tracker.extraTypeCode == 0) {
                    return new NativeAdDataAdapter(nativeAd, adResponse);
                } else if (tracker.extraTypeCode == 1) {
                    return new NativeAdTemplateAdapter(nativeAd, adResponse);
                }
                return null;
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        Context ctx = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (ctx == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            JXAd.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
        } catch (Throwable ignored) {
        }
        try {
            JXAd.setTimeout(requestConfig.getTimeoutMs());
        } catch (Throwable ignored) {
        }
        try {
            nativeAd = new NativeAd(ctx, requestConfig.placement, this);
            nativeAd.loadAd();
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "loadAd error", th, LOG_TAG + "_"));
        }
    }

    @Override
    public boolean isNativeAd() {
        return true;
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
    public void onAdFailed(int code) {
        AdFrequencyControl.reportEvent(requestConfig, 4, code, "onAdFailed");
        reportError(code, "onAdFailed");
    }

    @Override
    public void onAdLoaded(NativeAdResponse nativeAdResponse) {
        if (nativeAd == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        try {
            if (!autoFitWidth && tracker.pageIndex > 0) {
                nativeAdResponse.setAdWidth(DisplayUtils.dp2px(AdContext.AppSettingsHolder.ContextProvider.getContext(), tracker.pageIndex));
            } else {
                nativeAdResponse.setAutoFitWidth(true);
            }
        } catch (Throwable ignored) {
        }
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, createAdWrapper(nativeAdResponse));
        } catch (Throwable ignored) {
        }
        if (unit == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            addItem(unit);
        }
    }
}
