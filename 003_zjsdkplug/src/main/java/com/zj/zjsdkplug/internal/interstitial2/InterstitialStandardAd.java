/*
 * Wraps a loaded adlib InterstitialAd for the standard path, built on AbstractRewardedAd, and
 * gives the shared ad code its bid price, readiness, show and destroy. InterstitialAdapter uses
 * InterstitialStandardListener as the load callback for adType 1. After createAdWrapper binds this
 * wrapper, the listener forwards show, click, close, play-end and show-error events to the
 * wrapper's session. Close and show error unbind the wrapper, so any later events are ignored.
 */
package com.zj.zjsdkplug.internal.interstitial2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.InterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InterstitialStandardAd extends AbstractRewardedAd {

    public static final String ERROR_CODE = "-2362";
    public InterstitialAd interstitialAd;

    public InterstitialStandardAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy failures are ignored. Nulling the field makes a repeated call do nothing and
        // makes isReady return false.
        if (interstitialAd != null) {
            try {
                interstitialAd.destroyAd();
            } catch (Throwable ignore) {
            }
            interstitialAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) {
        // Nothing is sent once the ad is destroyed. A win sends the price from
        // BidUtils.getWinPrice, and a loss sends BidUtils.getLossInfo.
        if (interstitialAd != null) {
            if (success) {
                interstitialAd.sendWinNotify(BidUtils.getWinPrice(result));
            } else {
                interstitialAd.sendLossNotify(BidUtils.getLossInfo(result));
            }
        }

    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the SDK ad is gone or getBidPrice throws.
        int ecpm = 0;
        if (interstitialAd != null) {
            try {
                ecpm = interstitialAd.getBidPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            // If the ad is null after destroy, or showAd throws, the error is caught and reported
            // with code 993002.
            this.interstitialAd.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "showAd error", e);
            ErrorReporter.reportError(e, ERROR_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class InterstitialStandardListener extends InterstitialAdapter.InterstitialCallback {

        public InterstitialStandardAd standardAd;

        public InterstitialStandardListener(InterstitialAdapter adapter) {
            super(adapter);
        }

        @Override
        public void bindAd(AdResponseHandler ad) {
            // The cast holds because createAdWrapper builds an InterstitialStandardAd for adType
            // 1, the same type that chose this listener.
            standardAd = (InterstitialStandardAd) ad;
        }

        @Override
        public void onInterstitialAdShow() {
            if (standardAd != null) {
                ((InterstitialStandardAd) standardAd).getSession().expose();
            }
        }

        @Override
        public void onInterstitialAdClick() {
            if (standardAd != null) {
                ((InterstitialStandardAd) standardAd).getSession().reportClick();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            // Unlike the bidding listener, this one reports start at close time, right before the
            // close, so the session receives both events in that order.
            if (standardAd != null) {
                ((InterstitialStandardAd) standardAd).getSession().reportStart();
                ((InterstitialStandardAd) standardAd).getSession().reportRewardClose();
                standardAd = null;
            }
        }

        @Override
        public void onInterstitialAdPlayEnd() {
            // The end of play is passed to the session as onPause.
            if (standardAd != null) {
                ((InterstitialStandardAd) standardAd).getSession().onPause();
            }
        }

        @Override
        public void onInterstitialAdShowError(AdError error) {
            if (standardAd != null) {
                // The error is recorded as a bid error and then as a session error. The wrapper is
                // then unbound so close and later events are ignored.
                standardAd.getSession().reportBidError(error.getErrorCode(), error.getMessage());
                standardAd.getSession().onError(error.getErrorCode(), error.getMessage());
                standardAd = null;
            }
        }
    }

}
