/*
 * Loads one interstitial ad for an Activity and passes the outcome to the shared loader pipeline.
 * load2 builds an InterstitialAd around a listener from createListener. The SDK then calls
 * onAdLoaded or onAdFailed on that listener. On success the listener wraps the ad in an adapter
 * chosen by adType and adds it as an AdUnit through addItem; otherwise it reports an error. Each
 * listener handles only its first load outcome because it then drops its owner, and detach
 * releases the loader's own references.
 */
package com.zj.zjsdkplug.internal.interstitial6;

import android.app.Activity;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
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

public class InterstitialAdLoader extends AbstractAdLoader {

    public static final String CODE_TAG = "-2150";

    /**
     * Holds a SoftReference owned by this loader, separate from the caller's, so detach can clear
     * it without affecting the caller's reference.
     */
    public SoftReference<Activity> activityRef;
    public InterstitialAd interstitialAd;
    public InterstitialListenerBase listener;

    public InterstitialAdLoader(SoftReference<Activity> activityRef,
                                AdRequestHandler pipeline,
                                AdStrategy adType,
                                AdRequestParams adTime) {
        super(pipeline, adType, adTime);
        // A null reference leaves activityRef null, which makes load2 report errorCode992012
        // instead of loading.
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
        // Refuses to load into a missing, finishing or destroyed Activity: it reports
        // errorCode992012 and returns without creating an ad.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The listener must exist before the ad because the InterstitialAd constructor takes
            // it; for an adType other than 1, 2 or 3 it is null.
            listener = createListener();
            interstitialAd = new InterstitialAd(activity, requestConfig.placement,
                    listener, requestConfig.getTimeoutMs(), 1);
            interstitialAd.setAdVersion(1);
            interstitialAd.loadAd();
        } catch (Throwable th) {
            String msg = ErrorFormatter.formatError(CODE_TAG, "loadAd error", th, "-2150_");
            reportError(ErrorCodes.errorCode992002, msg);
        }
    }

    @Override
    public void detach() {
        // Drops every reference the loader holds; the listener still points back here through
        // owner until it sees a load outcome.
        this.requestHandler = null;
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.interstitialAd = null;
        this.listener = null;
    }

    /**
     * Maps adType to a listener subclass: 1 gives the secondary adapter's listener, and 2 and 3
     * give the regular adapter's. wrapAd uses the same mapping, so the listener and the adapter it
     * later receives are of matching kinds.
     */
    public final InterstitialListenerBase createListener() {
        switch (adType) {
            case 1: {
                return new SecondaryInterstitialAdapter.SecondaryInterstitialAdapterListener(this);
            }
            case 2:
            case 3: {
                return new InterstitialAdapter.InterstitialAdapterListener(this);
            }
        }
        return null;
    }

    /**
     * Base listener that turns the SDK's load callbacks into pipeline results; subclasses receive
     * the adapter through onAdapterCreated and handle the shown, click and close events.
     */
    public static abstract class InterstitialListenerBase implements InterstitialAdListener {

        public InterstitialAdLoader owner;

        public InterstitialListenerBase(InterstitialAdLoader owner) {
            this.owner = owner;
        }

        // Wraps the loaded ad in the adapter matching the loader's ad type.
        public final AdResponseHandler wrapAd(InterstitialAd interstitialAd) {
            AdResponseHandler handler;
            switch (owner.adType) {
                case 1: {
                    handler = new SecondaryInterstitialAdapter(interstitialAd);
                    break;
                }
                case 2:
                case 3: {
                    handler = new InterstitialAdapter(interstitialAd);
                    break;
                }
                default: {
                    return null;
                }
            }
            // Hands the adapter to the subclass before returning, so later shown, click and close
            // callbacks can reach its session.
            onAdapterCreated(handler);
            return handler;
        }

        public abstract void onAdapterCreated(AdResponseHandler handler);

        @Override
        public void onAdLoaded() {
            // owner is null once a load outcome has been handled, so a repeated callback returns
            // here.
            InterstitialAdLoader loader = owner;
            if (loader == null) {
                return;
            }

            AdUnit adResponse = null;
            // Failures while wrapping are swallowed; the resulting null adResponse is reported
            // below as errorCode992008, the same as an empty channel result.
            try {
                AdResponseHandler ad = wrapAd(loader.interstitialAd);
                adResponse = new AdUnit(owner, ad);
            } catch (Throwable th) {
            }

            if (adResponse != null) {
                owner.addItem(adResponse);
            } else {
                owner.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }

            // Clearing owner makes this listener single-use for load outcomes.
            owner = null;
        }

        @Override
        public void onAdFailed(int errorCode) {
            InterstitialAdLoader loader = owner;
            if (loader == null) {
                return;
            }

            // The SDK's errorCode is recorded for frequency control and also passed on unchanged
            // as the pipeline error.
            AdFrequencyControl.reportEvent(
                    loader.requestConfig, 4,
                    errorCode, "onAdFailed");
            owner.reportError(errorCode, "onAdFailed");
            owner = null;
        }

    }

}
