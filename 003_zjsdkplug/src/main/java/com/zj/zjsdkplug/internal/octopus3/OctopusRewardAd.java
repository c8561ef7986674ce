/*
 * Wraps one loaded reward video from the Octopus SDK as an interstitial-style ad, the wrapper
 * RewardVideoLoader picks for ad types 2 and 3. The loader creates the nested listener before
 * loading; when the load succeeds it builds this wrapper and binds it, and from then on SDK
 * callbacks are forwarded to the ad session from getSession(). The wrapper also exposes the price,
 * sends bidding win or loss notices, reports readiness, shows the ad and releases the SDK object
 * in onDestroy.
 */
package com.zj.zjsdkplug.internal.octopus3;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class OctopusRewardAd extends AbstractInterstitialAd {

    public static final String TAG = "-1211";
    public RewardVideoAd rewardVideoAd;

    public static final class OctopusRewardListener extends RewardVideoLoader.AdEventListener {

        /**
         * Null until bindWrapper runs after a successful load, and cleared again on close, so
         * callbacks arriving before binding or after close do nothing.
         */
        public OctopusRewardAd ad;

        public OctopusRewardListener(RewardVideoLoader loader) {
            super(loader);
        }

        @Override
        public void bindWrapper(AdResponseHandler wrapper) {
            ad = (OctopusRewardAd) wrapper;
        }

        @Override
        public void onRewardVideoAdShown() {
            if (ad != null) {
                ad.getSession().expose();
            }
        }

        @Override
        public void onRewardVideoAdClicked() {
            if (ad != null) {
                ad.getSession().reportClick();
            }
        }

        @Override
        public void onRewarded(RewardItem p0) {
            // Only a reward listener already set on the wrapper is told; the SDK's RewardItem is
            // not passed on and null is sent in its place.
            if (ad != null && ad.rewardListener != null) {
                ad.rewardListener.onRewardVerify(null);
            }
        }

        @Override
        public void onRewardVideoAdClosed() {
            if (ad != null) {
                ad.getSession().reportRewardClose();
                // Dropping the reference after close detaches this listener from the wrapper, so
                // any later SDK callback becomes a no-op.
                ad = null;
            }
        }

        @Override
        public void onRewardVideoAdComplete() {

        }
    }

    public OctopusRewardAd(RewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        try {
            // Guarded so that if reading the request id throws, placementId keeps its inherited
            // value and the wrapper is still constructed.
            this.placementId = rewardVideoAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        // Stays 0 when the SDK object is already released or getPrice throws, so a destroyed ad
        // reports a price of zero.
        int ecpm = 0;
        if (rewardVideoAd != null) {
            try {
                ecpm = rewardVideoAd.getPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(TAG, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardVideoAd != null) {
            try {
                rewardVideoAd.destroy();
            } catch (Throwable ignored) {
            }
            // Nulling after destroy makes isReady return false and turns later dispatchEvent calls
            // into no-ops.
            rewardVideoAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) {
        if (rewardVideoAd != null) {
            if (success) {
                // A win sends the result's secondEcpm; a loss sends firstEcpm together with the
                // two-string pair computed by BidUtils from the same result.
                rewardVideoAd.sendWinNotice(result.secondEcpm);
            } else {
                Pair<String, String> loss = BidUtils.getLossParams(result);
                rewardVideoAd.sendLossNotice(result.firstEcpm, loss.first, loss.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // If this runs after onDestroy, rewardVideoAd is null; the resulting exception is
            // caught below and reported with error code 993002 like any other show failure.
            rewardVideoAd.show(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "showAd error", e);
            ErrorReporter.reportError(e, "-1211_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
