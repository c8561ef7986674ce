/*
 * Requests feed ads from the ad SDK and wraps the first ad returned in the holder type that
 * matches the configured ad type. load2 picks and checks a context, builds the ad slot from the
 * tracker and request config, and starts loadFeedAd with this object as listener. The SDK then
 * calls onFeedAdLoad or onError. A successful wrap adds one AdUnit; an empty list or a throw while
 * wrapping is reported as an empty channel response. detach drops the request handler and the
 * activity reference.
 */
package com.zj.zjsdkplug.internal.feed4;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.List;

public class TtFeedAdLoader extends AbstractAdLoader implements TTAdNative.FeedAdListener {
    public static final String ERROR_CODE = "-7030";

    @Nullable
    public SoftReference<Activity> activityRef;

    public TtFeedAdLoader(@Nullable SoftReference<Activity> ref,
                          AdRequestHandler _handler, AdStrategy adStrategy,
                          AdRequestParams _requestTracker) {
        super(_handler, adStrategy, _requestTracker);
        // A fresh soft reference to the same activity is made, so clearing it in detach leaves the
        // caller's reference intact.
        if (ref != null) activityRef = new SoftReference<>(ref.get());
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
    public void onError(int error, String msg) {
        // Failures are recorded for frequency control with event code 4 before going to the shared
        // error reporting.
        AdFrequencyControl.reportEvent(requestConfig, 4, error, msg);
        reportError(error, msg);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        TTFeedAd feedAd = null;
        if (list != null && !list.isEmpty()) {
            // Only the first ad is used, even though the slot may request up to three.
            feedAd = list.get(0);
        }
        AdUnit adUnit = null;
        if (feedAd != null) {
            AdResponseHandler adResponseHandler = null;
            try {
                adResponseHandler = createAd(feedAd);
                adUnit = new AdUnit(TtFeedAdLoader.this, adResponseHandler);
            } catch (Throwable ignored) {
            }
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }

    public final AdResponseHandler createAd(TTFeedAd feedAd) {
        // Type 6 uses TtFeedAdHolder, type 0 also receives the activity reference, and type 7
        // chooses by the tracker's extra type code. Any other ad type or extra type code returns
        // null.
        switch (adType) {
            case 4:
            case 5:
                return new TtFeedNativeAd(feedAd);
            case 6:
                return new TtFeedAdHolder(feedAd);
            case 7:
                switch (tracker.extraTypeCode) {
                    case 0:
                        return new TtFeedNativeAd2(feedAd);
                    case 1:
                        return new TtFeedVideoAd(feedAd);
                    default:
                        return null;
                }
            case 0:
                return new TtFeedRenderAd(feedAd, activityRef);
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        Context context = null;
        if (activityRef != null) {
            // The activity in the soft reference is preferred. If it is gone or was never given,
            // the application context from AdContext is used.
            context = activityRef.get();
        }
        if (context == null) {
            context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        }
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
            return;
        }
        // A finishing or destroyed activity is rejected with the same error as a missing context;
        // a non-activity context skips this check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
                return;
            }
        }
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative ttan = adManager != null ? adManager.createAdNative(context) : null;
        if (ttan == null) {
            reportError(ErrorCodes.errorCode992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }
        try {
            // The tracker's pageIndex and pageSize fields serve as the requested image width and
            // height.
            int pageWidth = tracker.pageIndex;
            int pageHeight = tracker.pageSize;
            // fall back to the screen width minus a margin and the configured aspect ratio
            if (pageWidth <= 0) {
                // With a screen width of 1080 and the default ratio 1.78, the width becomes 1032
                // and the height (int)(1032 / 1.78) = 579.
                pageWidth = DisplayUtils.getScreenWidth(context) - 48;
            }
            if (pageHeight <= 0) {
                pageHeight = (int) (pageWidth / requestConfig.extras.getFloat("native_size", 1.78F));
            }
            AdSlot.Builder builder = new AdSlot.Builder().setCodeId(requestConfig.placement)
                    .setSupportDeepLink(true)
                    .setAdCount(Math.min(Math.max(1, tracker.sortOrder), 3))
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .setImageAcceptedSize(pageWidth, pageHeight);
            try {
                // Mediation settings are optional; if building them throws, the plain slot is
                // still loaded. An enabled tracker means not muted at volume 1; otherwise muted at
                // volume 0.
                builder.setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(!tracker.isEnabled)
                        .setVolume(tracker.isEnabled ? 1 : 0)
                        .setExtraObject("key_baidu_cache_video_only_wifi", true)
                        .setExtraObject("key_gdt_min_video_duration", 1000)
                        .setExtraObject("key_gdt_max_video_duration", 60000)
                        .build());
            } catch (Throwable ignored) {
            }
            ttan.loadFeedAd(builder.build(), this);
        } catch (Throwable e) {
            // Covers only synchronous failures of slot building or the load call; errors the SDK
            // delivers later arrive through onError.
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(ERROR_CODE, "loadFeedAd error", e, ERROR_CODE + "_"));
        }
    }
}
