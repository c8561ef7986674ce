/*
 * Requests one splash ad and turns the SDK's load callbacks into an AdUnit result or an error on
 * the inherited pipeline. load2 builds the request with the placement and a fetch delay in whole
 * seconds, then creates the splash ad with a listener from createListener. It applies the bid
 * floor on a best-effort basis and starts loading. SplashListenerBase acts on the first load
 * outcome only, clearing its owner afterwards. On success it wraps the stored splash ad in a
 * SplashAdapter and an AdUnit and hands that to addItem. The static helpers give the nested
 * listener access to the loader's members.
 */
package com.zj.zjsdkplug.internal.splash;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashLoader extends AbstractAdLoader {

    public final static String LOG_TAG = "-0060";

    public WindSplashAD splashAd;

    public SplashLoader(AdRequestHandler pipeline,
                        AdStrategy usage, AdRequestParams param) {
        super(pipeline, usage, param);
    }

    @Override
    public void load2() {
        try {
            WindSplashAdRequest adRequest = new WindSplashAdRequest(requestConfig.placement, "", null);
            adRequest.setDisableAutoHideAd(false);
            // Milliseconds are converted with integer division: 3500 ms gives 3 seconds, and
            // anything under 1000 ms gives 0.
            adRequest.setFetchDelay(requestConfig.getTimeoutMs() / 1000);
            splashAd = new WindSplashAD(adRequest, createListener());
            try {
                // A failure to set the bid floor is ignored, and loading continues without it.
                splashAd.setBidFloor(requestConfig.extras.getBidFloor());
            } catch (Throwable ignored) {
            }
            splashAd.loadAd();
        } catch (Throwable e1) {
            // Any Throwable before or during loadAd is reported with errorCode992002.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "loadAd error", e1, LOG_TAG + "_"));
        }
    }

    @Override
    public void detach() {
        // detach only drops references; destroying the ad is left to SplashAdapter.onDestroy.
        requestHandler = null;
        if (splashAd != null) {
            splashAd = null;
        }
    }

    /**
     * notifyFailure and notifyLoadFailure both forward to reportError in the same way.
     */
    public static void notifyFailure(SplashLoader ref, int error, String detail) {
        ref.reportError(error, detail);
    }

    public static WindSplashAD getSplashAd(SplashLoader ref) {
        return ref.splashAd;
    }

    public static int getStatus(SplashLoader ref) {
        return ref.adType;
    }

    public static void deliverResult(SplashLoader ref, AdUnit result) {
        ref.addItem(result);
    }


    public static void notifyLoadFailure(SplashLoader ref, int errCode, String errMsg) {
        ref.reportError(errCode, errMsg);
    }

    public final SplashListenerBase createListener() {
        // A listener is created only when adType is 0; otherwise null is returned.
        if (adType == 0) {
            return new SplashAdapter.SplashAdapterListener(this);
        }
        return null;
    }

    public abstract static class SplashListenerBase implements WindSplashADListener {

        public SplashLoader owner;

        public SplashListenerBase(SplashLoader parent) {
            this.owner = parent;
        }

        @Override
        public void onSplashAdLoadSuccess(String placementId) {
            // owner is cleared after the first success or failure, so later load callbacks find
            // null and do nothing. This gives at most one result or error per listener.
            if (owner != null) {
                AdUnit result = null;
                try {
                    // createAdapter wraps the splash ad stored by load2. If building the AdUnit
                    // throws, result stays null and errorCode992008 is reported.
                    result = new AdUnit(owner, createAdapter(getSplashAd(owner)));
                } catch (Throwable ignored) {
                }
                if (result != null) {
                    deliverResult(owner, result);
                } else {
                    notifyLoadFailure(owner, ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
                }
                owner = null;
            }
        }

        @Override
        public void onSplashAdLoadFail(WindAdError adError, String placementId) {
            if (owner != null) {
                // The failure is recorded as event type 4 in frequency control before it is
                // reported to the pipeline.
                AdFrequencyControl.reportEvent(owner.requestConfig, 4,
                        adError.getErrorCode(), adError.getMessage());
                notifyFailure(owner,  adError.getErrorCode(), adError.getMessage());
                owner = null;
            }
        }

        public final AdResponseHandler createAdapter(WindSplashAD ad) {
            // The adapter is built only when the owner's adType is 0. It is bound before being
            // returned, so show-time callbacks can reach it.
            if (getStatus(owner) == 0) {
                SplashAdapter bidder = new SplashAdapter(ad);
                bindAdapter(bidder);
                return bidder;
            }
            return null;
        }

        /**
         * Subclasses keep the created adapter so later callbacks can report through it.
         */
        public abstract void bindAdapter(AdResponseHandler adapter);
    }
}
