/*
 * Requests one full-screen video from AdSdk for requestConfig.placement and turns the result into
 * an AdUnit for the shared loader. load2 starts the request with this object as the load listener.
 * The SDK then calls back either onError, which reports a frequency-control event and the error,
 * or onFullScreenVideoAdLoad. That callback wraps the video in an adapter chosen by adType and
 * adds it. The optional activity reference is handed on only to the activity-based adapter.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo3;

import android.app.Activity;
import android.content.Context;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyFullScreenVideo;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class JyFullScreenVideoLoader extends AbstractAdLoader implements JyAdNative.FullScreenVideoAdLoadListener {
    public SoftReference<Activity> activityRef;

    public static final String AD_CODE = "-3260";

    public JyFullScreenVideoLoader(AdRequestHandler handler, AdStrategy strategy, AdRequestParams tracker) {
        super(handler, strategy, tracker);
    }

    public JyFullScreenVideoLoader(SoftReference<Activity> activityRef, AdRequestHandler handler, AdStrategy strategy, AdRequestParams tracker) {
        super(handler, strategy, tracker);
        if (activityRef != null) {
            // Keeps its own SoftReference to the same activity. With the three-argument
            // constructor the field stays null, and the activity adapter then relies on the
            // container's context.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        // The context from AdContext is used for the request. Without one, the load fails with
        // errorCode992012 before the SDK is touched.
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            // The request is built muted. Any throw while creating the native loader or starting
            // the request is reported as errorCode992002 with a formatted message.
            AdSdk.getAdManager().createAdNative(context)
                    .loadFullScreenVideoAd(new AdCode.Builder()
                    .setCodeId(requestConfig.placement)
                    .setOrientation(1)
                    .setMute(true)
                    .build(), this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(AD_CODE, "loadFullScreenVideoAd error", e, AD_CODE + "_"));
        }
    }

    @Override
    public void onError(int code, String msg) {
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onFullScreenVideoAdLoad(JyFullScreenVideo ad) {
        AdUnit unit = null;
        try {
            // Only a throw here leaves unit null and produces errorCode992008. A null adapter from
            // createAdapter is passed to AdUnit unchanged.
            unit = new AdUnit(this, createAdapter(ad));
        } catch (Throwable ignored) {

        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    // the ad type decides which adapter wraps the loaded video
    public final AdResponseHandler createAdapter(JyFullScreenVideo jyVideo) {
        AdResponseHandler adapter = null;
        // Example: adType 0 gives the activity adapter with activityRef, 1 gives the rewarded one,
        // and 2 or 3 give the interstitial one. Any other value returns null.
        switch (adType) {
            case 0:
                adapter = new JyFullScreenVideoActivityAd(jyVideo, activityRef);
                break;
            case 1:
                adapter = new JyFullScreenVideoPlayAd(jyVideo);
                break;
            case 2:
            case 3:
                adapter = new JyFullScreenVideoAd(jyVideo);
                break;
            default:
                break;
        }
        return adapter;
    }
}
