/*
 * Loads one interstitial ad from the JXAd SDK and turns the result into an AdUnit for this loader.
 * load2 checks the Activity, applies the download and timeout settings, builds a callback chosen
 * by adType, then creates and loads the SDK ad. On a load, the callback wraps the ad in an
 * InterstitialAdOrder or InterstitialBidAd, hands the wrapper to its subclass and adds the unit.
 * On a failure it reports an error instead.
 */
package com.zj.zjsdkplug.internal.jxinterstitial;

import android.app.Activity;

import com.zj.zjdsp.ad.InterstitialAd;
import com.zj.zjdsp.ad.InterstitialAdListener;
import com.zj.zjdsp.ad.JXAd;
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

public class InterstitialAdLoader extends AbstractAdLoader {

    public static final String errorTag = "-3213";

    public InterstitialAd ad;
    public InterstitialAdCallback listener;
    public SoftReference<Activity> activityRef;

    /**
     * Wraps the same Activity in a new SoftReference, so clearing it in detach leaves the caller's
     * reference untouched. A null argument leaves activityRef null, and load2 then reports 992012.
     */
    public InterstitialAdLoader(SoftReference<Activity> activityRef, AdRequestHandler handler, AdStrategy config, AdRequestParams adParams) {
        super(handler, config, adParams);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        // Direct download is the inverse of the confirm-dialog setting. Each static setter has its
        // own try, so a throw in one still lets the other and the load run.
        try {
            JXAd.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
        } catch (Throwable ignored) {
        }
        try {
            JXAd.setTimeout(requestConfig.getTimeoutMs());
        } catch (Throwable ignored) {
        }

        try {
            // The callback must exist first because the ad constructor takes it. Both are kept in
            // fields because the callback later reads owner.ad.
            this.listener = createListener();
            this.ad = new InterstitialAd(activity, requestConfig.placement, this.listener);

            boolean clickBackClose = AdConfigUtil.isClickToClose(requestConfig);
            if (clickBackClose) {
                ad.setClickBackClose(true);
            }

            ad.loadAd();
        } catch (Throwable e2) {
            // Any throw while building or starting the load is reported as 992002. The load's own
            // outcome arrives later through the callback.
            String msg = ErrorFormatter.formatError(errorTag, "loadAd error", e2, errorTag + "_");
            reportError(ErrorCodes.errorCode992002, msg);
        }
    }

    /**
     * adType 1 gives the order listener and 2 or 3 give the bid listener. This is the same split
     * wrapAd uses, so each listener's onResultReady cast matches the wrapper it receives. Other
     * values give null.
     */
    public final InterstitialAdCallback createListener() {
        switch (adType) {
            case 1:
                return new InterstitialAdOrder.InterstitialOrderListener(this);
            case 2:
            case 3:
                return new InterstitialBidAd.InterstitialBidListener(this);
            default:
                return null;
        }
    }

    @Override
    public void detach() {
        this.requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        this.ad = null;
        this.listener = null;
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }

    /**
     * Holds the loader only until the first load result. Subclasses keep the wrapper passed to
     * onResultReady and report show, click and close on its session.
     */
    public abstract static class InterstitialAdCallback implements InterstitialAdListener {

        public InterstitialAdLoader owner;

        public InterstitialAdCallback(InterstitialAdLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onAdLoaded() {
            if (owner == null) {
                return;
            }
            AdUnit item = null;
            try {
                // A throw while wrapping or building the unit leaves item null, which is reported
                // as 992008.
                item = new AdUnit(owner, wrapAd(owner.ad));
            } catch (Throwable ignored) {
            }

            if (item != null) {
                owner.addItem(item);
            } else {
                owner.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }
            // Clearing owner makes later load callbacks no-ops.
            owner = null;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (owner != null) {
                // The SDK error code goes to frequency control as event type 4 and then to the
                // loader's error report. Clearing owner keeps a second failure from being
                // reported.
                AdFrequencyControl.reportEvent(owner.requestConfig, 4, errorCode, "onAdFailed");
                owner.reportError(errorCode, "onAdFailed");
                owner = null;
            }
        }

        /**
         * Reads owner.adType, so it must run before owner is cleared, as onAdLoaded does. An
         * adType outside 1 to 3 returns null without calling onResultReady.
         */
        public final AdResponseHandler wrapAd(InterstitialAd ad) {
            AdResponseHandler abstractAd;

            switch (owner.adType) {
                case 1:
                    abstractAd = new InterstitialAdOrder(ad);
                    break;
                case 2:
                case 3:
                    abstractAd = new InterstitialBidAd(ad);
                    break;
                default:
                    return null;
            }

            onResultReady(abstractAd);

            return abstractAd;
        }

        public abstract void onResultReady(AdResponseHandler abstractAd);

        @Override
        public void onAdCacheLoaded() {
        }

        @Override
        public void onAdCacheLoaded(boolean isCached) {
        }
    }
}
