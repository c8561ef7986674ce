/*
 * Wraps a JXAd interstitial as an interstitial ad for adType 2 and 3 loads. It exposes the SDK
 * price, forwards win and loss notices, checks readiness, shows the ad and destroys it. Its
 * listener receives this wrapper through onResultReady and reports SDK show, click and close
 * events on the wrapper's session.
 */
package com.zj.zjsdkplug.internal.jxinterstitial;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InterstitialBidAd extends AbstractInterstitialAd {

    public static final String errorTag = "-2214";

    public com.zj.zjdsp.ad.InterstitialAd ad;

    public InterstitialBidAd(com.zj.zjdsp.ad.InterstitialAd ad) {
        this.ad = ad;
        try {
            // The SDK request id becomes placementId. If the call throws, the inherited value
            // stays.
            this.placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (this.ad != null) {
            try {
                // A missing ad or a throwing price call leaves the result at 0.
                ecpm = this.ad.getPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(errorTag, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        // After the base teardown the SDK ad is destroyed and dropped, so isReady turns false and
        // bid notices stop.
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
                // On a win only firstEcpm is sent. On a loss the two values from BidUtils go along
                // with it.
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
            // Failures are logged and reported to the session as 993002, not rethrown.
            this.ad.show(activity);
        } catch (Throwable e2) {
            Logger.errorWithStack(errorTag, "showAd error", e2);
            ErrorReporter.reportError(e2, errorTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static class InterstitialBidListener extends InterstitialAdLoader.InterstitialAdCallback {

        public InterstitialBidAd bid;

        public InterstitialBidListener(InterstitialAdLoader owner) {
            super(owner);
        }

        @Override
        public void onResultReady(AdResponseHandler abstractAd) {
            this.bid = (InterstitialBidAd) abstractAd;
        }


        @Override
        public void onAdShown() {
            if (bid != null) {
                this.bid.getSession().expose();
            }
        }

        @Override
        public void onAdClicked() {
            if (bid != null) {
                this.bid.getSession().reportClick();
            }
        }

        @Override
        public void onAdClosed() {
            if (bid != null) {
                // Unlike the order listener, close reports only reward close before clearing bid,
                // so a second close reports nothing.
                bid.getSession().reportRewardClose();
                this.bid = null;
            }
        }

    }

}
