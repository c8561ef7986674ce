/*
 * Loads one full-screen video from the zjdsp SDK per request. load2 checks the activity, sets the
 * SDK's download and timeout options, builds a listener chosen by adType and starts the load. When
 * the load succeeds, the listener wraps loader.ad in the reward, direct or basic response for that
 * adType and adds it to the loader as an AdUnit. When it fails, the listener reports the error.
 * Either way the listener reports at most once, because it then clears its loader reference.
 * detach drops the references the loader holds.
 */
package com.zj.zjsdkplug.internal.fullscreen2;

import android.app.Activity;

import com.zj.zjdsp.ad.FullScreenVideoAd;
import com.zj.zjdsp.ad.FullScreenVideoAdListener;
import com.zj.zjdsp.ad.JXAd;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class FullScreenVideoLoader extends AbstractAdLoader {

    public static final String ERROR_TAG = "-3214";

    public FullScreenVideoAd ad;
    public LoadListener listener;
    public SoftReference<Activity> activityRef;

    public FullScreenVideoLoader(SoftReference<Activity> activityRef,
                                 AdRequestHandler pipeline,
                                 AdStrategy requestConfig,
                                 AdRequestParams storage) {
        super(pipeline, requestConfig, storage);
        // A fresh SoftReference to the same activity, so clearing it in detach leaves the caller's
        // reference untouched.
        if (activityRef != null)
            this.activityRef = new SoftReference<>(activityRef.get());
    }

    @Override
    public void load2() {
        Activity activity = null;
        if (activityRef != null)
            activity = activityRef.get();
        // With a missing, finishing or destroyed activity no load starts; error 992012 is reported
        // instead.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
        } else {
            try {
                // Direct download is on only when the config does not ask for a confirm dialog.
                JXAd.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
            } catch (Throwable ignored) {
            }
            try {
                // A failure in either SDK setting is ignored, and loading goes ahead with whatever
                // the SDK already had.
                JXAd.setTimeout(requestConfig.getTimeoutMs());
            } catch (Throwable ignored) {
            }
            try {
                // The listener is built first because the SDK ad's constructor takes it; for an
                // adType outside 0 to 3 it is null.
                listener = createListener();
                ad = new FullScreenVideoAd(activity, requestConfig.placement, listener);
                // The ad is stored in the field before loadAd, because onAdLoaded reads it back
                // through loader.ad.
                ad.loadAd();
            } catch (Throwable tr) {
                // Any exception while building or loading is formatted into error 992002.
                reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadAd error", tr, ERROR_TAG + "_"));
            }
        }
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }

    @Override
    public void detach() {
        // References are only dropped here, and the ad is not destroyed.
        this.requestHandler = null;
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.ad = null;
        this.listener = null;
    }

    // 0: reward, 1: direct, 2 and 3: basic
    public final LoadListener createListener() {
        // These cases must match createAd below, since each listener's onAdWrapped casts to the
        // wrapper type that createAd builds for the same adType.
        switch (adType) {
            case 0:
                return new FullScreenVideoRewardAd.RewardAdListener2(this);
            case 1:
                return new FullScreenVideoDirectAd.DirectAdListener(this);
            case 2:
            case 3:
                return new FullScreenVideoBasicAd.BasicAdListener(this);
            default:
                return null;
        }
    }

    public static abstract class LoadListener implements FullScreenVideoAdListener {

        public FullScreenVideoLoader loader;

        public LoadListener(FullScreenVideoLoader loader) {
            this.loader = loader;
        }

        /**
         * Only adType 0 passes the activity reference to its wrapper; an unknown adType returns
         * null without calling onAdWrapped.
         */
        public final AdResponseHandler createAd(FullScreenVideoAd ad) {
            AdResponseHandler h = null;
            switch (loader.adType) {
                case 0:
                    h = new FullScreenVideoRewardAd(ad, loader.activityRef);
                    break;
                case 1:
                    h = new FullScreenVideoDirectAd(ad);
                    break;
                case 2:
                case 3:
                    h = new FullScreenVideoBasicAd(ad);
                    break;
                default:
                    return null;
            }
            // The subclass receives the wrapper before createAd returns, so show and click
            // callbacks can reach its session.
            onAdWrapped(h);
            return h;
        }

        public abstract void onAdWrapped(AdResponseHandler ad);

        @Override
        public void onAdLoaded() {
            // A null loader means a result was already delivered or detach ran, so duplicate
            // callbacks are ignored.
            if (loader == null)
                return;
            AdUnit session = null;
            try {
                // If createAd or the AdUnit constructor throws, session stays null and the load is
                // reported as error 992008.
                session = new AdUnit(loader, createAd(loader.ad));
            } catch (Throwable ignored) {
            }
            if (session != null) {
                loader.addItem(session);
            } else {
                loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }
            // Cleared after success, so a later onAdLoaded or onAdFailedToLoad from the SDK does
            // nothing.
            loader = null;
        }

        /**
         * Cache callbacks are not used; only onAdLoaded completes a load.
         */
        @Override
        public void onAdCacheLoaded(boolean cached) {
        }

        @Override
        public void onAdCacheLoaded() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (loader != null) {
                // The SDK's error code is recorded with frequency control first and then passed to
                // the loader unchanged.
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, errorCode, "onAdFailed");
                loader.reportError(errorCode, "onAdFailed");
                loader = null;
            }
        }

    }

}
