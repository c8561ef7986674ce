package com.zj.zjsdkplug.internal.channel26feed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyFeed;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.nativead11.JyExpressAd;
import com.zj.zjsdkplug.internal.nativead11.JyNativeAdData;
import com.zj.zjsdkplug.internal.nativead11.JyTemplateAd;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Loads one JY feed (self-render) ad, as the JY native express loader does, and picks the wrapper
 * from the ad type: a splash (0) gets the feed-as-splash form, a native placement (7) the native
 * (extraTypeCode 0) or movie (1) form, an express/banner placement (4, 5) the express card and a
 * draw placement (6) the draw view.
 */
public class Channel26FeedAdLoader extends AbstractAdLoader implements JyAdNative.FeedAdLoadListener {
    public static final String logCode = "-5261";
    public SoftReference<Activity> activityRef;

    public Channel26FeedAdLoader(@Nullable SoftReference<Activity> activityRef, AdRequestHandler handler,
                                 AdStrategy strategy, AdRequestParams params) {
        super(handler, strategy, params);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Nullable
    public final AdResponseHandler createAdWrapper(JyFeed feed) {
        switch (adType) {
            case 0:
                return new JyTemplateAd(feed, activityRef);
            case 4:
            case 5:
                return new JyFeedExpressAd(feed);
            case 6:
                return new JyFeedDrawAd(feed);
            case 7:
                if (tracker.extraTypeCode == 0) {
                    return new JyNativeAdData(feed);
                } else if (tracker.extraTypeCode == 1) {
                    return new JyExpressAd(feed);
                }
                return null;
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            JyAdNative adNative = AdSdk.getAdManager().createAdNative(context);
            adNative.loadFeedAd(new AdCode.Builder()
                    .setCodeId(requestConfig.placement)
                    .setAdCount(1)
                    .setMute(!tracker.isEnabled)
                    .build(), this);
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logCode, "loadFeedAd error", th, logCode + "_"));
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
    public void onError(int code, String message) {
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    @Override
    public void onFeedAdLoad(List<JyFeed> list) {
        AdUnit adUnit = null;
        JyFeed feed;
        if (list != null && !list.isEmpty() && (feed = list.get(0)) != null) {
            try {
                adUnit = new AdUnit(this, createAdWrapper(feed));
            } catch (Throwable ignored) {
            }
        }
        if (adUnit == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            addItem(adUnit);
        }
    }
}
