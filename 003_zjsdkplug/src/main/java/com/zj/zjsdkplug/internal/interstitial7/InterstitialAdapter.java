/*
 * Loads one interstitial ad from the com.qq.e SDK for a placement and turns its load callbacks
 * into an AdUnit result or an error report. load2 builds the UnifiedInterstitialAD with a listener
 * chosen by createListener, and the SDK then calls that listener's onNoAD, onRenderFail or
 * onRenderSuccess. On success the listener builds a type-specific display entry through
 * createEntry. createEntry hands the entry to the concrete listener via onAdEntryCreated, so later
 * opened, clicked and closed callbacks reach it. The loader and listener share interstitialAd, so
 * load2 must run before a render callback reads it.
 */
package com.zj.zjsdkplug.internal.interstitial7;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 * GDT广告加载器
 */
public class InterstitialAdapter extends AbstractAdLoader {

    /**
     * Prefix for log lines and for the formatted error text in load2 and onRenderSuccess.
     */
    public static final String TAG = "-2020";

    /**
     * Created by load2, then read by the listener in onRenderSuccess for its pattern type and to
     * build the entry; cleared by detach.
     */
    public UnifiedInterstitialAD interstitialAd;

    /**
     * In load2, 0 selects loadAD and any other value selects loadFullScreenAD; onRenderSuccess
     * also passes it to createEntry as the type argument.
     */
    public final int adType;

    /**
     * Null when the constructor got a null reference or after detach; load2 then reports 992012
     * instead of loading.
     */
    public SoftReference<Activity> activityRef;

    /**
     * Rewraps the referent in a fresh SoftReference, so clearing the caller's reference later does
     * not clear this one.
     */
    public InterstitialAdapter(SoftReference<Activity> context,
                               AdRequestHandler pipeline,
                               AdStrategy config,
                               AdRequestParams tracker,
                               int adType) {
        super(pipeline, config, tracker);
        this.adType = adType;
        if (context != null) {
            this.activityRef = new SoftReference<>(context.get());
        }
    }

