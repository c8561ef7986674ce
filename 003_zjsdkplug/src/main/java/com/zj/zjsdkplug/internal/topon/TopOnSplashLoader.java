/*
 * Starts a TopOn splash request and converts its callbacks into loader results. load2 enables ADX
 * network mode for the placement and builds an ATSplashAd with a listener from createListener and
 * the configured timeout. It keeps that ad in a field and calls loadAd. The listener holds the
 * loader until its first terminal callback. On success it wraps loader.ad in TopOnSplashAd, hands
 * the wrapper to itself, and adds an AdUnit. On timeout or no-ad it records a frequency event and
 * reports the error. Each of these clears the listener's loader, so repeated callbacks are
 * ignored. detach drops the handler, the ad and the activity reference.
 */
package com.zj.zjsdkplug.internal.topon;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class TopOnSplashLoader extends AbstractAdLoader {
    public static final String TAG = "-0270";

    public SoftReference<Activity> activityRef;
    public ATSplashAd ad;

    public TopOnSplashLoader(SoftReference<Activity> activityRef, AdRequestHandler pipeline, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(pipeline, adStrategy, adRequestParams);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        Context c = AdContext.AppSettingsHolder.ContextProvider.getContext();
        // The application context from AdContext is used, not the held Activity. If it is null,
        // the request fails with 992012.
        if (c == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            ATAdxSetting.getInstance().openAdxNetworkMode(requestConfig.placement);
            // The listener is built for adType 0 only; for other types createListener returns
            // null.
            final ATSplashAd ad = new ATSplashAd(c, requestConfig.placement, createListener(),
                    requestConfig.getTimeoutMs());
            // The ad is stored before loadAd because onAdLoaded reads it back through the loader's
            // ad field.
            this.ad = ad;
            ad.loadAd();
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadAd error", th, TAG + "_"));
        }
    }

    @Override
    public void detach() {
        this.requestHandler = null;

        this.ad = null;

        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    public abstract static class BaseSplashListener implements ATSplashAdListener {
        public TopOnSplashLoader loader;

        public BaseSplashListener(TopOnSplashLoader loader) {
            this.loader = loader;
        }

        public abstract void onAdLoadedResult(AdResponseHandler ad);

        @Override
        public void onAdLoadTimeout() {
            final TopOnSplashLoader l = this.loader;
            if (l != null) {
                // The timeout uses the fixed code 27000 with an empty message for the frequency
                // event.
                int code = 27000;
                AdFrequencyControl.reportEvent(l.requestConfig, 4, code, "");
                l.reportError(code, "onAdLoadTimeout");
                // Clearing the loader means only the first terminal callback reports; later ones
                // find it null.
                this.loader = null;
            }
        }


        public final AdResponseHandler createAd(ATSplashAd ad, SoftReference<Activity> activityRef) {
            // The loader must be non-null here. onAdLoaded calls this only after checking it.
            int type = this.loader.adType;

            TopOnSplashAd ad2;
            if (type == 0) {
                ad2 = new TopOnSplashAd(ad, activityRef);
                // The listener gets the wrapper before it is returned, so show, click and dismiss
                // callbacks can reach it once the unit is added.
                onAdLoadedResult(ad2);
            } else {
                ad2 = null;
            }

            return ad2;
        }

        @Override
        public void onAdLoaded(boolean isTimeout) {
            // A load that TopOn flags as timed out goes down the timeout path instead of producing
            // a unit.
            if (isTimeout) {
                onAdLoadTimeout();
                return;
            }

            final TopOnSplashLoader l = this.loader;
            if (l != null) {
                AdUnit unit = null;
                try {
                    // The loader's activity reference is passed on, and TopOnSplashAd copies it
                    // into its own SoftReference. Any exception leaves unit null, which is
                    // reported as 992008.
                    unit = new AdUnit(l, createAd(l.ad, l.activityRef));
                } catch (Throwable th) {
                }

                if (unit != null) {
                    l.addItem(unit);
                } else {
                    l.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                this.loader = null;
            }
        }

        @Override
        public void onNoAdError(AdError adError) {

            final TopOnSplashLoader l = this.loader;
            if (l != null) {
                int code;
                try {
                    // TopOn supplies the error code as a string. For example, "4001" becomes 4001,
                    // while a non-numeric or null code falls back to 270000.
                    code = Integer.parseInt(adError.getCode());
                } catch (Throwable e) {
                    code = 270000;
                }

                AdFrequencyControl.reportEvent(l.requestConfig, 4, code, adError.getDesc());
                // Frequency control records the error description, while the loader error carries
                // the platform message.
                l.reportError(code, adError.getPlatformMSG());
                this.loader = null;
            }
        }

    }

    /**
     * Only adType 0 gets a TopOnSplashListener. Any other type returns null, which load2 then
     * passes to ATSplashAd.
     */
    public final BaseSplashListener createListener() {
        int type = this.adType;

        BaseSplashListener listener;
        if (type == 0) {
            listener = new TopOnSplashAd.TopOnSplashListener(this);
        } else {
            listener = null;
        }

        return listener;
    }
}
