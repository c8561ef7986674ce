/*
 * Loads one full-screen video ad through an event-driven loader tied to an Activity, and hands the
 * rendered ad to the pipeline inherited from AbstractAdLoader. load2 checks the activity, builds a
 * one-ad slot and starts loading with this object as the listener. Failures reported by the SDK go
 * to AdFrequencyControl.reportEvent and then reportError. Load success is ignored; only
 * onRenderSuccess delivers, by wrapping the ad in a FullScreenVideoBidder inside an AdUnit and
 * passing it to addItem. detach drops the request handler, the loader and the activity reference.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo2;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenAdLoadListener;
import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenVideoEventAdLoader;
import com.meishu.sdk.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.meishu.sdk.core.utils.AdError;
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

public class FullScreenVideoAdapter extends AbstractAdLoader implements FullScreenAdLoadListener {

    public static final String LOG_TAG = "-3300";

    public FullScreenVideoEventAdLoader adLoader;
    /**
     * A private SoftReference to the activity, separate from the caller's, so clearing it in
     * detach leaves the caller's reference untouched.
     */
    public SoftReference<Activity> activityRef;

    public FullScreenVideoAdapter(SoftReference<Activity> activityRef, AdRequestHandler pipeline,
                                  AdStrategy network, AdRequestParams parameters) {
        super(pipeline, network, parameters);
        if (activityRef != null) {
            // The referent is wrapped in a new SoftReference; clear() on this copy cannot affect
            // the reference that was passed in.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        SoftReference<Activity> activityRef = this.activityRef;
        Activity activity = activityRef == null ? null : activityRef.get();
        // An activity that is gone, finishing or destroyed is reported with errorCode992012, and
        // no loader is created.
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
            return;
        }

        // Any Throwable from building the slot or starting the load is caught and reported with
        // errorCode992002, so load2 itself does not throw.
        try {
            // Asks for exactly one ad; sound follows the tracker, so the video is muted whenever
            // isEnabled is false.
            MsAdSlot.Builder builder = new MsAdSlot.Builder()
                    .setPid(requestConfig.placement)
                    .setFetchCount(1)
                    .setVideoMute(!tracker.isEnabled)
                    .setAutoRender(true)
                    .setIsClickToClose(AdConfigUtil.isClickToClose(requestConfig));
            // The loader is kept in a field because createBidder passes it to the
            // FullScreenVideoBidder, whose onDestroy destroys it.
            adLoader = new FullScreenVideoEventAdLoader(activity, builder.build(), this);
            adLoader.loadAd();
        } catch (Throwable e1) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "loadAd error", e1, LOG_TAG + "_"));
        }
    }

    @Override
    public void detach() {
        // The loader is only dereferenced here, not destroyed; destroying it is left to
        // FullScreenVideoBidder.onDestroy.
        requestHandler = null;
        if (adLoader != null) {
            adLoader = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    /**
     * Records event type 4 with the SDK's code and message in frequency control, then reports the
     * same code and message as the load error.
     */
    public void handleLoadFailure(IFullScreenVideoAd iFullScreenVideoAd, AdError adError, int i) {
        AdFrequencyControl.reportEvent(requestConfig, 4, adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }

    @Override
    public void onAdFail(IFullScreenVideoAd iFullScreenVideoAd, AdError adError, int code) {
        // Per-ad failures are reported the same way as onLoadFail.
        handleLoadFailure(iFullScreenVideoAd, adError, code);
    }

    @Override
    public void onLoadFail(AdError adError) {
        AdFrequencyControl.reportEvent(requestConfig, 4,
                adError.getCode(), adError.getMessage());
        reportError(adError.getCode(), adError.getMessage());
    }

    @Override
    public void onLoadSuccess(IFullScreenVideoAd iFullScreenVideoAd) {
        // The ad is delivered once rendering has succeeded.
    }

    public void onAdReady(IFullScreenVideoAd iFullScreenVideoAd) {
    }

    @Override
    public void onRenderSuccess(IFullScreenVideoAd iFullScreenVideoAd) {
        // Delivery happens here rather than in onLoadSuccess, so only an ad that has rendered
        // reaches the pipeline.
        deliverAd(iFullScreenVideoAd);
    }


    /**
     * If building the AdUnit throws, r stays null and errorCode992008 is reported instead of
     * adding an item.
     */
    public void deliverAd(IFullScreenVideoAd ad) {
        AdUnit r = null;
        try {
            r = new AdUnit(this, createBidder(ad));
        } catch (Throwable ignored) {
        }
        if (r != null) {
            addItem(r);
        } else {
            reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }

    public final AdResponseHandler createBidder(IFullScreenVideoAd ad) {
        // A bidder is built only when adType is 2 or 3; any other adType gives null.
        if (adType == 2 || adType == 3) {
            return new FullScreenVideoBidder(adLoader, ad);
        }
        return null;
    }

}
