/*
 * Loads one Octopus reward video for a single ad request and hands the outcome to the plug-in's
 * loader framework. load2 checks that the held Activity is still usable, applies the SDK's global
 * download and timeout settings, creates a listener matched to adType and starts the load. The
 * nested AdEventListener turns the SDK's loaded callback into an AdUnit holding the wrapper for
 * that type and adds it to this loader, or reports an error; after a load result it drops its
 * owner, so repeated callbacks are ignored. detach releases the handler, Activity and SDK
 * references held here.
 */
package com.zj.zjsdkplug.internal.octopus3;

import android.app.Activity;

import com.octopus.ad.Octopus;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;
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

public class RewardVideoLoader extends AbstractAdLoader {

    public static final String TAG = "-1210";
    /**
     * A soft reference, so this loader does not keep the Activity alive; if the collector clears
     * it, load2 fails with an error instead of loading.
     */
    public SoftReference<Activity> activityRef;
    public RewardVideoAd rewardVideoAd;
    public AdEventListener listener;

    public RewardVideoLoader(SoftReference<Activity> activityReference, AdRequestHandler handler, AdStrategy strategy,
            AdRequestParams requestParams) {
        super(handler, strategy, requestParams);
        if (activityReference != null) {
            // Wraps the referent in a new reference owned by this loader, so clearing it in detach
            // leaves the caller's reference untouched; a caller reference that is already cleared
            // gives an empty one here.
            activityRef = new SoftReference<>(activityReference.get());
        }
    }

    @Override
    public void load2() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        // A live Activity is required; a missing, finishing or destroyed one fails with code
        // 992012 before any SDK setting is changed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
            return;
        }
        try {
            // Direct download is switched on only when the request does not ask for a confirm
            // dialog; like the timeout below, this is a static SDK setting, so it also applies to
            // later loads until changed, and each setter is guarded on its own so one failing does
            // not block the load.
            Octopus.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
        } catch (Throwable ignored) {
        }
        try {
            Octopus.setTimeout(requestConfig.getTimeoutMs());
        } catch (Throwable ignored) {
        }
        try {
            listener = createListener();
            // The listener is created first because the SDK constructor takes it, and the SDK
            // object is kept on the loader because the listener reads owner.rewardVideoAd when the
            // load finishes.
            rewardVideoAd =  new RewardVideoAd(activity, requestConfig.placement, listener);

            AdRequestParams trackData = tracker;
            // Extra tracking data is attached only for type 1, with tracking enabled and a
            // protocol version above 1.
            if (adType == 1 && trackData.adEnabled && trackData.protocolVersion > 1) {
                rewardVideoAd.setExtraData(trackData.jsonPayload);
            }
            rewardVideoAd.loadAd();
        } catch (Throwable e) {
            // Any failure creating or starting the SDK load is reported once with code 992002 and
            // a message built by ErrorFormatter.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadAd error", e, "-1210_"));
        }
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }

    @Override
    public void detach() {
        // Clears the request handler, the Activity reference and this loader's own references to
        // the SDK object and listener; the listener object still holds its owner pointer until it
        // sees a load result.
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        rewardVideoAd = null;
        listener = null;
    }

    // type 1 uses the rewarded wrapper, types 2 and 3 the interstitial-based one
    public final AdEventListener createListener() {
        if (adType == 1) {
            return new OctopusRewardAltAd.OctopusRewardAltListener(this);
        }
        if (adType == 2 || adType == 3) {
            return new OctopusRewardAd.OctopusRewardListener(this);
        }
        return null;
    }

    public abstract static class AdEventListener implements RewardVideoAdListener {
        public RewardVideoLoader owner;

        public AdEventListener(RewardVideoLoader owner) {
            this.owner = owner;
        }

        /**
         * Chooses the wrapper class with the same adType rule as createListener, so the wrapper
         * matches the listener subclass, then binds it so later show, click and close callbacks
         * reach it.
         */
        public final AdResponseHandler createAdWrapper(RewardVideoAd rewardVideoAd) {
            AdResponseHandler ad = null;
            if (owner.adType == 1) {
                ad = new OctopusRewardAltAd(rewardVideoAd);
            } else if (owner.adType == 2 || owner.adType == 3) {
                ad = new OctopusRewardAd(rewardVideoAd);
            }
            if (ad != null) {
                bindWrapper(ad);
            }
            return ad;
        }

        public abstract void bindWrapper(AdResponseHandler ad);


        @Override
        public void onRewardVideoAdLoaded() {
            if (owner == null) {
                return;
            }
            AdUnit result = null;
            try {
                // Wrapper and AdUnit construction are guarded; if either throws, result stays null
                // and the branch below reports code 992008.
                result = new AdUnit(owner, createAdWrapper(owner.rewardVideoAd));
            } catch (Throwable ignored) {
            }
            if (result != null) {
                owner.addItem(result);
            } else {
                owner.reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            }
            // Clearing owner makes load handling one-shot: a second loaded or failed callback from
            // the same SDK object returns early.
            this.owner = null;
        }

        @Override
        public void onRewardVideoAdFailedToLoad(int code) {
            if (owner != null) {
                // The SDK's failure code is first passed to the frequency control with the literal
                // 4, then reused as the loader's error code.
                AdFrequencyControl.reportEvent(owner.requestConfig, 4, code, "onAdFailed");
                owner.reportError(code, "onAdFailed");
                this.owner = null;
            }
        }

        @Override
        public void onRewardVideoCached(boolean isCache) {

        }

        @Override
        public void onRewardVideoCached() {

        }
    }

}
