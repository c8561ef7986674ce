/*
 * Loads one interstitial ad through the SDK's event loader, which is tied to an Activity kept by
 * soft reference. load2 checks that the Activity is still alive, builds an ad slot from the
 * placement config and request params, and starts the load with this loader as the listener. A
 * unit is added only when the SDK reports a successful render, not when loading succeeds. Load and
 * per-ad failures both pass through frequency control and reportError. detach clears the handler,
 * the event loader and the Activity reference.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventLoader;
import com.meishu.sdk.core.utils.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class InterstitialLoader extends AbstractAdLoader implements
        com.meishu.sdk.core.ad.interstitial.InterstitialAdLoadListener {

    public static final String platformCode = "-2300";

    /**
     * Created anew on each load2 and handed to each wrapper built afterwards, and that wrapper
     * destroys it in onDestroy.
     */
    public InterstitialAdEventLoader eventLoader;
    public SoftReference<Activity> activityRef;

    public InterstitialLoader(SoftReference<Activity> activity, AdRequestHandler handler,
                       AdStrategy strategy, AdRequestParams tracker) {
        super(handler, strategy, tracker);
        if (activity != null) {
            // Copies the Activity into a soft reference owned by this loader, so clearing it in
            // detach leaves the caller's reference alone.
            this.activityRef = new SoftReference<>(activity.get());
        }
    }

    @Override
    public void load2() {
        Activity activity = activityRef == null ? null : activityRef.get();
        // The SDK loader is built on this Activity, so it must be present and neither finishing
        // nor destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            // Requests a single ad, mutes video when tracker.isEnabled is false, and turns on
            // auto-render. Units are created only from the render-success callback.
            MsAdSlot slot = new MsAdSlot.Builder()
                    .setPid(requestConfig.placement)
                    .setFetchCount(1)
                    .setVideoMute(!tracker.isEnabled)
                    .setAutoRender(true)
                    .setIsClickToClose(AdConfigUtil.isClickToClose(requestConfig))
                    .build();
            eventLoader = new InterstitialAdEventLoader(activity, slot, this);
            eventLoader.loadAd();
        } catch (Throwable e) {
            String msg = ErrorFormatter.formatError(platformCode,
                    "loadAd error", e, platformCode + "_");
            reportError(ErrorCodes.errorCode992002, msg);
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        eventLoader = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void handleLoadError(InterstitialAd interstitialAd,
                                AdError adError, int i) {
        // The ad and bidding-loss code arguments are not used. Only the SDK error code and message
        // are counted and reported.
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }

    public void onAdLoaded(InterstitialAd interstitialAd) {

    }

    /**
     * Builds a unit for the rendered ad. If wrapping throws, an empty-response error is reported
     * instead.
     */
    public void handleAdReady(InterstitialAd interstitialAd) {
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, wrapAd(interstitialAd));
        } catch (Throwable ignore) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    public final AdResponseHandler wrapAd(InterstitialAd interstitialAd) {
        int type = this.adType;
        switch (type) {
            // Ad types 2 and 3 share the same wrapper. Any other type gives null.
            case 2:
            case 3:
                return new InterstitialAdWrapper(eventLoader, interstitialAd);
        }
        return null;
    }

    @Override
    public void onLoadFail(AdError adError) {
        // The failure is counted as event type 4 in frequency control before being reported.
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }

    @Override
    public void onLoadSuccess(Object o) {
        InterstitialAd interstitialAd = (InterstitialAd) o;
        // 渲染成功后才触发ready
    }

    @Override
    public void onRenderSuccess(final Object o) {
        handleAdReady((InterstitialAd) o);
    }

    @Override
    public void onAdFail(Object ad, AdError adError, int biddingLossCode) {
        // A per-ad failure is handled the same way as a load failure.
        handleLoadError((InterstitialAd) ad, adError, biddingLossCode);
    }
}
