/*
 * Wraps one loaded interstitial ad and its bidding data so the shared ad framework can price it,
 * report the auction outcome, check readiness, show it and destroy it. The loader's listener
 * builds it through createAd and then calls onAdReady, which binds it to the nested listener. That
 * listener receives the SDK's show-time callbacks and forwards them to the session AdUnit returned
 * by getSession(). After a dismissal the listener drops its reference, so later events are
 * ignored.
 */
package com.zj.zjsdkplug.internal.jutui2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.ads.core.interstitial.JuTuiInterstitialAd;
import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class BiddingInterstitialAd extends AbstractInterstitialAd {

    public static final String logTag = "" + -2341;


    public IJuTuiBiddingAdData bidData;

    public JuTuiInterstitialAd ad;

    /**
     * Both arguments come from the loader's listener: ad is the loader's JuTuiInterstitialAd and
     * bidData is the object the SDK passed to onAdLoaded.
     */
    public BiddingInterstitialAd(JuTuiInterstitialAd ad, IJuTuiBiddingAdData bidData) {
        this.ad = ad;
        this.bidData = bidData;
    }

    /**
     * All five static accessors return the same getSession() result; they differ only in which
     * listener event calls them.
     */
    public static AdUnit getShowCallback(BiddingInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getErrorCallback(BiddingInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getPresentCallback(BiddingInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getClickCallback(BiddingInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getDismissCallback(BiddingInterstitialAd ad) {
        return ad.getSession();
    }




    @Override
    public int getEcpm2() {
        // The price stays 0 when bidData is null, which is the case after onDestroy. It also stays
        // 0 when the long from getEcpm does not fit in an int: 3000000000 makes Math.toIntExact
        // throw, and the error is logged.
        int ecpm = 0;
        if (bidData != null) {
            try {
                ecpm = Math.toIntExact(bidData.getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing bidData first makes getEcpm2 return 0 and dispatchEvent do nothing from here
        // on, even if destroying the SDK ad fails.
        bidData = null;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable e) {
                // ignore
            }
            // With ad null, isReady returns false for the rest of this object's life.
            ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean winner, @NonNull BidResult result) throws Throwable {

        // Does nothing once onDestroy has run. A win passes firstEcpm as the price. A loss also
        // passes the winning bidder's id as a string.
        if (bidData != null) {
            if (winner) {
                bidData.notifyWin(result.firstEcpm);
            } else {
                Object reason = BidUtils.toJuTuiLossReason(result);
                // The converted reason is only cast after this check, so a result that BidUtils
                // maps to some other type is sent as OTHER instead of failing the cast.
                if(!(reason instanceof  IJuTuiBiddingAdData.LOSS_REASON)){
                    reason =  IJuTuiBiddingAdData.LOSS_REASON.OTHER;
                }
                bidData.notifyLoss(result.firstEcpm, (IJuTuiBiddingAdData.LOSS_REASON) reason, String.valueOf(result.firstAdnId));
            }
        }

    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isValid() ;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        // A failure here, including a call after onDestroy has cleared ad, is logged and reported
        // against the session with the 993002 code rather than thrown to the caller.
        try {
            ad.show(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "show error", e);
            ErrorReporter.reportError(e, logTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class BiddingInterstitialListener extends InterstitialLoader.InterstitialLoadListener {

        public BiddingInterstitialAd ad;

        public BiddingInterstitialListener(InterstitialLoader callback) {
            super(callback);
        }

        /**
         * Called from createAd with the wrapper it has just built, so the cast matches the bidding
         * types 2 and 3.
         */
        @Override
        public void onAdReady(AdResponseHandler handler) {
            ad = (BiddingInterstitialAd) handler;
        }

        @Override
        public void onAdPresent() {
            if (ad != null) {
                getPresentCallback(ad).expose();
            }
        }

        @Override
        public void onAdClicked() {
            if (ad != null) {
                getClickCallback(ad).reportClick();
            }
        }

        @Override
        public void onAdDismissed() {
            if (ad != null) {
                getDismissCallback(ad).reportRewardClose();
                // Dropping the reference makes any repeated dismissal, or a later show error, a
                // no-op.
                ad = null;
            }
        }

        @Override
        public void onShowError(AdError adError) {
            if (ad != null) {
                // The same code and message go to the bid error report and then to the session's
                // error path.
                getErrorCallback(ad).reportBidError(adError.getCode(), adError.getMessage());
                ad.getSession().onError(adError.getCode(),adError.getMessage());
            }
        }
    }
}
