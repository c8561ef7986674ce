/*
 * Loads one Octopus InterstitialAd for an Activity. load2 checks that the Activity is still alive,
 * applies global download and timeout settings, builds the ad with an adType-specific listener and
 * starts loading. The listener is a subclass of AdListener. On load it wraps the loader's ad field
 * into an AdUnit and binds the wrapper to itself; on failure it reports the error. It then drops
 * its owner, so at most one result is reported. adType 1 maps to the Alt classes, 2 or 3 to the
 * plain ones.
 */
package com.zj.zjsdkplug.internal.octopus;

import android.app.Activity;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;
import com.octopus.ad.Octopus;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 * 章鱼   插屏广告请求器
 *
 */
public class OctopusInterstitialLoader extends AbstractAdLoader {
    private final static String TAG = "-2210";

    /**
     * Both fields are kept so AdListener.onAdLoaded can read owner.ad; detach clears them.
     */
    private AdListener listener;
    private InterstitialAd ad;

    /**
     * A fresh SoftReference to the caller's Activity, so clearing it in detach leaves the caller's
     * reference intact.
     */
    private SoftReference<Activity> activityRef;

    public OctopusInterstitialLoader(SoftReference<Activity> activityRef, AdRequestHandler storageNode, AdStrategy adStrategy, AdRequestParams requestConfig) {
        super(storageNode, adStrategy, requestConfig);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }

    @Override
    public void load2() {
        final Activity activity;
        // A missing, collected, finishing or destroyed Activity is reported as 992012 and no
        // request is made.
        if (activityRef == null || (activity = activityRef.get()) == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
            return;
        }

        try {
            // Direct download is off when the download confirm dialog is on.
            Octopus.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
        } catch (Throwable ignored) {
        }

        // The timeout is set globally on Octopus before each load; if setting it throws, loading
        // continues with whatever timeout was already in effect.
        try {
            Octopus.setTimeout(requestConfig.getTimeoutMs());
        } catch (Throwable ignored) {
        }

        try {
            // The listener must exist before the ad because the constructor takes it; for an
            // adType outside 1 to 3, createListener returns null.
            listener = createListener();

            ad = new InterstitialAd(activity, requestConfig.placement, listener);
            if (AdConfigUtil.isClickToClose(requestConfig)) {
                // Enabled only when AdConfigUtil.isClickToClose says so for this request.
                ad.setClickBackClose(true);
            }
            // Result arrives later on the listener; an exception from construction or loadAd is
            // reported here as 992002.
            ad.loadAd();
        } catch (Throwable e2) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadAd error", e2, "-2210_"));
        }
    }

    @Override
    public void detach() {
        // Clears the handler, Activity reference, ad and listener; a listener already registered
        // with the SDK still holds this loader as owner until its first load callback.
        this.requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        this.ad = null;
        this.listener = null;
    }


    private AdListener createListener() {
        switch (adType) {
            case 1: {
                return new OctopusInterstitialAdAlt.EventListener(this);
            }
            case 2:
            case 3: {
                return new OctopusInterstitialAd.EventListener(this);
            }
        }
        return null;
    }

    /**
     * Holds its owner loader only until the first onAdLoaded or onAdFailedToLoad, then nulls it,
     * so the loader gets at most one success or error.
     */
    public static abstract class AdListener implements InterstitialAdListener {
        private OctopusInterstitialLoader owner;

        AdListener(OctopusInterstitialLoader requester) {
            this.owner = requester;
        }

        @Override
        public void onAdLoaded() {
            if (owner == null) {
                return;
            }
            AdUnit ad = null;
            try {
                // owner.ad was assigned in load2 before loadAd was called, so it refers to the ad
                // whose load just finished unless detach has cleared it.
                ad = new AdUnit(owner, createAdWrapper(owner.ad));
            } catch (Throwable ignored) {
            }
            if (ad != null) {
                owner.addItem(ad);
            } else {
                // Reached when wrapping throws; the failure is reported as 992008 instead of
                // escaping into the SDK callback.
                owner.reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            }
            owner = null;
        }

        /**
         * Cache-load callbacks are ignored; only onAdLoaded produces an AdUnit.
         */
        @Override
        public void onAdCacheLoaded(boolean cached) {
        }

        @Override
        public void onAdCacheLoaded() {
        }

        /**
         * 这里可能 owner 为 null
         *
         * @param code 状态码
         */
        @Override
        public void onAdFailedToLoad(int code) {
            if (owner != null) {
                // Records a type-4 frequency event and the error with the SDK code and a fixed
                // message, then drops owner so any later callback does nothing.
                AdFrequencyControl.reportEvent(owner.requestConfig, 4, code, "onAdFailed");
                owner.reportError(code, "onAdFailed");
                owner = null;
            }
        }

        private AdResponseHandler createAdWrapper(InterstitialAd ad) {
            AdResponseHandler wrapper;

            // owner is non-null here because onAdLoaded returns early when it is null.
            switch (owner.adType) {
                case 1: {
                    wrapper = new OctopusInterstitialAdAlt(ad);
                    break;
                }
                case 2:
                case 3: {
                    wrapper = new OctopusInterstitialAd(ad);
                    break;
                }
                default: {
                    return null;
                }
            }

            // Binds the new wrapper to the listener before returning, so show, click and close
            // callbacks can reach its session.
            onWrapperCreated(wrapper);

            return wrapper;
        }

        /**
         * Lets each subclass keep the wrapper in its own typed field.
         */
        protected abstract void onWrapperCreated(AdResponseHandler wrapper);
    }

}
