/*
 * Requests draw-style express ads from the TT ad SDK and wraps the first result for the ad
 * pipeline. load2 needs a current activity and a TTAdNative from TTAdSdk, then builds an AdSlot.
 * The slot's size comes from tracker fields, with the screen size as fallback, and its count is
 * clamped to 1 to 3. The SDK answers through onNativeExpressAdLoad or onError. createAdWrapper
 * uses adType to choose between the view wrapper and the video wrapper, which is where draw and
 * drawVideo part.
 */
package com.zj.zjsdkplug.internal.ttdraw;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.internal.activitytrack.ActivityTracker;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

/**
 * TT 信息流（draw）加载器。
 * <p>
 * 此 Loader 负责向 TT SDK 请求 Draw 类型的 NativeExpressAd，并在此区分 draw 和 drawVideo。
 * </p>
 */
public class TtDrawFeedLoader extends AbstractAdLoader implements TTAdNative.NativeExpressAdListener {
    public static final String ERROR_CODE = "-6010";

    public TtDrawFeedLoader(AdRequestHandler requestHandler, AdStrategy requestHelper, AdRequestParams requestConfig) {
        super(requestHandler, requestHelper, requestConfig);
    }

    @Override
    public void load2() {
        // The current activity is used both to create TTAdNative and to measure the screen.
        // Without one, the request ends with errorCode992012.
        Context context = ActivityTracker.getInstance().getCurrentActivity();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
            return;
        }

        TTAdManager adManager = TTAdSdk.getAdManager();
        // A null ad manager and a null native object both end the request with errorCode992006.
        TTAdNative adNative = adManager == null ? null : adManager.createAdNative(context);
        if (adNative == null) {
            reportError(ErrorCodes.errorCode992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }

        try {
            // tracker.pageIndex is taken as the width in pixels; zero or a negative value falls
            // back to the screen width, so 0 on a screen 1080 pixels wide gives 1080.
            int widthPx = tracker.pageIndex;
            if (widthPx <= 0) {
                // 未指定尺寸时使用屏幕尺寸
                widthPx = (int) DisplayUtils.getScreenWidth(context);
            }

            // tracker.pageSize is taken as the height, with the same fallback to the screen
            // height.
            int heightPx = tracker.pageSize;
            if (heightPx <= 0) {
                heightPx = (int) DisplayUtils.getScreenHeight(context);
            }

            // The ad count is tracker.sortOrder clamped to 1 through 3: 0 becomes 1, 2 stays 2,
            // and 5 becomes 3.
            adNative.loadExpressDrawFeedAd(new AdSlot.Builder()
                    .setCodeId(requestConfig.placement)
                    .setSupportDeepLink(true)
                    .setAdCount(Math.min(Math.max(1, tracker.sortOrder), 3))
                    .setExpressViewAcceptedSize(widthPx, heightPx)
                    .build(), TtDrawFeedLoader.this);
        } catch (Throwable t) {
            // Any throw while measuring or requesting is reported as errorCode992002 with this
            // class's code.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "loadExpressDrawFeedAd error", t, "-6010_"));
        }
    }

    @Override
    public void onError(int code, String message) {
        // The error is recorded with AdFrequencyControl, passing 4, before being forwarded as is.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            // Only the first ad is wrapped, even when up to three were requested.
            TTNativeExpressAd ttAd = ads.get(0);
            if (ttAd != null) {
                AdUnit unit = null;
                try {
                    unit = new AdUnit(TtDrawFeedLoader.this, createAdWrapper(ttAd));
                } catch (Throwable ignored) {
                }
                if (unit != null) {
                    addItem(unit);
                    return;
                }
            }
        }
        // Covers a null or empty list, a null first ad, and a wrapper or AdUnit constructor that
        // threw.
        reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
    }

    /**
     * An adType of 4 or 5 gives the view wrapper, 6 gives the video wrapper, and any other value
     * returns null.
     */
    private AdResponseHandler createAdWrapper(TTNativeExpressAd ad) {
        switch (adType) {
            case 4:
            case 5:
                return new TtDrawViewAdWrapper(ad);

            case 6:
                return new TtDrawVideoAdWrapper(ad);

            default:
                return null;
        }
    }
}
