/*
 * Loads a splash ad through the SDK, and only does so while the given Activity is still alive.
 * load2 fills in any missing width or height from the screen and applies two global SDK settings,
 * the direct-download flag and the timeout. It then constructs SplashAd with a listener chosen by
 * adType; no separate load call is made here. The listener turns the first load outcome into
 * either an AdUnit wrapping loader.splashAd or an error, and then detaches itself from the loader.
 */
package com.zj.zjsdkplug.internal.octopus4;

import android.app.Activity;

import com.octopus.ad.Octopus;
import com.octopus.ad.SplashAd;
import com.octopus.ad.SplashAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class SplashLoader extends AbstractAdLoader {

    public static final String logTag = "-0210";

    /**
     * Read by the listener's createAd through loader.splashAd; detach clears it.
     */
    public SplashAd splashAd;

    public SplashLoadListener listener;

    /**
     * Holds a fresh soft reference to the caller's activity, so clearing it in detach does not
     * clear the caller's reference.
     */
    public SoftReference<Activity> activityRef;
    public int width;
    public int height;


    public SplashLoader(SoftReference<Activity> activityRef, AdRequestHandler componet, AdStrategy definition, AdRequestParams requestParameters) {
        super(componet, definition, requestParameters);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        if (requestParameters != null) {
            // The size comes from the request's pageIndex and pageSize. A value of zero or below
            // is later replaced by the screen size in load2.
            width = requestParameters.pageIndex;
            height = requestParameters.pageSize;
        }
    }

    /**
     * reportFailure and reportError both forward to the same instance reportError.
     */
    public static void reportFailure(SplashLoader loader, int errorCode, String errorMessage) {
        loader.reportError(errorCode, errorMessage);
    }

    public static void reportError(SplashLoader loader, int errorCode, String errorMessage) {
        loader.reportError(errorCode, errorMessage);
    }

    public static int getAdType(SplashLoader loader) {
        return loader.adType;
    }

    public static void deliverResult(SplashLoader loader, AdUnit adUnit) {
        loader.addItem(adUnit);
    }

    public static SplashAd getSplashAd(SplashLoader loader) {
        return loader.splashAd;
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }


    @Override
    public void load2() {

        Activity activity = null;
        // Loading goes ahead only when the reference still holds an activity that is neither
        // finishing nor destroyed; otherwise the request fails with 992012.
        if(activityRef != null && (activity = activityRef.get()) != null && !activity.isFinishing() && !activity.isDestroyed()){

            try {

                if(width <= 0)
                {
                    width = (int) DisplayUtils.getScreenWidth(activity);
                }
                if(height <= 0)
                {
                    height = (int) DisplayUtils.getScreenHeight(activity);
                }

                try {
                    // Direct download is the inverse of the confirm-dialog extra, so asking for a
                    // confirmation turns direct download off. Each setting has its own try block,
                    // so a failure in one does not stop the load.
                    Octopus.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
                } catch (Throwable e) {

                }
                try {
                    Octopus.setTimeout(requestConfig.getTimeoutMs());
                } catch (Throwable e) {

                }
                // The listener is created before SplashAd because the SDK receives it in the
                // constructor. A listener field that is null leaves nothing to receive the result.
                listener = createListener();
                splashAd = new SplashAd(activity, requestConfig.placement, listener);

            } catch (Throwable e) {
                // Any exception from sizing, listener creation or SplashAd construction becomes
                // error 992002 with the formatted stack.
                reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag, "loadAd error", e, logTag + "_"));
            }
        }

        else {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished" );
        }

    }

    @Override
    public void detach() {
        requestHandler = null;
        if (activityRef != null) {
            // Clearing the soft reference and nulling the fields releases the activity and SDK
            // objects. A listener that is still pending keeps its own loader reference.
            activityRef.clear();
            activityRef = null;
        }
        splashAd = null;
        listener = null;
    }

    // Only ad type 0 has a splash listener.
    public final SplashLoadListener createListener() {

        // Any adType other than 0 yields a null listener.
        switch (this.adType) {
            case 0:
                return new BiddingSplashAd.SplashShowListener(this);
        }
        return null;
    }

    public static abstract class SplashLoadListener implements SplashAdListener {
        public SplashLoader loader;

        public SplashLoadListener(SplashLoader callback) {
            loader = callback;
        }

        /**
         * Wraps whatever loader.splashAd holds at callback time. Types other than 0 return null
         * without calling onAdReady.
         */
        public final AdResponseHandler createAd() {
            BiddingSplashAd object = null;
            switch (loader.adType) {
                case 0:
                    object = new BiddingSplashAd(loader.splashAd);
                    break;
            }
            if (object != null) {
                onAdReady(object);
            }
            return object;
        }

        public abstract void onAdReady(AdResponseHandler handler);

        @Override
        public void onAdLoaded() {
            if (loader != null) {
                AdUnit splashUnit = null;
                try {
                    // splashUnit is null only if createAd or the AdUnit constructor throws; that
                    // case is reported as 992008.
                    splashUnit = new AdUnit(loader, createAd());
                } catch (Throwable e) {
                    // ignore
                }
                if (splashUnit != null) {
                    loader.addItem(splashUnit);
                } else {
                    loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                // Clearing loader means only the first load or failure callback is acted on.
                loader = null;
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (loader != null) {
                // The SDK supplies only a code, so the fixed message "onAdFailed" is used both for
                // the frequency event 4 and for the error report.
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, errorCode, "onAdFailed");
                loader.reportError(errorCode, "onAdFailed");
                loader = null;
            }
        }

        @Override
        public void onAdCacheLoaded() {

        }

        @Override
        public void onAdCacheLoaded(boolean cached) {

        }
    }

}
