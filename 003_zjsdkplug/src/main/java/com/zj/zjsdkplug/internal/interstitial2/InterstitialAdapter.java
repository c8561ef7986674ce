/*
 * Loads an interstitial ad through the adlib InterstitialAd API and turns the load result into an
 * AdUnit for the shared loader. load2 builds an AdRequest from requestConfig, chooses a callback
 * by adType through createListener, and starts the load. The callback then reports back through
 * adapter.addItem or adapter.reportError. On a cached load, createAdWrapper wraps the SDK ad and
 * passes the wrapper to the listener subclass through bindAd, so later show events can reach the
 * wrapper's session.
 */
package com.zj.zjsdkplug.internal.interstitial2;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.AdRequest;
import com.zj.adlib.api.InterstitialAd;
import com.zj.adlib.api.InterstitialAdListener;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InterstitialAdapter extends AbstractAdLoader {

    public static final String ERROR_CODE = "-2360";
    public InterstitialAd interstitialAd;

    public InterstitialAdapter(AdRequestHandler pipeline, AdStrategy executor, AdRequestParams requestConfig) {
        super(pipeline, executor, requestConfig);
    }

    @Override
    public void load2() {
        try {
            // The placement becomes the code id, and the bid floor comes from the request extras.
            // Mute is set to the opposite of tracker.isEnabled.
            AdRequest.Builder builder = new AdRequest.Builder().setCodeId(requestConfig.placement).setBidFloor(requestConfig.extras.getBidFloor()).setVideoMute(!tracker.isEnabled);
            // If either optional setting throws, the error is swallowed and the request is built
            // without it. click_to_close turns on close-after-click only when its value is 1; a
            // missing key counts as 0.
            try {
                builder.setAutoDestroyOnClose(true);
                builder.setCloseAfterClick(requestConfig.extras.getInt("click_to_close", 0) == 1);
            } catch (Throwable ignore) {
            }

            AdRequest adRequest = builder.build();
            InterstitialCallback callback = createListener();
            interstitialAd = new InterstitialAd(adRequest, callback);
            interstitialAd.loadAd();
        } catch (Throwable e) {
            // Any throw while building or starting the load is reported once, under code 992002.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "loadAd error", e, (ERROR_CODE + "_")));
        }
    }

    @Override
    public void detach() {
        this.requestHandler = null;
        this.interstitialAd = null;
    }

    /**
     * adType 1 gets the standard listener, 2 or 3 gets the bidding listener, and any other value
     * gets null.
     */
    public final InterstitialCallback createListener() {
        if (adType == 1) {
            return new InterstitialStandardAd.InterstitialStandardListener(this);
        } else if (adType == 2 || adType == 3) {
            return new InterstitialBiddingAd.InterstitialBiddingListener(this);
        }
        return null;
    }

    public static abstract class InterstitialCallback implements InterstitialAdListener {

        public InterstitialAdapter adapter;

        public InterstitialCallback(InterstitialAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Uses the same adType mapping as createListener, so the wrapper class matches the
         * listener class and the cast in bindAd holds. For other types it returns null without
         * binding.
         */
        public final AdResponseHandler createAdWrapper(InterstitialAd interstitialAd) {
            AdResponseHandler ad;
            if (adapter.adType == 1) {
                ad = new InterstitialStandardAd(interstitialAd);
            } else if (adapter.adType == 2 || adapter.adType == 3) {
                ad = new InterstitialBiddingAd(interstitialAd);
            } else {
                return null;
            }
            bindAd(ad);
            return ad;
        }

        public abstract void bindAd(AdResponseHandler ad);

        @Override
        public final void onInterstitialAdLoadSuccess() {

        }

        @Override
        public final void onInterstitialAdLoadCached() {
            if (adapter != null) {
                AdUnit unit = null;
                try {
                    // If wrapping throws, unit stays null and the load is reported with code
                    // 992008 instead of adding an item.
                    unit = new AdUnit(adapter, createAdWrapper(adapter.interstitialAd));
                } catch (Throwable ignore) {
                }
                if (unit != null) {
                    adapter.addItem(unit);
                } else {
                    adapter.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                // Clearing the adapter turns any repeated load callback into a no-op, so each load
                // is reported once.
                adapter = null;
            }
        }

        @Override
        public final void onInterstitialAdLoadError(AdError error) {
            if (adapter != null) {
                // The error is first sent to frequency control as event 4, then passed to the
                // loader with the SDK's own code and message.
                AdFrequencyControl.reportEvent(adapter.requestConfig, 4, error.getErrorCode(), error.getMessage());
                adapter.reportError(error.getErrorCode(), error.getMessage());
                adapter = null;
            }
        }
    }


}
