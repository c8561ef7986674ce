/*
 * Requests one template banner ad from the 穿山甲 (openadsdk) SDK for a placement and hands the
 * result to the shared loader pipeline. load2 checks the Activity, builds an AdSlot sized from the
 * tracker values or the screen, and passes this object as the SDK listener. The SDK then calls
 * onNativeExpressAdLoad or onError. A loaded ad is wrapped by wrapAd and queued with addItem,
 * while every failure goes through reportError. detach drops the handler and the Activity, after
 * which load2 reports a missing Activity.
 */
package com.zj.zjsdkplug.internal.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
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

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 穿山甲：横幅广告⽅式请求广告
 */
public class BannerAdLoader extends AbstractAdLoader implements TTAdNative.NativeExpressAdListener {

    public static final String CODE_PREFIX = "-4030";
    public SoftReference<Activity> activityRef;

    /**
     * Wraps the caller's Activity in a new SoftReference, so clearing this loader's copy in detach
     * leaves the caller's reference alone. A null argument leaves activityRef null, and an already
     * cleared one yields a reference to null; load2 reports both as 992012.
     */
    public BannerAdLoader(SoftReference<Activity> activityRef, AdRequestHandler pipeline, AdStrategy adStrategy, AdRequestParams data) {
        super(pipeline, adStrategy, data);
        if(activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    /**
     * Only adType 4 or 5 produces a BannerExpressAd. Any other adType gives null, which
     * onNativeExpressAdLoad still passes to the AdUnit constructor.
     */
    public final AdResponseHandler wrapAd(TTNativeExpressAd ad) {
        if (adType == 4 || adType == 5) {
            return new BannerExpressAd(ad);
        }
        return null;
    }

    @Override
    public void load2() {
        // activityRef stays null when the constructor got null, and detach() sets it to null, so
        // a null reference is treated as a missing Activity.
        Activity activity = activityRef == null ? null : activityRef.get();
        // A finishing or destroyed Activity is rejected too, because the SDK's native loader is
        // created from it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        TTAdNative adNative = null;
        TTAdManager manager = TTAdSdk.getAdManager();
        if(manager != null) {
            adNative = manager.createAdNative(activity);
        }
        // adNative stays null both when the SDK has no ad manager and when it returns no loader,
        // and both cases are reported as 992006.
        if(adNative == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            // Sizes are in dp. A positive tracker.pageIndex is used as the width; otherwise the
            // screen width in dp is used.
            int width = tracker.pageIndex;
            if(width <= 0) {
                width = (int)(DisplayUtils.getScreenWidthDp(activity));
            }
            // Without a positive tracker.pageSize, the height comes from the width and the
            // banner_size ratio. For example, a 360 dp width with the default 6.4 gives 360 / 6.4
            // = 56.25, truncated to 56 dp.
            int height = tracker.pageSize;
            if(height <= 0) {
                float bannerSize = requestConfig.extras.getFloat("banner_size", 6.4f);
                height = (int)(width / bannerSize);
            }
            AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(requestConfig.placement)
                .setSupportDeepLink(true)
                .setAdCount(1)
                // 期望模板广告 view 的 size，单位 dp
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(DisplayUtils.dp2px(activity, width), DisplayUtils.dp2px(activity, height))
                .setAdLoadType(TTAdLoadType.PRELOAD)
                ;
            // The mediation settings sit in their own try, so a failure there only drops them and
            // the request still goes out. Sound is on, at volume 1, only when tracker.isEnabled is
            // true.
            try {
                MediationAdSlot slot = new MediationAdSlot.Builder()
                    .setMuted(!tracker.isEnabled)
                    .setVolume(tracker.isEnabled ? 1 : 0)
                    .setExtraObject("key_baidu_cache_video_only_wifi", true)
                    .setExtraObject("key_gdt_min_video_duration", 1000)
                    .setExtraObject("key_gdt_max_video_duration", 60000)
                    .build();
                builder.setMediationAdSlot(slot);
            } catch (Throwable e) {
            }
            // The request is asynchronous: results arrive on this object through
            // onNativeExpressAdLoad or onError.
            adNative.loadBannerExpressAd(builder.build(), this);
        } catch (Throwable e) {
            // Any exception while building or sending the request becomes a message carrying
            // CODE_PREFIX and is reported as 992002.
            String tipsInfo = ErrorFormatter.formatError(CODE_PREFIX, "loadBannerExpressAd error", e, CODE_PREFIX + "_");
            reportError(ErrorCodes.errorCode992002, tipsInfo);
        }
    }

    @Override
    public void detach() {
        // Clearing the SoftReference as well as nulling the field means a later load2 stops at
        // once with 992012.
        requestHandler = null;
        if(activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    // 发生错误
    @Override
    public void onError(int code, String message) {
        // The failure is logged for frequency control before it is passed on to the loader'message error
        // path.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if(list == null || list.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        // Only the first ad is used, which matches the setAdCount(1) in the slot.
        TTNativeExpressAd ad = list.get(0);
        if(ad == null){
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        // A null list, a null first entry and an exception while wrapping all end in the same
        // 992008 empty-result error.
        AdUnit adUnit = null;
        try {
            AdResponseHandler response = wrapAd(ad);
            adUnit = new AdUnit(this, response);
        } catch (Throwable e) {
        }
        if(adUnit == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            addItem(adUnit);
        }
    }
}
