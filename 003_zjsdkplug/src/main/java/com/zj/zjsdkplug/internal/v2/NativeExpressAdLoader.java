/*
 * Requests express ads from the SDK and turns the first returned ad into a wrapper that the
 * request pipeline can show. load2 picks a context, preferring a live Activity from activityRef
 * and otherwise the app context, and rejects a finishing or destroyed Activity. It then builds an
 * AdSlot from the placement and the tracker values and passes this object as the listener. Results
 * come back through onNativeExpressAdLoad or onError. createWrapper chooses the container or
 * Activity wrapper from adType, and detach drops the handler and the Activity reference.
 */
package com.zj.zjsdkplug.internal.v2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * V2: express ad loader
 */
public class NativeExpressAdLoader extends AbstractAdLoader implements TTAdNative.NativeExpressAdListener {

    /**
     * Held softly so that a pending request does not keep the Activity in memory.
     */
    @Nullable
    public SoftReference<Activity> activityRef;

    public static final String ERROR_CODE = "-5030";

    public NativeExpressAdLoader(@Nullable SoftReference<Activity> activityRef, AdRequestHandler pipeline, AdStrategy strategy, AdRequestParams requestConfig) {
        super(pipeline, strategy, requestConfig);
        // A fresh SoftReference to the same Activity is made, so clearing it in detach affects
        // only this loader's reference and not the caller's.
        if (activityRef != null)
            this.activityRef = new SoftReference<>(activityRef.get());
    }

    @Override
    public void load2() {
        // The Activity is tried first and the app context is the fallback; only when both are
        // missing is the request failed.
        Context realPlace = null;
        if (activityRef != null) {
            Context context = activityRef.get();
            if (context != null)
                realPlace = context;
        }
        if (realPlace == null) {
            realPlace = AdContext.AppSettingsHolder.ContextProvider.getContext();
        }
        if (realPlace == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        // Check Activity
        if (realPlace instanceof Activity && (((Activity) realPlace).isFinishing() || ((Activity) realPlace).isDestroyed())) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        TTAdManager adManager = TTAdSdk.getAdManager();
        // A missing ad manager or ad-native instance means SDK setup is not complete, and the
        // request is failed rather than attempted.
        TTAdNative adLoadManager = adManager != null ? adManager.createAdNative(realPlace) : null;
        if (adLoadManager == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            // Normal express ad
            int expectedExpressSize = tracker.pageIndex;
            // tracker.pageIndex is used as the width when positive; for example, 0 falls back to
            // the screen width in dp, such as 360, and the height is passed as 0.
            if (expectedExpressSize <= 0) {
                expectedExpressSize = (int) DisplayUtils.getScreenWidthDp(realPlace);
            }
            // The ad count is clamped to 1..5: a sortOrder of 0 asks for 1 ad, 3 asks for 3, and 8
            // asks for 5.
            adLoadManager.loadNativeExpressAd(new AdSlot.Builder()
                    .setCodeId(requestConfig.placement)
                    .setSupportDeepLink(true)
                    .setAdCount(Math.min(Math.max(1, tracker.sortOrder), 5))
                    .setExpressViewAcceptedSize(expectedExpressSize, 0)
                    .build(), this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "loadNativeExpressAd error", e, "-5030_"));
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
    public void onError(int code, String message) {
        // The failure is recorded for frequency control before the pipeline is told about it.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        AdUnit adUnit;
        // Only the first ad in the list is used; an empty list or a null first entry counts as an
        // empty response.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        adUnit = null;
        // An exception while building the wrapper or the AdUnit is treated the same as an empty
        // response.
        try {
            adUnit = new AdUnit(this, createWrapper(list.get(0)));
        } catch (Throwable ignore) {
            // ignore
        }
        if (adUnit == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        addItem(adUnit);
    }

    /**
     * Types 4 and 5 get the ViewGroup wrapper, 6 gets the Activity wrapper, and any other type
     * gets null.
     */
    private AdResponseHandler createWrapper(TTNativeExpressAd ad) {
        switch (adType) {
            case 4:
            case 5:
                return new ExpressContainerAdWrapper(ad);  // show(ViewGroup)
            case 6:
                return new ExpressAdWrapper(ad);  // show(Activity)
            default:
                return null;
        }
    }
}
