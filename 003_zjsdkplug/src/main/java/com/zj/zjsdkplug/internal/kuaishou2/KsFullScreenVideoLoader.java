/*
 * Loads one Kuaishou full-screen video ad and wraps it in a response object that matches the
 * requested ad type. load2 checks the SDK load manager and the numeric placement, builds the scene
 * and registers this object as the listener. The SDK then calls onFullScreenVideoAdLoad or
 * onError, which either passes an AdUnit to addItem or reports an error code. detach drops the
 * request handler and the activity reference.
 */
package com.zj.zjsdkplug.internal.kuaishou2;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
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
import java.util.HashMap;
import java.util.List;

/**
 * 全屏视频广告
 */
public class KsFullScreenVideoLoader extends AbstractAdLoader implements KsLoadManager.FullScreenVideoAdListener {
    public static final String ERROR_CODE_PREFIX = "-3010";
    public SoftReference<Activity> activityRef;

    public KsFullScreenVideoLoader(SoftReference<Activity> activityRef, AdRequestHandler pipeline, AdStrategy config, AdRequestParams tracker) {
        super(pipeline, config, tracker);
        if (activityRef != null) {
            // Keeps its own soft reference to the same activity rather than sharing the caller's,
            // so clearing it in detach leaves the caller's reference untouched.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    public KsFullScreenVideoLoader(AdRequestHandler pipeline, AdStrategy config, AdRequestParams tracker) {
        super(pipeline, config, tracker);
    }

    @Override public void load2() {
        KsLoadManager thiz = KsAdSDK.getLoadManager();
        // A null manager means the SDK is not initialized, reported as 992006.
        if (thiz == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        long posId = 0;
        try {
            // The placement must parse as a long, such as "12345". Anything else, including null,
            // is reported as 992007.
            posId = Long.parseLong(this.requestConfig.placement);
        } catch (NumberFormatException e) {
            reportError(ErrorCodes.errorCode992007, "渠道配置错误");
            return;
        }

        try {
            KsScene.Builder builder = new KsScene.Builder(posId);
            AdRequestParams reportSession = this.tracker;
            // Only reward requests (adType 1) with tracking enabled and a protocol version above 1
            // attach the user id and the JSON payload to the reward callback.
            if (adType == 1 && reportSession.adEnabled && reportSession.protocolVersion > 1) {
                HashMap<String, String> extraData = new HashMap<>();
                extraData.put("thirdUserId", reportSession.userId);
                extraData.put("extraData", reportSession.jsonPayload);
                builder.rewardCallbackExtraData(extraData);
            }
            thiz.loadFullScreenVideoAd(builder.build(), this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE_PREFIX, "loadFullScreenVideoAd error", e, ERROR_CODE_PREFIX + "_"));
        }
    }

    @Override public void detach() {
        this.requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override public void onError(int errorCode, String msg) {
        // The failure is first logged to frequency control with event code 4, then reported up.
        AdFrequencyControl.reportEvent(this.requestConfig, 4, errorCode, msg);
        reportError(errorCode, msg);
    }

    @Override public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {

    }

    @Override public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
        KsFullScreenVideoAd ksAd = null;
        // Only the first ad in the list is used. A null or empty list is reported as 992008.
        if (adList != null && !adList.isEmpty()) {
            ksAd = adList.get(0);
        }

        if (ksAd == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            AdUnit adUnit = null;
            // If building the wrapper throws, the ad is treated as an empty result and reported
            // the same way.
            try {
                adUnit = new AdUnit(this, createResponse(ksAd));
            } catch (Throwable th) {
                //ignored
            }
            if (adUnit != null) {
                addItem(adUnit);
            } else {
                reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }
        }
    }

    public final AdResponseHandler createResponse(KsFullScreenVideoAd ksFullScreenVideoAd) {
        // Maps adType to a wrapper: 0 gives splash, which also gets the activity reference; 1
        // gives reward; 2 and 3 give interstitial. Any other type returns null.
        switch (this.adType) {
            case 0:
                return new KsSplashFullScreenAd(ksFullScreenVideoAd, this.activityRef);
            case 2:
                return new KsInterstitialFullScreenAd(ksFullScreenVideoAd);
            case 3:
                return new KsInterstitialFullScreenAd(ksFullScreenVideoAd);
            case 1:
                return new KsRewardFullScreenAd(ksFullScreenVideoAd);
        }
        return null;
    }
}
