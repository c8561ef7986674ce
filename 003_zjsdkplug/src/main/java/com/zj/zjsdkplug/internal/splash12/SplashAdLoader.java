/*
 * Loads one splash ad through the TTAdSdk ad manager and feeds it into the AbstractAdLoader
 * pipeline. load2 checks the Activity and obtains a TTAdNative from the SDK. It then computes
 * pixel and dp sizes in calculateSize and starts loadSplashAd, with this object as the listener
 * and the request's timeout. The SDK reports back through onSplashLoadFail, onSplashRenderFail or
 * onSplashRenderSuccess. Only a rendered ad is wrapped by wrapAd into an AdUnit and added, while
 * failures go to reportError. detach clears the handler and the Activity reference.
 */
package com.zj.zjsdkplug.internal.splash12;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 * 穿山甲开屏广告加载
 */

public class SplashAdLoader extends AbstractAdLoader implements TTAdNative.CSJSplashAdListener {

    public static final String SPLASH_ERROR_CODE = "-0030";

    /**
     * This is the loader's own SoftReference to the caller's Activity. detach clears it without
     * touching the caller's reference.
     */
    public SoftReference<Activity> activityRef;

    public SplashAdLoader(SoftReference<Activity> activityRef, AdRequestHandler handler, AdStrategy adStrategy, AdRequestParams requestParams) {
        super(handler, adStrategy, requestParams);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {

        // A null reference is treated as a missing Activity, as in the banner loader.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        TTAdNative adNative = null;
        // A missing ad manager and a null TTAdNative are treated alike. Both are reported as
        // errorCode992006 and no load is attempted.
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager != null) {
            adNative = adManager.createAdNative(activity);
        }
        if (adNative == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }

        // In the order calculateSize returns them, the px pair sets the image size and the dp pair
        // sets the express view size.
        int[] size = calculateSize(activity);
        try {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(requestConfig.placement)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(size[0], size[1])
                    .setExpressViewAcceptedSize(size[2], size[3]);

            // Mediation options are optional: any failure while building them is swallowed, and
            // the slot is loaded without them. The shake button is on unless extras hold shakable
            // with a value other than 1; a missing key counts as 1.
            try {
                MediationAdSlot mediationSlot = new MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0f)
                        .setBidNotify(true)
                        .setSplashShakeButton(requestConfig.extras.getInt("shakable", 1) == 1)
                        .setSplashPreLoad(true) // 预加载
                        .build();
                builder.setMediationAdSlot(mediationSlot);
            } catch (Throwable t) {
            }

            // The request's timeout in milliseconds is passed to the SDK along with the slot and
            // this listener.
            adNative.loadSplashAd(builder.build(), this, requestConfig.getTimeoutMs());
        } catch (Throwable t) {
            // Exceptions from building the slot or starting the load become errorCode992002, with
            // an ErrorFormatter message carrying this class's prefix.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(SPLASH_ERROR_CODE, "loadSplashAd error", t, SPLASH_ERROR_CODE + "_"));
        }
    }

    /**
     * 返回 {图片宽 px, 图片高 px, 模板宽 dp, 模板高 dp}
     */
    public final int[] calculateSize(Activity activity) {
        // Width and height are chosen separately. A positive tracker value is used as dp and
        // converted to px: pageIndex for width and pageSize for height. Otherwise the screen size
        // in dp is used, truncated to int. If reading the screen fails, fixed sizes of 1080 px
        // wide and 1920 px high are used, and converted to dp for the render values. For example,
        // pageIndex 0 with pageSize 600 takes the screen width but a 600 dp height.
        int width, height;
        int renderWidth, renderHeight;
        if (tracker.pageIndex <= 0) {
            try {
                renderWidth = (int) DisplayUtils.getScreenWidthDp(activity);
                width = DisplayUtils.dp2px(activity, renderWidth);
            } catch (Throwable t) {
                renderWidth = DisplayUtils.px2dp(activity, 1080.0F);
                width = 1080;
            }
        } else {
            renderWidth = tracker.pageIndex;
            width = DisplayUtils.dp2px(activity, tracker.pageIndex);
        }
        if (tracker.pageSize <= 0) {
            try {
                renderHeight = (int) DisplayUtils.getScreenHeightDp(activity);
                height = DisplayUtils.dp2px(activity, renderHeight);
            } catch (Throwable t) {
                renderHeight = DisplayUtils.px2dp(activity, 1920.0F);
                height = 1920;
            }
        } else {
            renderHeight = tracker.pageSize;
            height = DisplayUtils.dp2px(activity, tracker.pageSize);
        }
        return new int[]{width, height, renderWidth, renderHeight};
    }

    @Override
    public void detach() {
        // Only the handler and the Activity are released; this class keeps no SDK loader to
        // destroy.
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Nothing is delivered on load; the ad is wrapped only once onSplashRenderSuccess fires.
     */
    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
    }

    public void onSplashLoadSuccess() {
    }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        // Load failures are counted by AdFrequencyControl and then reported. Render failures below
        // are handled the same way.
        AdFrequencyControl.reportEvent(requestConfig, 4, error.getCode(), error.getMsg());
        reportError(error.getCode(), error.getMsg());
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
        AdFrequencyControl.reportEvent(requestConfig, 4, error.getCode(), error.getMsg());
        reportError(error.getCode(), error.getMsg());
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        // A null ad and a failed AdUnit construction are both reported as errorCode992008, so a
        // broken callback never adds an item.
        if (csjSplashAd == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            AdUnit unit = null;
            try {
                unit = new AdUnit(this, wrapAd(csjSplashAd));
            } catch (Throwable t) {
            }
            if (unit == null) {
                reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            } else {
                addItem(unit);
            }
        }
    }

    public final AdResponseHandler wrapAd(CSJSplashAd ad) {
        // 仅类型 0 生成广告对象
        if (adType == 0) {
            return new SplashAdWrapper(ad);
        }
        return null;
    }
}