    @Override
    public void load2() {
        if (this.activityRef == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        Activity activity = this.activityRef.get();
        // A finishing or destroyed activity is rejected the same way as a missing one, with the
        // same code and message.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The ad is built from requestConfig's placement and the listener for the superclass
            // adType; its video options mute autoplay whenever tracker.isEnabled is false.
            this.interstitialAd = new UnifiedInterstitialAD(
                    activity,
                    super.requestConfig.placement,
                    createListener());
            //设置视频播放参数
            this.interstitialAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayMuted(!super.tracker.isEnabled)
                    .setAutoPlayPolicy(1)
                    .build());
            //在loadAD()之前设置最大视频时长
            this.interstitialAd.setMaxVideoDuration(60);
            //加载广告
            if (this.adType == 0) {
                this.interstitialAd.loadAD();
            } else {
                this.interstitialAd.loadFullScreenAD();
            }
        } catch (Throwable e) {
            // Any Throwable from building, configuring or loading is reported as 992002 with
            // TAG-prefixed text rather than propagating to the caller.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadAD error", e, TAG + "_"));
        }
    }

    /**
     * Drops the handler, activity and ad references; a listener created earlier keeps its own
     * reference to this loader.
     */
    @Override
    public void detach() {
        this.requestHandler = null;
        this.activityRef = null;
        this.interstitialAd = null;
    }


    /**
     * Switches on the adType field declared in AbstractAdLoader, not this class's field: 0 gives
     * the express listener, 1 the full-screen one, 2 and 3 share the media listener, and any other
     * value returns null.
     */
    public final AdListener createListener() {
        switch (super.adType) {
            case 0:
                return new InterstitialExpressAdapter.ExpressListener(this);
            case 1:
                return new InterstitialFullScreenAdapter.FullScreenListener(this);
            case 2:
            case 3:
                return new InterstitialMediaAdapter.MediaListener(this);
        }
        return null;
    }


    /**
     * Base for the three per-type listeners; it holds the loader until a no-ad, render-fail or
     * accepted render callback and then nulls it, so later load callbacks for the same ad do
     * nothing.
     */
    public static abstract class AdListener implements UnifiedInterstitialADListener {
        public InterstitialAdapter adapter;

        public AdListener(InterstitialAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * 按加载器类型创建展示对象，并交给子类保存
         */
        public final AdResponseHandler createEntry(UnifiedInterstitialAD ad, int type) {
            AdResponseHandler entry;
            // The entry class comes from the loader's AbstractAdLoader adType, while the type
            // argument is only stored by the full-screen and media entries; the express entry
            // takes the activity reference instead. Unknown types return null without calling
            // onAdEntryCreated.
            switch (((AbstractAdLoader) this.adapter).adType) {
                case 0:
                    entry = new InterstitialExpressAdapter(ad, this.adapter.activityRef);
                    break;
                case 1:
                    entry = new InterstitialFullScreenAdapter(ad, type);
                    break;
                case 2:
                case 3:
                    entry = new InterstitialMediaAdapter(ad, type);
                    break;
                default:
                    return null;
            }
            // Hands the entry to the concrete listener so its opened, clicked and closed callbacks
            // can act on this entry.
            onAdEntryCreated(entry);
            return entry;
        }

        @Override
        public final void onADReceive() {

        }

        @Override
        public final void onVideoCached() {

        }

        @Override
        public final void onNoAD(AdError adError) {
            // Reports event code 4 with the SDK's code and message to frequency control and then
            // to the loader, and nulls the loader so a second failure is not reported.
            if (this.adapter != null) {
                AdFrequencyControl.reportEvent(this.adapter.requestConfig, 4, adError.getErrorCode(), adError.getErrorMsg());
                this.adapter.reportError(adError.getErrorCode(), adError.getErrorMsg());
                this.adapter = null;
            }
        }

        @Override
        public void onRenderFail() {
            if (this.adapter != null) {
                // Same path as onNoAD, with the fixed code 6000 and message onRenderFail.
                AdFrequencyControl.reportEvent(this.adapter.requestConfig, 4, 6000, "onRenderFail");
                this.adapter.reportError(6000, "onRenderFail");
                this.adapter = null;
            }

        }

        @Override
        public void onRenderSuccess() {
            if (this.adapter != null) {
                try {

                    // Here filter comes from the reward_filter extra (default 0) and tp is the ad
                    // pattern type. Filter above 2 rejects every ad, 2 rejects tp 2, 1 rejects tp
                    // 4, and 0 accepts all. Example: filter 1 with tp 2 passes; filter 2 with tp 2
                    // is reported as 992009.
                    int filter = this.adapter.requestConfig.extras.getInt("reward_filter", 0);
                    int tp = this.adapter.interstitialAd.getAdPatternType();
                    if ((filter > 2) || (filter == 2 && tp == 2) || (filter == 1 && tp == 4)) {
                        this.adapter.reportError(ErrorCodes.errorCode992009, "返回类型不匹配");
                        AdFrequencyControl.reportEvent(this.adapter.requestConfig, 4, ErrorCodes.errorCode992009, null);
                        Logger.error("ZjSdk", Logger.formatMessage(TAG, "filter = " + filter + " && type = " + tp));
                        return;
                    }
                } catch (Throwable ignored) {

                }
                // A Throwable in the filter check is swallowed, so the ad is accepted; a Throwable
                // while building the entry leaves item null, which is reported as 992008.
                AdUnit item = null;
                try {
                    item = new AdUnit(this.adapter, createEntry(this.adapter.interstitialAd, this.adapter.adType));
                } catch (Throwable ignored) {
                }
                if (item != null) {
                    this.adapter.addItem(item);
                } else {
                    this.adapter.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }

                // Nulled after adding or reporting, so this listener delivers at most one load
                // result on this path.
                this.adapter = null;
            }
        }

        /**
         * Each listener stores the entry with its own concrete type for use in its show callbacks.
         */
        public abstract void onAdEntryCreated(AdResponseHandler entry);
    }

}
