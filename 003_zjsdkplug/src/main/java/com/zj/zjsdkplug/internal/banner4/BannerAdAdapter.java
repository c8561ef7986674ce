/*
 * Loads one banner ad through a UnifiedBannerView and passes the outcome back to the loader base
 * class. load2 checks the held Activity, builds the view with the listener from createListener,
 * sets its refresh value to 0 and starts the load. The listener's onADReceive wraps the view in an
 * AdResponseHandler and gives an AdUnit to addItem, while onNoAD reports the channel's error. Both
 * callbacks clear the listener's adapter reference afterwards, so a listener delivers at most one
 * result. detach releases the request handler, the view and the activity reference.
 */
package com.zj.zjsdkplug.internal.banner4;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class BannerAdAdapter extends AbstractAdLoader {
    /**
     * Prefix handed to ErrorFormatter when building or loading the view throws.
     */
    public static final String errorCodePrefix = "-4020";
    public SoftReference<Activity> activityRef;
    public UnifiedBannerView bannerView;

    public BannerAdAdapter(SoftReference<Activity> activity, AdRequestHandler p, AdStrategy adLogic, AdRequestParams requestParams) {
        super(p, adLogic, requestParams);
        if (null != activity) {
            // Copies the referent into a new SoftReference owned by this adapter, so clearing
            // activityRef in detach leaves the caller's reference intact; a null argument leaves
            // activityRef null, and load2 then reports errorCode992012.
            this.activityRef = new SoftReference<>(activity.get());
        }
    }

    @Override
    public void load2() {
        Activity activity = null != activityRef ? activityRef.get() : null;
        // A missing, finishing or destroyed Activity cannot host the view, so the load is reported
        // as failed and the view is never created.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
            return;
        }
        try {
            bannerView = new UnifiedBannerView(activity, requestConfig.placement, createListener());
            bannerView.setRefresh(0);
            // The download confirmation listener is attached only when the request extras ask for
            // a confirm dialog.
            if (requestConfig.extras.isConfirmDialog()) {
                bannerView.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
            }
            bannerView.loadAD();
        } catch (Throwable t) {
            // Any throwable from construction, setup or loadAD is reported as errorCode992002,
            // with a message built from the "-4020" prefix and the throwable.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(errorCodePrefix, "loadAD error", t, "-4020_"));
        }
    }

    @Override
    public void detach() {
        // Only references are dropped here; the view is not destroyed, because BannerAdWrapper
        // keeps its own reference and destroys it in onDestroy.
        requestHandler = null;
        if (null != bannerView) {
            bannerView = null;
        }
        if (null != activityRef) {
            // clear only affects this adapter's own copy made in the constructor.
            activityRef.clear();
            activityRef = null;
        }
    }

    // Only ad types 4 and 5 are handled by BannerAdWrapper
    public final BannerListener createListener() {
        // For any other adType null is returned and passed to the UnifiedBannerView constructor,
        // so no BannerListener exists to deliver a result for that load.
        if (adType == 4 || adType == 5) {
            return new BannerAdWrapper.BannerEventListener(this);
        } else {
            return null;
        }
    }


    /**
     * Turns the view's load callbacks into addItem or reportError calls on the adapter; subclasses
     * receive the built wrapper through onWrapperReady.
     */
    public static abstract class BannerListener implements UnifiedBannerADListener {
        public BannerAdAdapter adapter;

        public BannerListener(BannerAdAdapter parent) {
            adapter = parent;
        }

        @Override
        public void onADReceive() {
            if (null != adapter) {
                AdUnit info = null;
                try {
                    // A throwable while wrapping or building the AdUnit leaves info null, and the
                    // receive is then reported as errorCode992008 instead of being delivered.
                    AdResponseHandler r = buildWrapper(adapter.bannerView);
                    info = new AdUnit(adapter, r);
                } catch (Throwable ignored) {
                }
                if (null != info) {
                    adapter.addItem(info);
                } else {
                    adapter.reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
                }
                // Clearing adapter turns any later onADReceive or onNoAD into a no-op.
                adapter = null;
            }
        }

        @Override
        public void onNoAD(AdError error) {
            if (null != adapter) {
                // Records the failure with AdFrequencyControl first, then forwards the channel's
                // own code and message unchanged.
                AdFrequencyControl.reportEvent(
                        adapter.requestConfig,
                        4,
                        error.getErrorCode(),
                        error.getErrorMsg());
                adapter.reportError(error.getErrorCode(), error.getErrorMsg());
                adapter = null;
            }
        }

        /**
         * Returns null when the adapter is already cleared or its type is not 4 or 5; otherwise
         * builds the wrapper with adapter.tracker.pageIndex as its width argument.
         */
        public final AdResponseHandler buildWrapper(UnifiedBannerView bannerView) {
            AdResponseHandler pipe = null;
            if (null != adapter) {
                if (adapter.adType == 4 ||
                        adapter.adType == 5) {
                    pipe = new BannerAdWrapper(bannerView, adapter.tracker.pageIndex);
                    // The subclass receives the wrapper before the AdUnit is built and handed to
                    // addItem.
                    onWrapperReady(pipe);
                }
            }
            return pipe;
        }

        public abstract void onWrapperReady(AdResponseHandler p);
    }


    /**
     * Static helpers that forward straight to the adapter's members; each needs a non-null
     * adapter.
     */
    public static void reportLoadError(BannerAdAdapter adapter, int errCode, String errMsg) {
        adapter.reportError(errCode, errMsg);
    }

    public static void deliverAd(BannerAdAdapter adapter, AdUnit info) {
        adapter.addItem(info);
    }

    public static void reportError(BannerAdAdapter adapter, int errCode, String errMsg) {
        adapter.reportError(errCode, errMsg);
    }

    public static int getAdType(BannerAdAdapter adapter) {
        return adapter.adType;
    }

    public static UnifiedBannerView getBannerView(BannerAdAdapter adapter) {
        return adapter.bannerView;
    }
}
