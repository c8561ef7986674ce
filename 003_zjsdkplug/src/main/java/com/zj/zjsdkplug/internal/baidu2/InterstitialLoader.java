/*
 * Loads a Baidu express interstitial in the current activity and turns the SDK's load callbacks
 * into one ad unit or one error for this loader. load2 creates the ad, applies app id, dialog
 * frame and bid floor from the strategy extras, attaches a listener chosen by adType, and starts
 * the load. The listener keeps the loader as owner. The first success or failure callback reports
 * to the owner and then clears it, so later callbacks are ignored. On success, createAdWrapper
 * builds the adapter for the same adType and passes it to the concrete listener through
 * onWrapperCreated before the unit is added.
 */
package com.zj.zjsdkplug.internal.baidu2;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.zj.zjsdkplug.internal.activitytrack.ActivityTracker;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InterstitialLoader extends AbstractAdLoader {

    public static final String CHANNEL_CODE = "-2040";

    /**
     * Set by load2, read by the listener on cache success, and cleared by detach.
     */
    public ExpressInterstitialAd interstitialAd;

    public InterstitialLoader(AdRequestHandler pair, AdStrategy config, AdRequestParams params) {
        super(pair, config, params);
    }

    @Override
    public void detach() {
        // Detach drops the handler and the ad but leaves the listener's owner link in place.
        requestHandler = null;
        interstitialAd = null;
    }

    @Override
    public void load2() {
        // A current activity is required; without one the load fails at once with code 992012.
        Context context = ActivityTracker.getInstance().getCurrentActivity();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
        } else {
            try {
                interstitialAd = new ExpressInterstitialAd(context, requestConfig.placement);
                String appid = requestConfig.extras.getString("app_id");
                if (StringUtils.isNotEmpty(appid)) {
                    interstitialAd.setAppSid(appid);
                }
                // Dialog frame and bid floor are optional settings, and their own catches keep a
                // failure there from aborting the load.
                if (requestConfig.extras.getInt("use_dialog_frame") == 1) {
                    try {
                        interstitialAd.setDialogFrame(true);
                    } catch (Throwable t) {
                    }
                }
                try {
                    interstitialAd.setBidFloor(requestConfig.extras.getBidFloor());
                } catch (Throwable t) {
                }
                interstitialAd.setLoadListener(createListener());
                interstitialAd.load();
            } catch (Throwable t) {
                // Any other throw while creating or starting the ad is reported once as 992002
                // with a formatted message.
                reportError(ErrorCodes.errorCode992002,
                        ErrorFormatter.formatError(CHANNEL_CODE, "load error", t, "-2040_"));
            }
        }
    }

    public final InterstitialAdListener2 createListener() {
        // adType 1 gets the second adapter's listener, while 2 and 3 get the first adapter's
        // listener. Other values give no listener. createAdWrapper uses the same mapping, which
        // keeps the listener casts valid.
        switch (adType) {
            case 1:
                return new BaiduInterstitialSecondAdapter.BaiduInterstitialSecondAdapterListener(this);
            case 2:
            case 3:
                return new BaiduInterstitialAdapter.BaiduInterstitialAdapterListener(this);
            default:
                return null;
        }
    }

    /**
     * Base class for both Baidu listeners. It handles the load-stage callbacks they share and
     * leaves the ad-stage callbacks to subclasses.
     */
    public static abstract class InterstitialAdListener2 implements ExpressInterstitialListener {

        public InterstitialLoader owner;

        public InterstitialAdListener2(InterstitialLoader owner) {
            this.owner = owner;
        }

        public void onAdCacheSuccess() {
            if (owner != null) {
                AdUnit unit = null;
                try {
                    // A throw while building the wrapper or the unit is treated like an empty
                    // response and reported as 992008.
                    unit = new AdUnit(owner, createAdWrapper(owner.interstitialAd));
                } catch (Throwable t) {
                }
                if (unit != null) {
                    owner.addItem(unit);
                } else {
                    owner.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                owner = null;
            }
        }

        public void onAdCacheFailed() {
            onAdFailed(12306, "onAdCacheFailed");
        }

        public abstract void onWrapperCreated(AdResponseHandler wrapper);

        public final AdResponseHandler createAdWrapper(ExpressInterstitialAd ad) {
            AdResponseHandler wrapper;
            // Called only after onAdCacheSuccess has checked that owner is non-null.
            switch (owner.adType) {
                case 1:
                    wrapper = new BaiduInterstitialSecondAdapter(ad);
                    break;
                case 2:
                case 3:
                    wrapper = new BaiduInterstitialAdapter(ad);
                    break;
                default:
                    return null;
            }
            onWrapperCreated(wrapper);
            return wrapper;
        }

        public void onAdFailed(int code, String error) {
            if (owner != null) {
                // Records the failure with frequency control as event 4 before passing it on to
                // the loader.
                AdFrequencyControl.reportEvent(owner.requestConfig, 4, code, error);
                owner.reportError(code, error);
                owner = null;
            }
        }

        public void onVideoDownloadFailed() {
            // A failed video download fails the load the same way a cache failure does.
            onAdCacheFailed();
        }

        public void onVideoDownloadSuccess() {
        }

        public void onADLoaded() {
            // SDK versions without onAdCacheSuccess only report onADLoaded, so treat it as cached
            try {
                // getMethod throws when the interface lacks the method. When the method exists
                // nothing happens here, and the SDK's own onAdCacheSuccess call finishes the load.
                ExpressInterstitialListener.class.getMethod("onAdCacheSuccess");
            } catch (Throwable t) {
                onAdCacheSuccess();
            }
        }

        public void onNoAd(int code, String error) {
            onAdFailed(code, error);
        }
    }
}
