/*
 * Wraps a loaded splash ad for bidding and rendering, and through the nested listener turns the
 * splash SDK's show-time callbacks into reports on the AdUnit from getAdData. SplashLoader's
 * listener creates the SplashAdapter after a successful load and binds it through bindAdapter.
 * After that, click, close, show and show-error callbacks reach the ad data through the static
 * getter helpers. Callbacks that arrive before binding are ignored because the listener's adapter
 * is still null.
 */
package com.zj.zjsdkplug.internal.splash;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdError;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashAdapter extends BaseSplashAd {

    public static final String LOG_TAG = "-0061";

    public WindSplashAD splashAd;

    public SplashAdapter(WindSplashAD ad) {
        this.splashAd = ad;
        try {
            // The ad id from the metadata becomes requestId; if reading it throws, requestId keeps
            // its inherited value.
            requestId = ad.getWindAdMetaData().getAdId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        if (splashAd != null) {
            try {
                // The eCPM must parse as an int, e.g. "300" gives 300; anything unparseable is
                // logged and 0 is returned.
                return Integer.parseInt(splashAd.getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            try {
                // Destroy failures are swallowed. Clearing splashAd makes isReady false and
                // dispatchEvent a no-op afterwards.
                splashAd.destroy();
            } catch (Throwable ignored) {
            }
            splashAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        if (splashAd != null) {
            if (win) {
                splashAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(result));
                // On a win, the ad's bid eCPM is also set to the result's second eCPM, after the
                // win notice.
                splashAd.setBidEcpm(result.secondEcpm);
            } else {
                splashAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void renderInto(ViewGroup container) {
        // A null container reports errorCode992011 to the ad data, and nothing is shown.
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
        } else {
            try {
                splashAd.show(container);
            } catch (Throwable ex) {
                // Show exceptions are logged and reported with errorCode993002 rather than thrown.
                Logger.errorWithStack(LOG_TAG, "show error", ex);
                ErrorReporter.reportError(ex, LOG_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
            }
        }
    }

    /**
     * The five static helpers differ only in name; each returns the same getAdData() of the given
     * adapter.
     */
    public static AdUnit getClickTracker(SplashAdapter ref) {
        return ref.getAdData();
    }

    public static AdUnit getCloseTracker(SplashAdapter ref) {
        return ref.getAdData();
    }

    public static AdUnit getExposureTracker(SplashAdapter ref) {
        return ref.getAdData();
    }

    public static AdUnit getFailureTracker(SplashAdapter ref) {
        return ref.getAdData();
    }

    public static AdUnit getResultTracker(SplashAdapter ref) {
        return ref.getAdData();
    }

    public static final class SplashAdapterListener extends SplashLoader.SplashListenerBase {

        /**
         * Null until bindAdapter runs after a successful load.
         */
        public SplashAdapter adapter;

        public SplashAdapterListener(SplashLoader parent) {
            super(parent);
        }

        @Override
        public void bindAdapter(AdResponseHandler adapter) {
            // The cast expects a SplashAdapter, which is what SplashListenerBase.createAdapter
            // passes.
            this.adapter = (SplashAdapter) adapter;
        }

        @Override
        public void onSplashAdClick(String error) {
            if (adapter != null)
                getClickTracker(adapter).reportClick();
        }

        @Override
        public void onSplashAdClose(String error) {
            if (adapter != null)
                getCloseTracker(adapter).reportRewardClose();
        }

        @Override
        public void onSplashAdShow(String error) {
            if (adapter != null) {
                getExposureTracker(adapter).expose();
            }
        }


        @Override
        public void onSplashAdShowError(WindAdError adError, String placementId) {
            if (adapter != null) {
                // A show error is reported twice on the same AdUnit: once as a bid error and once
                // through onError.
                getFailureTracker(adapter).reportBidError(adError.getErrorCode(), adError.getMessage());
                adapter.getAdData().onError(adError.getErrorCode(), adError.getMessage());
            }
        }

        /**
         * Skips produce no report.
         */
        @Override
        public void onSplashAdSkip(String error) {

        }
    }

}
