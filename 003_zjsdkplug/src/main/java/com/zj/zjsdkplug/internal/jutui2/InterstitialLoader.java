/*
 * Starts an interstitial load and turns the SDK's load callbacks into either an AdUnit or an error
 * for the framework. load2 checks that the SDK is initialised, builds a slot from the placement
 * and timeout, and creates the SDK ad with a listener chosen by adType before calling loadAd. On
 * success the listener wraps the SDK ad in the adType's wrapper and then in an AdUnit, and hands
 * it to addItem. On no-fill it records a frequency event and reports the error. Each listener
 * settles one result only, because it clears its loader reference after the first outcome.
 */
package com.zj.zjsdkplug.internal.jutui2;

import com.zj.ads.core.JuTuiAdSdk;
import com.zj.ads.core.JuTuiAdSlot;
import com.zj.ads.core.interstitial.JuTuiInterstitialAd;
import com.zj.ads.core.interstitial.JuTuiInterstitialListener;
import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InterstitialLoader extends AbstractAdLoader {

    public static final String logTag = "" + -2340;
    /**
     * Set in load2 and read back by the listener's onAdLoaded through loader.ad; detach clears it.
     */
    public JuTuiInterstitialAd ad;

    public InterstitialLoader(AdRequestHandler componet, AdStrategy definition, AdRequestParams requestParameters) {
        super(componet, definition, requestParameters);
    }

    /**
     * reportFailure and reportError are identical wrappers around the instance reportError.
     */
    public static void reportFailure(InterstitialLoader loader, int errorCode, String errorMessage) {
        loader.reportError(errorCode, errorMessage);
    }

    public static void reportError(InterstitialLoader loader, int errorCode, String errorMessage) {
        loader.reportError(errorCode, errorMessage);
    }

    public static JuTuiInterstitialAd getAd(InterstitialLoader loader) {
        return loader.ad;
    }

    public static int getAdType(InterstitialLoader loader) {
        return loader.adType;
    }

    public static void deliverResult(InterstitialLoader loader, AdUnit adUnit) {
        loader.addItem(adUnit);
    }

    @Override
    public void load2() {

        // If the SDK has not finished initialising, the request fails at once with 992006 and no
        // SDK object is created.
        if (!JuTuiAdSdk.isInitComplete()) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            // The SDK slot type is fixed at 2 here, whatever this loader's adType is. The fetch
            // time is the request timeout in milliseconds.
            JuTuiAdSlot adSlot = new JuTuiAdSlot.Builder()
                    .setSlotId(requestConfig.placement)
                    .setAdType(2)
                    .setFetchTime(requestConfig.getTimeoutMs())
                    .build();
            // ad is assigned before loadAd so that the listener can read it when the load
            // completes.
            ad = new JuTuiInterstitialAd(AdContext.AppSettingsHolder.ContextProvider.getContext(), adSlot, createListener());
            ad.loadAd();
        } catch (Throwable e) {
            // Any exception from building the slot, creating the ad or loading it becomes a 992002
            // error carrying the formatted stack.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag, "JuTuiInterstitialAd.load error", e, logTag + "_"));
        }
    }

    @Override
    public void detach() {
        // Only the loader's own references are cleared; a listener that is still pending keeps its
        // own loader reference.
        requestHandler = null;
        ad = null;
    }

    // Picks the listener that matches the ad type of this request.
    public final InterstitialLoadListener createListener() {

        // adType 1 maps to the waterfall listener and 2 or 3 to the bidding one. Any other value
        // returns null.
        switch (this.adType) {
            case 1:
                return new WaterfallInterstitialAd.WaterfallInterstitialListener(this);

            case 2:
            case 3:
                return new BiddingInterstitialAd.BiddingInterstitialListener(this);
        }
        return null;
    }

    public static abstract class InterstitialLoadListener implements JuTuiInterstitialListener {
        public InterstitialLoader loader;

        public InterstitialLoadListener(InterstitialLoader callback) {
            loader = callback;
        }

        /**
         * Uses the same adType mapping as createListener, so the wrapper type matches the listener
         * subclass that casts it in onAdReady. Returns null for other types without calling
         * onAdReady.
         */
        public final AdResponseHandler createAd(JuTuiInterstitialAd ad, IJuTuiBiddingAdData bidData) {
            AdResponseHandler object = null;
            switch (loader.adType) {
                case 1:
                    object = new WaterfallInterstitialAd(ad, bidData);
                    break;

                case 2:
                case 3:
                    object = new BiddingInterstitialAd(ad, bidData);
                    break;
            }
            if (object != null) {
                onAdReady(object);
            }
            return object;
        }

        public abstract void onAdReady(AdResponseHandler handler);

        @Override
        public final void onAdLoaded(IJuTuiBiddingAdData bidData) {
            if (loader != null) {
                AdUnit item = null;
                try {
                    // item stays null only if createAd or the AdUnit constructor throws; that
                    // exception is swallowed and becomes the 992008 error below.
                    item = new AdUnit(loader, createAd(loader.ad, bidData));
                } catch (Throwable e) {
                    // ignore
                }
                if (item != null) {
                    loader.addItem(item);
                } else {
                    loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                // Clearing loader makes the listener ignore any later onAdLoaded or onNoAd, so
                // each load reports exactly once.
                loader = null;
            }

        }

        @Override
        public final void onNoAd(AdError adError) {
            if (loader != null) {
                int errorCode = adError.getCode();
                String errorMessage = adError.getMessage();
                // The failure is recorded with frequency control as event 4, with the SDK's code
                // and message, before being reported as the load error.
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, errorCode, errorMessage);
                loader.reportError(errorCode, errorMessage);
                loader = null;
            }
        }

    }
}
