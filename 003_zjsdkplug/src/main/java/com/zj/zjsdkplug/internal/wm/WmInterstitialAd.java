/*
 * Adapts a WMAdInterstitial to the interstitial ad base class and forwards its SDK callbacks into
 * the ad session. WmInterstitialLoader creates a WmInterstitialAdListener. That listener builds
 * this adapter once the ad loads and keeps it through onItemLoaded. Later show, click, exposure
 * and close callbacks then reach the session through that reference. After onDestroy the wrapped
 * ad is null, so isReady returns false and getEcpm2 returns 0.
 */
package com.zj.zjsdkplug.internal.wm;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdInterstitial;

public class WmInterstitialAd extends AbstractInterstitialAd {
    public static final String adCode = "-2291";
    public WMAdInterstitial ad;

    /**
     * If getRequestId throws, placementId keeps its inherited value.
     */
    public WmInterstitialAd(WMAdInterstitial ad) {
        this.ad = ad;
        try {
            this.placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Only a win is reported to the SDK, with null info; a loss sends nothing.
        if (ad != null && isWin) {
            ad.sendWinNotificationWithInfo(null);
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (ad != null) {
            try {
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
            // If onDestroy already ran, ad is null here, and the exception is logged and reported
            // like any other show failure.
            ad.show(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(adCode, "show error", e);
            ErrorReporter.reportError(e, "-2291_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class WmInterstitialAdListener extends WmInterstitialLoader.InterstitialLoaderListener {
        /**
         * Stays null until onItemLoaded runs, so callbacks that arrive before that are dropped.
         */
        public WmInterstitialAd adapter;

        public WmInterstitialAdListener(WmInterstitialLoader loader) {
            super(loader);
        }

        @Override
        public void onItemLoaded(AdResponseHandler item) {
            this.adapter = (WmInterstitialAd) item;
        }

        /**
         * Close is reported through reportRewardClose, the same call the rewarded variant ends
         * with.
         */
        public void onAdClose() {
            if (adapter != null) {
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
         * Reported twice: once as a bid error and once as a session error, both with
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
            // While the loader is still attached, the failure is a load failure and the base class
            // handles it. After onAdRequest has dropped the loader, it goes to the delivered ad's
            // session instead.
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
