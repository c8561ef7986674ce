/*
 * Wraps a loaded InterstitialAd as a result for adType 1, built on AbstractRewardedAd rather than
 * the interstitial base. It handles eCPM, readiness, bid notices, display and teardown the same
 * way as InterstitialAdapter. Its nested listener gets the adapter from InterstitialAdLoader's
 * wrapAd and reports shown, click and close events to the adapter's session. On close it reports a
 * start before the reward close.
 */
package com.zj.zjsdkplug.internal.interstitial6;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.beizi.fusion.InterstitialAd;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SecondaryInterstitialAdapter extends AbstractRewardedAd {

    public static final String CODE_TAG = "-2152";

    public InterstitialAd interstitialAd;

    /**
     * Uses the ad's custom extra JSON as placementId; if the read throws, placementId keeps its
     * inherited value.
     */
    public SecondaryInterstitialAdapter(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;

        try {
            this.placementId = interstitialAd.getCustomExtraJsonData();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getEcpm2() {
        try {
            if (interstitialAd != null) {
                return interstitialAd.getECPM();
            }
        } catch (Throwable th) {
            Logger.errorWithStack(CODE_TAG, "getECPM error", th);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // The parent teardown runs first, even if the ad is already gone; a second call then stops
        // at the null check.
        super.onDestroy();

        if (interstitialAd == null) {
            return;
        }

        try {
            interstitialAd.destroy();
        } catch (Throwable ignore) {
        }
        interstitialAd = null;
    }

    @Override
    public void dispatchEvent(boolean isSuccess, @NonNull BidResult winInfo) throws Throwable {
        if (interstitialAd == null) {
            return;
        }

        try {
            if (isSuccess) {
                interstitialAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(winInfo));
            } else {
                interstitialAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(winInfo));
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            interstitialAd.showAd(activity);
        } catch (Throwable th) {
            Logger.errorWithStack(CODE_TAG, "showAd error", th);

            ErrorReporter.reportError(th, CODE_TAG + "_",
                    getSession(),
                    ErrorCodes.errorCode993002);
        }
    }

    public static final class SecondaryInterstitialAdapterListener
            extends InterstitialAdLoader.InterstitialListenerBase {

        public SecondaryInterstitialAdapter adapter;

        public SecondaryInterstitialAdapterListener(InterstitialAdLoader owner) {
            super(owner);
        }

        @Override
        public void onAdapterCreated(AdResponseHandler handler) {
            this.adapter = (SecondaryInterstitialAdapter) handler;
        }

        @Override
        public void onAdClick() {
            if (adapter == null) {
                return;
            }

            adapter.getSession().reportClick();
        }

        @Override
        public void onAdClosed() {
            if (adapter == null) {
                return;
            }

            // The start is reported just before the reward close, so the session records both
            // events; this listener has no separate start callback.
            adapter.getSession().reportStart();
            adapter.getSession().reportRewardClose();
            // Clearing adapter after the close stops any later click or shown callback from
            // reporting to this session.
            adapter = null;
        }

        @Override
        public void onAdShown() {
            if (adapter == null) {
                return;
            }

            adapter.getSession().expose();
        }
    }
}
