/*
 * Loads one full-screen video ad through the mobads SDK and hands the wrapped result to the
 * request pipeline. load2 builds a FullScreenVideoAd on the current activity with a listener
 * chosen by adType, applies an optional app id and bid floor, then starts the load. The SDK's
 * callbacks on that listener then either add an AdUnit through addItem or report an error. The
 * same adType picks the matching wrapper, which the listener binds to so that later show, click
 * and close callbacks reach that wrapper's session. Each listener clears its adapter reference
 * after the first load outcome, so only one outcome is ever reported per load.
 */
package com.zj.zjsdkplug.internal.fullscreen3;

import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.activitytrack.ActivityTracker;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class FullScreenVideoAdapter extends AbstractAdLoader {
    public FullScreenVideoAdapter(AdRequestHandler pipeline, AdStrategy adStrategy, AdRequestParams requestStrategy) {
        super(pipeline, adStrategy, requestStrategy);
    }

    /**
     * Set by load2 and read by the listener when the video download succeeds, so it must be
     * assigned before load() can call back.
     */
    public FullScreenVideoAd videoAd;

    @Override
    public void load2() {
        // The SDK ad is built on the foreground activity; with none available the load fails with
        // 992012 and no SDK object is created.
        Context context = ActivityTracker.getInstance().getCurrentActivity();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The listener is created first and holds this adapter; an adType outside 0 to 3
            // yields a null listener here.
            videoAd = new FullScreenVideoAd(context, requestConfig.placement, createListener(), false);
            String app_id = requestConfig.extras.getString("app_id");
            if (StringUtils.isNotEmpty(app_id)) {
                videoAd.setAppSid(app_id);
            }
            // The bid floor has its own try so a failure to read or apply it does not stop the
            // load.
            try {
                int bidFloor = requestConfig.extras.getBidFloor();
                videoAd.setBidFloor(bidFloor);
            } catch (Throwable ignored) {
            }
            // load() comes last so callbacks only ever see a fully configured ad.
            videoAd.load();
        } catch (Throwable e) {
            // Any throwable from construction, setup or load is reported as 992002 with a message
            // formatted under the -3040 tag.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(errorTag, "load error", e, "-3040_"));
        }
    }

    @Override
    public void detach() {
        // Dropping both references detaches this loader from the pipeline and from the SDK ad.
        requestHandler = null;
        videoAd = null;
    }

    // Picks the listener that builds the wrapper matching this ad type
    public final FullScreenListener createListener() {
        // Mapping used here and in createWrapper: 0 gives the reward-video listener, 1 the
        // interstitial one, 2 and 3 the full-screen one, anything else null.
        switch (adType) {
            case 0: {
                return new RewardVideoWrapper.RewardVideoWrapperListener(this);
            }
            case 1: {
                return new InterstitialWrapper.InterstitialWrapperListener(this);
            }
            case 2:
            case 3: {
                return new FullScreenWrapper.FullScreenWrapperListener(this);
            }
            default:
                return null;
        }
    }

    /**
     * Handles the load outcome for every ad type; subclasses receive their wrapper through
     * bindWrapper and handle the show-time callbacks.
     */
    public static abstract class FullScreenListener implements FullScreenVideoAd.FullScreenVideoAdListener {
        /**
         * Cleared after the first load outcome, so repeated or late load callbacks report nothing
         * further.
         */
        public FullScreenVideoAdapter adapter;

        public FullScreenListener(FullScreenVideoAdapter it) {
            this.adapter = it;
        }

        public abstract void bindWrapper(AdResponseHandler entity);

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailed(String message) {
            if (adapter != null) {
                // Records the failure with event type 4 and code 12306 before passing the same
                // code and SDK message to the adapter's error path.
                AdFrequencyControl.reportEvent(adapter.requestConfig, 4, 12306, message);
                adapter.reportError(12306, message);
                adapter = null;
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            if (adapter != null) {
                AdFrequencyControl.reportEvent(adapter.requestConfig, 4, 12306, "onVideoDownloadFailed");
                adapter.reportError(12306, "onVideoDownloadFailed");
                adapter = null;
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            if (adapter != null) {
                AdUnit item = null;
                try {
                    // Any throwable while wrapping leaves item null, which is reported as 992008
                    // instead of adding a unit.
                    AdResponseHandler entity = createWrapper(adapter.videoAd);
                    item = new AdUnit(adapter, entity);
                } catch (Throwable ignored) {
                }
                if (item != null) {
                    adapter.addItem(item);
                } else {
                    adapter.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                adapter = null;
            }
        }

        /**
         * Switches on the same adType as createListener so the subclass cast in bindWrapper
         * matches, e.g. adType 1 pairs InterstitialWrapperListener with InterstitialWrapper; it
         * reads adapter.adType, so it only runs while adapter is still set.
         */
        public final AdResponseHandler createWrapper(FullScreenVideoAd videoAd) {
            AdResponseHandler entity;
            switch (adapter.adType) {
                case 0: {
                    entity = new RewardVideoWrapper(videoAd);
                    break;
                }
                case 1: {
                    entity = new InterstitialWrapper(videoAd);
                    break;
                }
                case 2:
                case 3: {
                    entity = new FullScreenWrapper(videoAd);
                    break;
                }
                default:
                    return null;
            }
            // Binding before returning lets show and click callbacks find the wrapper as soon as
            // the unit can be shown.
            bindWrapper(entity);
            return entity;
        }
    }

    public static final String errorTag = "-3040";
}
