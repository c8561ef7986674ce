/*
 * Wraps a loaded adlib InterstitialAd for the bidding path and gives the shared ad code its bid
 * price, readiness, show and destroy. InterstitialAdapter uses InterstitialBiddingListener as the
 * load callback for adType 2 or 3. Once createAdWrapper binds this wrapper to the listener, show,
 * click, close, play-end and show-error events go to the wrapper's session. Close and show error
 * unbind the wrapper, so any later events are ignored.
 */
package com.zj.zjsdkplug.internal.interstitial2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.InterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InterstitialBiddingAd extends AbstractInterstitialAd {

    public static final String ERROR_CODE = "-2361";
    public InterstitialAd interstitialAd;

    public InterstitialBiddingAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the SDK ad is gone or getBidPrice throws, so callers always get a number.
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
    public void onDestroy() {
        super.onDestroy();
        // Destroy failures are ignored. Nulling the field makes a second call do nothing and makes
        // isReady return false afterwards.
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
        // Nothing is sent after onDestroy. A win sends the price from BidUtils.getWinPrice, and a
        // loss sends BidUtils.getLossInfo.
        if (interstitialAd != null) {
            if (success) {
                interstitialAd.sendWinNotify(BidUtils.getWinPrice(result));
            } else {
                interstitialAd.sendLossNotify(BidUtils.getLossInfo(result));
            }
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            // If the ad was already destroyed, the null dereference is caught here and reported
            // with code 993002 instead of being thrown.
            this.interstitialAd.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "showAd error", e);
            ErrorReporter.reportError(e, ERROR_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }


    public static final class InterstitialBiddingListener extends InterstitialAdapter.InterstitialCallback {

        public InterstitialBiddingAd bidAd;

        public InterstitialBiddingListener(InterstitialAdapter adapter) {
            super(adapter);
        }

        @Override
        public void bindAd(AdResponseHandler ad) {
            // The cast holds because createAdWrapper builds an InterstitialBiddingAd for the same
            // adType that chose this listener.
            bidAd = (InterstitialBiddingAd) ad;
        }

        @Override
        public void onInterstitialAdShow() {
            if (bidAd != null) {
                ((InterstitialBiddingAd) bidAd).getSession().expose();
            }
        }

        @Override
        public void onInterstitialAdClick() {
            if (bidAd != null) {
                ((InterstitialBiddingAd) bidAd).getSession().reportClick();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            // Close is reported to the session as a reward close. Unbinding afterwards stops any
            // later events from reaching the session.
            if (bidAd != null) {
                ((InterstitialBiddingAd) bidAd).getSession().reportRewardClose();
                bidAd = null;
            }
        }

        @Override
        public void onInterstitialAdPlayEnd() {
            // The end of play is passed to the session as onPause.
            if (bidAd != null) {
                ((InterstitialBiddingAd) bidAd).getSession().onPause();
            }
        }

        @Override
        public void onInterstitialAdShowError(AdError error) {
            if (bidAd != null) {
                // The error is recorded as a bid error and then as a session error, and the
                // wrapper is unbound.
                bidAd.getSession().reportBidError(error.getErrorCode(), error.getMessage());
                bidAd.getSession().onError(error.getErrorCode(), error.getMessage());
                bidAd = null;
            }
        }
    }

}
