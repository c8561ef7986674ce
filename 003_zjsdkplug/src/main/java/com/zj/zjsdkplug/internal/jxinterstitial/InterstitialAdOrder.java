/*
 * Wraps a JXAd interstitial as a rewarded-style ad for adType 1 loads. It exposes the SDK price,
 * forwards bid win and loss notices, checks readiness, shows the ad and destroys it. Its listener,
 * created by the loader before the SDK ad, receives this wrapper through onResultReady and turns
 * SDK show, click and close events into session reports.
 */
package com.zj.zjsdkplug.internal.jxinterstitial;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InterstitialAdOrder extends AbstractRewardedAd {

    public static final String errorTag = "-2215";

    public com.zj.zjdsp.ad.InterstitialAd ad;

    public InterstitialAdOrder(com.zj.zjdsp.ad.InterstitialAd ad) {
        this.ad = ad;
        try {
            // placementId takes the SDK request id. A throw leaves it at its inherited value.
            this.placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (this.ad != null) {
            try {
                // Returns 0 when the ad is gone or the price call throws.
                ecpm = this.ad.getPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(errorTag, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        // Nulling ad after destroying it makes isReady false and dispatchEvent a no-op from then
        // on.
        super.onDestroy();
        if (this.ad != null) {
            try {
                this.ad.destroy();
            } catch (Throwable ignored) {
            }
            this.ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) {
        if (this.ad != null) {
            if (success) {
                // A win sends firstEcpm alone. A loss also sends the two strings BidUtils derives
                // from the result.
                this.ad.sendWinNotice(result.firstEcpm);
            } else {
                Pair<String, String> param = BidUtils.getLossParams(result);
                this.ad.sendLossNotice(result.firstEcpm, param.first, param.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return this.ad != null && ad.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // A show failure is logged and reported to the session as 993002 rather than thrown to
            // the caller.
            this.ad.show(activity);
        } catch (Throwable e2) {
            Logger.errorWithStack(errorTag, "showAd error", e2);
            ErrorReporter.reportError(e2, errorTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class InterstitialOrderListener extends InterstitialAdLoader.InterstitialAdCallback {

        public InterstitialAdOrder order;

        public InterstitialOrderListener(InterstitialAdLoader owner) {
            super(owner);
        }

        @Override
        public void onResultReady(AdResponseHandler abstractAd) {
            this.order = (InterstitialAdOrder) abstractAd;
        }


        @Override
        public void onAdShown() {
            if (order != null) {
                order.getSession().expose();
            }
        }

        @Override
        public void onAdClicked() {
            if (order != null) {
                order.getSession().reportClick();
            }
        }

        @Override
        public void onAdClosed() {
            if (order != null) {
                // Close reports start and then reward close. Clearing order stops a repeated close
                // from reporting again and turns later show or click events into no-ops.
                order.getSession().reportStart();
                order.getSession().reportRewardClose();
                this.order = null;
            }
        }

    }

}
