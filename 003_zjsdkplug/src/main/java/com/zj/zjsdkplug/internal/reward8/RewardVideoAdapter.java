/*
 * Loads a rewarded video through RewardedVideoAd and turns the load result into an AdUnit for the
 * loader. load2 first checks that the held Activity is still alive. It then builds a listener with
 * createListener, creates the ad and calls loadAd. On failure the listener reports an error; on
 * success it wraps owner.ad in an adapter picked by adType (1 gives RewardVideoAdapterB, 2 or 3
 * give RewardVideoAdapterA) and hands that adapter to addItem. The listener keeps its link to this
 * loader only until the first load outcome. detach drops the request handler, activity, ad and
 * listener.
 */
package com.zj.zjsdkplug.internal.reward8;

import android.app.Activity;

import com.beizi.fusion.RewardedVideoAd;
import com.beizi.fusion.RewardedVideoAdListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class RewardVideoAdapter extends AbstractAdLoader {
    public static final String logTag = "-1150";


    public SoftReference<Activity> activityRef;
    public RewardedVideoAd ad;
    public RewardAdListener2 adListener;

    /**
     * Keeps its own SoftReference to the caller's activity; a null argument leaves activityRef
     * null, which load2 reports as a missing activity.
     */
    public RewardVideoAdapter(SoftReference<Activity> context, AdRequestHandler pipeline, AdStrategy requestInfo, AdRequestParams extra) {
        super(pipeline, requestInfo, extra);
        if (context != null) {
            activityRef = new SoftReference<>(context.get());
        }
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }

    @Override
    public void load2() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            // A finishing or destroyed activity falls through to the 992012 report below, the same
            // as a cleared reference.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    adListener = createListener();
                    // reward_ad_type defaults to 1 when absent and is passed straight to the ad
                    // constructor.
                    int adType = requestConfig.extras.getInt("reward_ad_type", 1);
                    ad = new RewardedVideoAd(activity, requestConfig.placement, adListener, requestConfig.getTimeoutMs(), adType);
                    AdRequestParams ae = this.tracker;
                    // Extra JSON is attached only for adType 1 with enabled params whose
                    // protocolVersion is above 1; for example, version 2 passes and version 1 does
                    // not.
                    if (this.adType == 1) {
                        if (ae.adEnabled && ae.protocolVersion > 1) {
                            ad.setExtra(ae.jsonPayload);
                        }
                    }
                    ad.loadAd();
                } catch (Throwable err) {
                    reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag, "loadAd error", err, logTag + "_"));
                }
                // Returning here keeps the activity error below from also being reported after a
                // load attempt.
                return;
            }
        }
        reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
    }

    @Override
    public void detach() {
        requestHandler = null;
        if (activityRef != null) {
            // Clearing the reference as well as nulling the field releases the activity held by
            // this loader.
            activityRef.clear();
            activityRef = null;
        }
        ad = null;
        adListener = null;
    }

    /**
     * 创建广告监听回调
     */
    public final RewardAdListener2 createListener() {
        // The listener class must match the adapter that createAdapter builds for the same adType,
        // because each listener's handleAdapter casts to its own adapter class; any other adType
        // yields null.
        switch (this.adType) {
            case 1: {
                return new RewardVideoAdapterB.Listener(this);
            }

            case 2:
            case 3: {
                return new RewardVideoAdapterA.Listener(this);
            }
        }
        return null;
    }

    /**
     * owner is the loader waiting for the load result. It is nulled after the first failure or
     * load callback, so any later load callback finds it null and does nothing.
     */
    public abstract static class RewardAdListener2 implements RewardedVideoAdListener {
        public RewardVideoAdapter owner;

        public RewardAdListener2(RewardVideoAdapter owner) {
            this.owner = owner;
        }

        public abstract void handleAdapter(AdResponseHandler adapter);

        /**
         * Builds the adapter for owner.adType and passes it to the subclass through handleAdapter
         * before returning it, so playback callbacks can reach its session; an unknown adType
         * returns null without calling handleAdapter.
         */
        public final AdResponseHandler createAdapter(RewardedVideoAd ad) {
            int type = owner.adType;
            AdResponseHandler adapter;
            switch (type) {
                case 1: {
                    adapter = new RewardVideoAdapterB(ad);
                    break;
                }

                case 2:
                case 3: {
                    adapter = new RewardVideoAdapterA(ad);
                    break;
                }

                default: {
                    return null;
                }
            }
            handleAdapter(adapter);
            return adapter;
        }

        @Override
        public final void onRewardedVideoAdFailedToLoad(int errorCode) {
            if (owner != null) {
                // The failure is recorded with event type 4 and the network's error code, then
                // reported to the loader.
                AdFrequencyControl.reportEvent(owner.requestConfig, 4, errorCode, "onAdFailed");
                owner.reportError(errorCode, "onAdFailed");
                owner = null;
            }
        }

        @Override
        public final void onRewardedVideoCacheSuccess() {
        }

        @Override
        public final void onRewardedVideoAdLoaded() {
            if (owner == null) {
                return;
            }
            AdUnit item = null;
            try {
                // A throw from createAdapter or the AdUnit constructor leaves item null, which is
                // then reported as 992008.
                item = new AdUnit(owner, createAdapter(owner.ad));
            } catch (Throwable ignored) {
            }
            if (item != null) {
                owner.addItem(item);
            } else {
                owner.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }
            owner = null;
        }

    }
}
