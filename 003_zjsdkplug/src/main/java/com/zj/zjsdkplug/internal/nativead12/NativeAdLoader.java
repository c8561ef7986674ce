/*
 * Requests one self-rendered native ad through the NativeAd SDK for a given Activity and turns the
 * result into an AdUnit or an error report. load2 checks the Activity, builds a callback for ad
 * types 4 and 5, and starts the load with a width and height. The callback then adds the item or
 * reports the failure to the loader, and drops its reference. detach releases the Activity, the ad
 * and the listener.
 */
package com.zj.zjsdkplug.internal.nativead12;

import android.app.Activity;
import android.view.View;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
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

/**
 * 自渲染模板广告数据获取封装；
 */
public class NativeAdLoader extends AbstractAdLoader {
    public static final String LOG_TAG = "-5150";

    public final int adType;
    public int adWidth;
    public int adHeight;
    public SoftReference<Activity> activityRef;

    public NativeAd nativeAd;

    public NativeAdCallback listener;

    /**
     * Keeps its own SoftReference to the caller's Activity. Width and height are copied from
     * tracker.pageIndex and tracker.pageSize when request parameters exist; otherwise they stay 0.
     */
    public NativeAdLoader(SoftReference<Activity> activity, AdRequestHandler pipeline, AdStrategy adConfig, AdRequestParams
            reqParams) {
        super(pipeline, adConfig, reqParams);
        if (activity != null) {
            activityRef = new SoftReference<>(activity.get());
        }
        // Defaults to 1 when the strategy has no native_ad_type extra; only 4 and 5 get a listener
        // and content.
        adType = adConfig.extras.getInt("native_ad_type", 1);
        if (reqParams != null) {
            adWidth = tracker.pageIndex;
            adHeight = tracker.pageSize;
        }
    }

    @Override
    public void load2() {
        // A missing or cleared reference, or a finishing or destroyed Activity, ends as error
        // 992012 without a load.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            try {
                listener = createListener();
                nativeAd = new NativeAd(activity, requestConfig.placement, listener, requestConfig.getTimeoutMs(), adType);
                // A non-positive configured width falls back to the screen width, so adWidth 0 on
                // a 1080 px screen loads at 1080. The height passes through even when it is 0.
                int width = adWidth > 0 ? adWidth : DisplayUtils.getScreenWidth(activity);
                nativeAd.loadAd(width, adHeight);
            } catch (Throwable t) {
                String msg = ErrorFormatter.formatError(LOG_TAG, "loadAd error", t, LOG_TAG + "_");
                reportError(ErrorCodes.errorCode992002, msg);
            }
        } else {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
        }
    }

    public final NativeAdCallback createListener() {
        // 仅类型 4、5 提供监听
        if (adType == 4 || adType == 5) {
            return new NativeAdView.NativeAdEventListener2(this);
        } else {
            return null;
        }
    }


    @Override
    public void detach() {
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        nativeAd = null;
        listener = null;
    }

    public static abstract class NativeAdCallback implements NativeAdListener {

        /**
         * Cleared after the first load result, so later onAdFailed or onAdLoaded calls are
         * ignored.
         */
        public NativeAdLoader provider;

        public NativeAdCallback(NativeAdLoader provider) {
            this.provider = provider;
        }

        @Override
        public void onAdFailed(int code) {
            if (provider != null) {
                // The failure is recorded through AdFrequencyControl, with the value 4 and the
                // SDK's code, before the loader reports it.
                AdFrequencyControl.reportEvent(
                        provider.requestConfig,
                        4,
                        code,
                        "onAdFailed");
                provider.reportError(code, "onAdFailed");
                provider = null;
            }
        }

        @Override
        public void onAdLoaded(View view) {
            if (provider != null) {
                AdUnit item = null;
                // If building the AdUnit or its content throws, item stays null and the load is
                // reported as error 992008.
                try {
                    item = new AdUnit(provider, createAdContent(provider.nativeAd, view));
                } catch (Throwable t) {
                }
                if (item != null) {
                    provider.addItem(item);
                } else {
                    provider.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                provider = null;
            }
        }

        public final AdResponseHandler createAdContent(NativeAd ad, View adView) {
            AdResponseHandler content = null;
            if (provider.adType == 4 || provider.adType == 5) {
                content = new NativeAdView(ad, adView);
                // onContentCreated runs before the AdUnit is added, so the subclass already holds
                // the view when addItem runs.
                onContentCreated(content);
            }
            return content;
        }

        public abstract void onContentCreated(AdResponseHandler content);
    }
}
