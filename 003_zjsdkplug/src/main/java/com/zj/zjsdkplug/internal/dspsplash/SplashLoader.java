/*
 * Requests a splash ad from the com.zj.zjdsp SDK for an Activity and hands the result to the
 * AbstractAdLoader machinery. load2 checks the Activity, fills in a default size and the SDK
 * settings, creates a listener and builds the SplashAd with it. The listener's onAdLoaded then
 * wraps that ad in a SplashAdWrapper inside an AdUnit, while onAdFailedToLoad reports the error.
 * The listener holds its loader as owner and drops it after the first load or failure callback, so
 * only one outcome is reported per request.
 */
package com.zj.zjsdkplug.internal.dspsplash;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.zj.zjdsp.ad.JXAd;
import com.zj.zjdsp.ad.SplashAd;
import com.zj.zjdsp.ad.SplashAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public class SplashLoader extends AbstractAdLoader {
    public static final String ERROR_CODE = "-0212";

    @Nullable 
    public SoftReference<Activity> activityRef;
    public int width;
    public int height;
    @Nullable 
    public SplashAd splashAd;
    @Nullable 
    public SplashListenerBase listener;

    public SplashLoader(@Nullable SoftReference<Activity> softReference, AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(adRequestHandler, adStrategy, adRequestParams);
        if (softReference != null) {
            // The activity is copied into a new SoftReference, so when detach clears this loader's
            // reference, the caller's reference is left untouched.
            this.activityRef = new SoftReference<>(softReference.get());
        }
        if (adRequestParams != null) {
            // Width and height are taken from the params' pageIndex and pageSize fields. In load2,
            // a value of zero or less is replaced by the screen size.
            this.width = adRequestParams.pageIndex;
            this.height = adRequestParams.pageSize;
        }
    }

    @Override
    public boolean isNativeAd() {
        return true;
    }

    @Override
    public void detach() {
        this.requestHandler = null;
        Reference<Activity> activityRef = this.activityRef;
        if (activityRef != null) {
            activityRef.clear();
            this.activityRef = null;
        }
        this.splashAd = null;
        this.listener = null;
    }

    @Override
    public void load2() {
        final Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        // A missing, finishing or destroyed Activity fails the request at once with
        // errorCode992012.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            if (this.width <= 0) {
                this.width = (int) DisplayUtils.getScreenWidth(activity);
            }
            if (this.height <= 0) {
                this.height = (int) DisplayUtils.getScreenHeight(activity);
            }
            // Each SDK setting sits in its own try, so a failure in one does not stop the load.
            // Direct download is turned off when a confirm dialog is configured.
            try {
                JXAd.setIsDownloadDirect(!this.requestConfig.extras.isConfirmDialog());
            } catch (Throwable th) {
            }
            try {
                JXAd.setTimeout(this.requestConfig.getTimeoutMs());
            } catch (Throwable th2) {
            }
            // The listener must exist before the SplashAd is built, because load results reach
            // this loader only through its callbacks.
            this.listener = createListener();
            this.splashAd = new SplashAd(activity, this.requestConfig.placement, this.listener);
        } catch (Throwable th3) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "loadAd error", th3, "-0212_"));
        }
    }

    public final SplashListenerBase createListener() {
        // Only ad type 0 gets a listener; any other type yields null.
        if (this.adType == 0) {
            return new SplashAdWrapper.SplashListener(this);
        }
        return null;
    }

    public static abstract class SplashListenerBase implements SplashAdListener {
        @Nullable 
        public SplashLoader owner;

        public SplashListenerBase(@Nullable SplashLoader splashLoader) {
            this.owner = splashLoader;
        }

        @Override 
        public void onAdLoaded() {
            AdUnit adUnit = null;
            if (this.owner != null) {
                try {
                    // buildAd reads owner.splashAd, so it relies on load2 having stored the ad.
                    // Any exception here leaves adUnit null, which is reported below as
                    // errorCode992008.
                    adUnit = new AdUnit(this.owner, buildAd());
                } catch (Throwable th) {
                }
                if (adUnit != null) {
                    this.owner.addItem(adUnit);
                } else {
                    this.owner.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                this.owner = null;
            }
        }

        @Override
        public void onAdCacheLoaded() {
        }

        @Override
        public void onAdCacheLoaded(boolean cache) {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (this.owner != null) {
                // The failure is counted for frequency control before the SDK's error code is
                // passed on unchanged.
                AdFrequencyControl.reportEvent(this.owner.requestConfig, 4, errorCode, "onAdFailed");
                this.owner.reportError(errorCode, "onAdFailed");
                this.owner = null;
            }
        }

        public abstract void bindAd(AdResponseHandler adResponse);

        public final AdResponseHandler buildAd() {
            SplashAdWrapper splashAdWrapper = null;
            if (this.owner.adType == 0) {
                splashAdWrapper = new SplashAdWrapper(this.owner.splashAd);
                // Binding ties this listener's show, click and close callbacks to the new
                // wrapper's ad data.
                bindAd(splashAdWrapper);
            }
            return splashAdWrapper;
        }
    }
}
