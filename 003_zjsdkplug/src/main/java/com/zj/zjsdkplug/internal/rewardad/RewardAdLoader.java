/*
 * Loads one rewarded or interstitial ad from the ad library for a single strategy slot and hands
 * the result back through the AbstractAdLoader pipeline. load2 builds the request, creates a
 * RewardAd with a LoadCallback chosen by adType, and starts loading. On success the callback wraps
 * the loaded ad as ExpressRewardAd for type 1 or InterstitialRewardAd for types 2 and 3, puts it
 * in an AdUnit and adds it as an item. On failure it records a frequency event and reports the
 * error. The static helpers give the nested callback access to the loader's members.
 */
package com.zj.zjsdkplug.internal.rewardad;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.AdRequest;
import com.zj.adlib.api.InterstitialAd;
import com.zj.adlib.api.RewardAd;
import com.zj.adlib.api.RewardAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 广告加载器
 */
public class RewardAdLoader extends AbstractAdLoader {

    public static final String logCode = "-1360";
    /**
     * Kept so the load callback can wrap it once loading succeeds. detach clears it.
     */
    public RewardAd rewardAd;

    public RewardAdLoader(AdRequestHandler pipeline, final AdStrategy strategy, AdRequestParams config) {
        super(pipeline, strategy, config);
    }

    @Override
    public void load2() {
        try {
            // Uses the configured placement and bid floor. The video is muted whenever the tracker
            // is disabled.
            AdRequest.Builder builder = new AdRequest.Builder().setCodeId(requestConfig.placement).setBidFloor(requestConfig.extras.getBidFloor())
                    .setVideoMute(!tracker.isEnabled);
            // Turning on auto-destroy is attempted on its own, so if it throws the request is
            // still built and loaded without it.
            try {
                builder.setAutoDestroyOnClose(true);
            } catch (Throwable e) {
            }
            AdRequest adRequest = builder.build();
            rewardAd = new RewardAd(adRequest, createListener());
            rewardAd.loadAd();
        } catch (Throwable e) {
            // Any failure while building or starting the load is reported as 992002 with a
            // formatted "-1360_" message instead of being thrown.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logCode, "loadAd error", e, "-1360_"));
        }
    }

    /**
     * Picks the listener type from adType. Type 1 gives the express listener, and 2 or 3 give the
     * interstitial one. Any other value yields no listener.
     */
    public final LoadCallback createListener() {
        switch (adType) {
            case 1:
                return new ExpressRewardAd.ExpressRewardListener(this);
            case 2:
            case 3:
                return new InterstitialRewardAd.InterstitialRewardListener(this);
            default:
                return null;
        }
    }

    public static void reportFailure(RewardAdLoader it, int errCode, String errMsg) {
        it.reportError(errCode, errMsg);
    }

    /**
     * Drops the pipeline and the ad. A success callback that arrives after this would wrap a null
     * ad.
     */
    @Override
    public void detach() {
        requestHandler = null;
        rewardAd = null;
    }

    public static void notifyError(RewardAdLoader it, int errCode, String errMsg) {
        it.reportError(errCode, errMsg);
    }

    public static RewardAd getRewardAd(RewardAdLoader it) {
        return it.rewardAd;
    }

    public static void deliverAd(RewardAdLoader it, AdUnit unit) {
        it.addItem(unit);
    }

    public static int getAdType(RewardAdLoader it) {
        return it.adType;
    }

    /**
     * Base for both listeners. It owns the load outcome, and each subclass owns the playback
     * callbacks for its ad type.
     */
    public static abstract class LoadCallback implements RewardAdListener {
        public RewardAdLoader owner;

        public LoadCallback(RewardAdLoader owner) {
            this.owner = owner;
        }

        public abstract void onAdCreated(AdResponseHandler wrapper);

        /**
         * Uses the same adType switch as createListener, so the wrapper type and the listener's
         * cast always agree. onAdCreated gives the listener its wrapper before the AdUnit exists.
         */
        public final AdResponseHandler createAd(InterstitialAd ad) {
            AdResponseHandler item = null;
            switch (getAdType(owner)) {
                case 1:
                    item = new ExpressRewardAd(ad);
                    break;
                case 2:
                case 3:
                    item = new InterstitialRewardAd(ad);
                    break;
                default:
                    return null;
            }
            AdResponseHandler wrapper = item;
            onAdCreated(wrapper);
            return item;
        }

        /**
         * Acts only on the first result, since owner is cleared afterward. If building the AdUnit
         * throws, the error is swallowed and reported as 992008 (empty channel response) instead.
         */
        public final void onRewardAdLoadSuccess() {
            if (owner != null) {
                AdUnit unit = null;
                try {
                    unit = new AdUnit(owner, createAd(getRewardAd(owner)));
                } catch (Throwable e) {

                }
                if (unit != null) {
                    deliverAd(owner, unit);
                } else {
                    notifyError(owner, ErrorCodes.errorCode992008, "渠道返回为空");
                }
                owner = null;
            }
        }

        /**
         * Records a frequency-control event with code 4 and the channel's error before reporting
         * it. Clearing owner then ignores any repeat callbacks.
         */
        public final void onRewardAdLoadError(AdError error) {
            if (owner != null) {
                AdFrequencyControl.reportEvent(owner.requestConfig, 4, error.getErrorCode(), error.getMessage());
                notifyError(owner, error.getErrorCode(), error.getMessage());
                owner = null;
            }
        }

        /**
         * Cached notifications need no action, because the ad is delivered in
         * onRewardAdLoadSuccess.
         */
        public final void onRewardAdLoadCached() {
        }

    }

}
