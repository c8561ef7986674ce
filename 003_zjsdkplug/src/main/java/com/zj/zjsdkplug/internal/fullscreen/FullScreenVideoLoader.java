/*
 * Loads one Octopus full-screen video ad and hands it to the loader as an AdUnit. load2 needs a
 * live activity, sets two class-level Octopus options, builds a listener chosen by adType and
 * starts the SDK load. When the SDK answers, the listener builds a wrapper for the same adType and
 * keeps it through handleAdReady for later show, click and close callbacks, then adds it to the
 * loader. A failure is recorded with frequency control and reported instead, and the listener lets
 * go of the loader after the first load result.
 */
package com.zj.zjsdkplug.internal.fullscreen;

import android.app.Activity;

import com.octopus.ad.FullScreenVideoAd;
import com.octopus.ad.FullScreenVideoAdListener;
import com.octopus.ad.Octopus;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 * FullScreenVideo loader.
 */
public class FullScreenVideoLoader extends AbstractAdLoader {

    public static final String logTag = "-3210";
    public SoftReference<Activity> activityRef;
    public FullScreenVideoAd ad;
    public FullScreenAdListener listener;

    public FullScreenVideoLoader(
            SoftReference<Activity> activityRef,
            AdRequestHandler handler,
            AdStrategy strategy,
            AdRequestParams params
    ) {
        super(handler, strategy, params);
        if (activityRef != null) {
            // Wraps the caller's activity in a new SoftReference owned by this loader, so clearing
            // it in detach leaves the caller's reference alone; an already cleared reference
            // yields a wrapper around null, and load2 then reports 992012.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        SoftReference<Activity> activityRef = this.activityRef;
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    // Both calls go to the Octopus class, not to this ad, and their failures are
                    // swallowed so loading still goes ahead; direct download is on only when the
                    // extras do not ask for a confirm dialog.
                    Octopus.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
                } catch (Throwable ignored) {
                }
                try {
                    Octopus.setTimeout(requestConfig.getTimeoutMs());
                } catch (Throwable ignored) {
                }
                try {
                    // The listener must exist before the ad, which takes it in its constructor; ad
                    // is stored before loadAd because onAdLoaded reads loader.ad.
                    listener = createListener();
                    ad = new FullScreenVideoAd(activity, requestConfig.placement, listener);
                    ad.loadAd();
                } catch (Throwable throwable) {
                    reportError(ErrorCodes.errorCode992002,
                        ErrorFormatter.formatError(logTag, "loadAd error", throwable, "-3210_"));
                }
                // Returning here keeps the missing-activity error below for the case where no live
                // activity was found.
                return;
            }
        }
        reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }

    @Override
    public void detach() {
        requestHandler = null;
        if (activityRef != null) {
            // clear() empties only the copy this loader made in its constructor.
            activityRef.clear();
            activityRef = null;
        }
        ad = null;
        listener = null;
    }

    // Picks the listener matching the loader's ad type.
    public final FullScreenAdListener createListener() {
        // adType 0 maps to the reward listener, 1 to the plain video listener, and 2 and 3 share
        // the full-screen listener; any other value returns null.
        FullScreenAdListener listener = null;
        switch (adType) {
            case 0: {
                listener = new OctopusRewardVideoAd.OctopusRewardVideoAdListener(this);
            }
            break;
            case 1: {
                listener = new OctopusFullScreenVideoAd.OctopusFullScreenVideoAdListener(this);
            }
            break;
            case 2:
            case 3: {
                listener = new OctopusFullScreenAd.OctopusFullScreenAdListener(this);
            }
            break;
        }
        return listener;
    }

    public abstract static class FullScreenAdListener implements FullScreenVideoAdListener {

        public FullScreenVideoLoader loader;

        public FullScreenAdListener(FullScreenVideoLoader strategyMaterialLoaderForAd) {
            this.loader = strategyMaterialLoaderForAd;
        }

        /**
         * Uses the same adType mapping as createListener, which is what lets each subclass cast
         * the wrapper in handleAdReady: for example adType 1 builds an OctopusFullScreenVideoAd,
         * received by OctopusFullScreenVideoAdListener. Other adType values return null without
         * calling handleAdReady.
         */
        public final AdResponseHandler createAdWrapper(FullScreenVideoAd ad) {
            AdResponseHandler wrapper = null;
            switch (loader.adType) {
                case 0: {
                    wrapper = new OctopusRewardVideoAd(ad, loader.activityRef);
                }
                break;
                case 1: {
                    wrapper = new OctopusFullScreenVideoAd(ad);
                }
                break;
                case 2:
                case 3: {
                    wrapper = new OctopusFullScreenAd(ad);
                }
                break;
            }
            if (wrapper == null) {
                return null;
            }
            handleAdReady(wrapper);
            return wrapper;
        }

        public abstract void handleAdReady(AdResponseHandler wrapper);

        @Override
        public void onAdLoaded() {
            if (loader == null) {
                return;
            }
            AdUnit wrapper = null;
            try {
                // If building the wrapper or the AdUnit throws, wrapper stays null and the loader
                // gets 992008 instead of an item.
                wrapper = new AdUnit(loader, createAdWrapper(loader.ad));
            } catch (Throwable ignored) {
            }
            if (wrapper != null) {
                loader.addItem(wrapper);
            } else {
                loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }
            // Dropping the loader makes any repeated load or failure callback a no-op, so at most
            // one result reaches the loader.
            loader = null;
        }

        @Override
        public void onAdCacheLoaded() {
            // Not used
        }

        @Override
        public void onAdCacheLoaded(boolean cached) {
            // Not used
        }

        @Override
        public void onAdFailedToLoad(int resultCode) {
            FullScreenVideoLoader current = loader;
            if (current != null) {
                // Frequency control records the failure before the loader receives the SDK result
                // code as its error.
                AdFrequencyControl.reportEvent(current.requestConfig, 4, resultCode, "onAdFailed");
                current.reportError(resultCode, "onAdFailed");
                loader = null;
            }
        }
    }
}
