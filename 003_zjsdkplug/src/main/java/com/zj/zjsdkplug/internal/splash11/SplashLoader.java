/*
 * Fetches one splash ad for an Activity through SplashAD and, on success, hands it to the pipeline
 * as an AdUnit wrapping a SplashDisplay. The constructor picks the splash variant and pushes user
 * data to GlobalSetting, and load2 starts the fetch. The SplashListener from createListener holds
 * the loader until the first load result and then lets go, so the outcome is reported once. Only
 * fetching happens here; showing is left to SplashDisplay.renderInto, and detach releases the
 * Activity, the ad and the pipeline handler.
 */
package com.zj.zjsdkplug.internal.splash11;

import android.app.Activity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SplashLoader extends AbstractAdLoader {
    public static final String LOG_TAG = "-0020";

    /**
     * A soft reference, so the loader does not keep the Activity reachable on its own.
     */
    public SoftReference<Activity> activityRef;

    public SplashAD splashAd;

    public int splashType;

    public SplashLoader(SoftReference<Activity> activityOrNull, AdRequestHandler pipeline, AdStrategy source, int splashType, AdRequestParams config) {
        super(pipeline, source, config);
        if (null != activityOrNull) {
            // Wraps the Activity in a fresh reference owned by this loader, so clearing it in
            // detach leaves the caller's reference untouched.
            this.activityRef = new SoftReference<>(activityOrNull.get());
        }
        this.splashType = splashType;
        if (splashType == 1) {
            // fall back to the normal splash when the SDK lacks full-screen support
            try {
                // Probes by reflection: a missing class or method throws and lands in the catch.
                Class<?> splashADClass = Class.forName("com.qq.e.ads.splash.SplashAD");
                splashADClass.getMethod("fetchFullScreenAdOnly");
            } catch (Throwable e) {
                this.splashType = 0;
            }
        }
        try {
            // Throws if GlobalSetting is absent, which skips the whole block to the log call.
            Class.forName("com.qq.e.comm.managers.setting.GlobalSetting");
            HashMap<String, String> extra = new HashMap<String, String>();
            // -1 means no shake setting. Any other value is sent under both keys, for example 1
            // gives shakable=1 and sensor_ts=1. With -1, an empty map is still set.
            int shakeable = source.extras.getInt("shakable");
            if (shakeable != -1) {
                extra.put("shakable", String.valueOf(shakeable));
                extra.put("sensor_ts", String.valueOf(shakeable));
            }
            GlobalSetting.setExtraUserData(extra);
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "set shakeable error", e);
        }

    }

    @Override
    public void load2() {
        Activity activity = this.activityRef == null ? null : this.activityRef.get();
        // The fetch needs a live Activity; one that was collected, is finishing or is destroyed
        // fails the request with 992012.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()
                ) {
            this.reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The listener receives the load callbacks, and the config timeout is passed along as
            // milliseconds.
            this.splashAd = new SplashAD(activity, this.requestConfig.placement, this.createListener(), requestConfig.getTimeoutMs());
            if (this.splashType == 1) {
                // Fetch-only loads the ad without showing it; the display later shows it with the
                // call that matches the same type.
                this.splashAd.fetchFullScreenAdOnly();
            } else {
                this.splashAd.fetchAdOnly();

            }

        } catch (Throwable e) {
            this.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "fetchAdOnly error", e,"-0020_"));
        }

    }

    @Override
    public void detach() {
        this.requestHandler = null;
        if (null != this.activityRef) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.splashAd = null;
    }

    /**
     * Only ad type 0 has a listener; any other type yields null.
     */
    public final SplashListener createListener() {
        switch (this.adType) {
            case 0:
                return new SplashDisplay.SplashEventListener(this);
            default:
                return null;
        }
    }

    public static abstract class SplashListener implements SplashADListener {

        public SplashLoader loader;

        public SplashListener(SplashLoader loader) {
            this.loader = loader;
        }

        public abstract void setAdItem(AdResponseHandler unit);


        /**
         * For ad type 0, builds a display whose show mode is the loader's splashType and binds it
         * to this listener through setAdItem. Other types return null.
         */
        public final AdResponseHandler createAdItem(SplashAD splashAd, int splashType) {
            AdResponseHandler item = null;
            switch (this.loader.adType) {
                case 0:
                    item = new SplashDisplay(splashAd, splashType);
                    this.setAdItem(item);
                    break;
            }
            return item;
        }


        @Override
        public void onADLoaded(long expireTimestamp) {
            // loader is nulled after the first result, so a repeated or late load callback reports
            // nothing.
            if (null != this.loader) {
                AdUnit unit = null;
                try {
                    // If building the unit throws, unit stays null and 992008 is reported instead.
                    unit = new AdUnit(this.loader, this.createAdItem(this.loader.splashAd, this.loader.splashType));
                } catch (Throwable e) {
                }
                if (null != unit) {
                    this.loader.addItem(unit);
                } else {
                    this.loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                this.loader = null;
            }
        }


        @Override
        public void onNoAD(AdError adError) {
            if (null != this.loader) {
                int errorCode = adError.getErrorCode();
                // SDK codes 4004 and 4005 are reported as 993005, and other codes pass through
                // unchanged. For example, 4004 becomes 993005 while 5004 stays 5004. The resulting
                // code is also recorded for frequency control as event 4.
                if (errorCode == 4004 || errorCode == 4005) {
                    errorCode = ErrorCodes.errorCode993005;
                }
                AdFrequencyControl.reportEvent(this.loader.requestConfig, 4, errorCode, adError.getErrorMsg());
                this.loader.reportError(errorCode, adError.getErrorMsg());
                this.loader = null;
            }
        }
    }

}
