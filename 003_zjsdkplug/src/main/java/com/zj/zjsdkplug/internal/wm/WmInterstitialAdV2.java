/*
 * Wraps a WMAdInterstitial for the rewarded-ad base class; WmInterstitialLoader picks this variant
 * when adType is 1. Its listener receives the adapter through onItemLoaded once the loader's
 * onAdRequest builds it. The listener then turns click, exposure, close and failure callbacks into
 * session reports. onDestroy nulls the wrapped ad, after which isReady is false and getEcpm2
 * yields 0.
 */
package com.zj.zjsdkplug.internal.wm;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdInterstitial;

public class WmInterstitialAdV2 extends AbstractRewardedAd {
    public static final String adCode = "-2292";
    public WMAdInterstitial ad;

    /**
     * If getRequestId throws, placementId keeps whatever the base class set.
     */
    public WmInterstitialAdV2(WMAdInterstitial ad) {
        this.ad = ad;
        try {
            this.placementId = ad.getRequestId();
        } catch (Throwable ignored) {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling ad after destroy makes later calls take their null branches instead of touching
        // the destroyed SDK object.
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        // The win notice carries null info, and losing bids send no notice.
        if (ad != null && isWin) {
            ad.sendWinNotificationWithInfo(null);
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (ad != null) {
            try {
                // Any SDK exception is logged under adCode, and the price falls back to 0.
                ecpm = ad.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(adCode, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // If onDestroy already ran, ad is null and the exception lands in this catch, where it
            // is reported with errorCode993002.
            ad.show(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(adCode, "show error", e);
            ErrorReporter.reportError(e, "-2292_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class WmInterstitialAdV2Listener extends WmInterstitialLoader.InterstitialLoaderListener {
        public WmInterstitialAdV2 adapter;

        public WmInterstitialAdV2Listener(WmInterstitialLoader loader) {
            super(loader);
        }

        @Override
        public void onItemLoaded(AdResponseHandler item) {
            this.adapter = (WmInterstitialAdV2) item;
        }

        /**
         * Unlike the interstitial listener, close calls reportStart first and then
         * reportRewardClose, in that order.
         */
        public void onAdClose() {
            if (adapter != null) {
                adapter.getSession().reportStart();
                adapter.getSession().reportRewardClose();
            }
        }

        public void onAdDownloadFail(String msg) {

        }

        public void onAdDownloadSuccess() {

        }

        public void onClick() {
            if (adapter != null) {
                adapter.getSession().reportClick();
            }
        }

        public void onExposure() {
            if (adapter != null) {
                adapter.getSession().expose();
            }
        }

        /**
         * One failure yields both a bid-error report and a session error, each with
         * errorCode993001.
         */
        public void onExposureFailed(String msg) {
            if (adapter != null) {
                adapter.getSession().reportBidError(ErrorCodes.errorCode993001, msg);
                adapter.getSession().onError(ErrorCodes.errorCode993001, msg);
            }
        }

        @Override
        public void onNoAd(String msg) {
            // A non-null loader means the load has not finished, so the base class reports a load
            // error. Otherwise the failure belongs to the ad already delivered.
            if (super.loader != null) {
                super.onNoAd(msg);
            } else {
                if (adapter != null) {
                    adapter.getSession().reportBidError(ErrorCodes.errorCode993001, msg);
                    adapter.getSession().onError(ErrorCodes.errorCode993001, msg);
                }
            }
        }

    }
}
