package com.zj.zjsdkplug.internal.fullscreen30;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.fullscreen.FullScreenVideoAd;
import com.meishu.sdk.core.ad.fullscreen.FullScreenVideoAdEventLoader;
import com.meishu.sdk.core.ad.fullscreen.FullScreenVideoAdLoadListener;
import com.meishu.sdk.core.utils.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;

import java.lang.ref.SoftReference;

/**
 * Loads a Meishu (network 30) full-screen video for an interstitial or full-screen placement
 * (types 2 and 3), as the Meishu interstitial loader does, and hands the wrapped ad to the
 * pipeline.
 */
public class FullScreenVideoAdapter extends AbstractAdLoader implements FullScreenVideoAdLoadListener {
    public static final String platformCode = "-3300";

    public FullScreenVideoAdEventLoader eventLoader;
    public SoftReference<Activity> activityRef;

    public FullScreenVideoAdapter(SoftReference<Activity> activity, AdRequestHandler handler,
                                  AdStrategy strategy, AdRequestParams tracker) {
        super(handler, strategy, tracker);
        if (activity != null) {
            this.activityRef = new SoftReference<>(activity.get());
        }
    }

    @Override
    public void load2() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(992012, "Activity 为空或 Finished");
            return;
        }
        try {
            MsAdSlot slot = new MsAdSlot.Builder()
                    .setPid(requestConfig.placement)
                    .setFetchCount(1)
                    .setVideoMute(!tracker.isEnabled)
                    .setIsClickToClose(AdConfigUtil.isClickToClose(requestConfig))
                    .build();
            eventLoader = new FullScreenVideoAdEventLoader(activity, slot, this);
            eventLoader.loadAd();
        } catch (Throwable e) {
            reportError(992002, ErrorFormatter.formatError(platformCode, "loadAd error", e, platformCode + "_"));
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

    @Override
    public void onLoadSuccess(FullScreenVideoAd ad) {
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, adType == 2 || adType == 3 ? new FullScreenVideoAdWrapper(eventLoader, ad) : null);
        } catch (Throwable ignore) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(992008, "渠道返回为空");
        }
    }

    @Override
    public void onLoadFail(AdError adError) {
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }
}
