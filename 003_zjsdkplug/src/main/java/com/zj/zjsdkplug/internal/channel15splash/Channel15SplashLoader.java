package com.zj.zjsdkplug.internal.channel15splash;

import android.app.Activity;

import com.beizi.fusion.SplashAd;
import com.beizi.fusion.SplashAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 * Loads a BeiZi (network 15) splash ad and hands the wrapped result to the pipeline. The SDK
 * takes the listener when the ad is built, so this loader stays its listener and passes show,
 * click and close on to the wrapper once there is one.
 */
public class Channel15SplashLoader extends AbstractAdLoader implements SplashAdListener {
    public static final String CODE_TAG = "-0150";

    public SoftReference<Activity> activityRef;
    public SplashAd splashAd;
    public BeiZiSplashAd adapter;
    /** Set once the load result is reported, so a late load callback is ignored. */
    public boolean reported;

    public Channel15SplashLoader(SoftReference<Activity> activityRef, AdRequestHandler requestHandler,
                                 AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(requestHandler, adStrategy, adRequestParams);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            splashAd = new SplashAd(activity, requestConfig.placement, this, requestConfig.getTimeoutMs());
            splashAd.loadAd();
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(CODE_TAG, "loadAd error", th, CODE_TAG + "_"));
        }
    }

    @Override
    public void detach() {
        this.requestHandler = null;
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.splashAd = null;
    }

    @Override
    public void onAdLoaded() {
        if (reported) {
            return;
        }
        reported = true;
        AdUnit unit = null;
        try {
            adapter = adType == 0 ? new BeiZiSplashAd(splashAd) : null;
            unit = new AdUnit(this, adapter);
        } catch (Throwable ignore) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (reported) {
            return;
        }
        reported = true;
        AdFrequencyControl.reportEvent(requestConfig, 4, errorCode, "onAdFailedToLoad");
        reportError(errorCode, "onAdFailedToLoad");
    }

    @Override
    public void onAdShown() {
        if (adapter != null) {
            adapter.getAdData().expose();
        }
    }

    @Override
    public void onAdClicked() {
        if (adapter != null) {
            adapter.getAdData().reportClick();
        }
    }

    @Override
    public void onAdClosed() {
        if (adapter != null) {
            adapter.getAdData().reportRewardClose();
            // Cleared on close so no further events reach the unit.
            adapter = null;
        }
    }
}
