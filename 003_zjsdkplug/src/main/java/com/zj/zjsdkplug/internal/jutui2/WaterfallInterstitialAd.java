/*
 * Waterfall counterpart of the bidding interstitial wrapper, built by the loader's listener when
 * adType is 1. It holds the SDK interstitial ad and its bidding data, reports price and win/loss
 * notices, checks readiness, shows the ad and destroys it. Its nested listener receives show-time
 * callbacks after onAdReady binds it, and forwards them to the session AdUnit. This class extends
 * the rewarded base type, and on dismissal it reports a start event before the close.
 */
package com.zj.zjsdkplug.internal.jutui2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.ads.core.interstitial.JuTuiInterstitialAd;
import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class WaterfallInterstitialAd extends AbstractRewardedAd {

    public static final String logTag = "" + -2342;

    public IJuTuiBiddingAdData bidData;

    public JuTuiInterstitialAd ad;

    /**
     * ad is the loader's SDK interstitial and bidData is what the SDK passed to onAdLoaded.
     */
    public WaterfallInterstitialAd(JuTuiInterstitialAd ad, IJuTuiBiddingAdData bidData) {
        this.ad = ad;
        this.bidData = bidData;
    }

    /**
     * Every static accessor here returns the same getSession() result; onItemLoaded is the one
     * used for show errors.
     */
    public static AdUnit onItemLoaded(WaterfallInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getCloseCallback(WaterfallInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getPresentCallback(WaterfallInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getClickCallback(WaterfallInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getDismissCallback(WaterfallInterstitialAd ad) {
        return ad.getSession();
    }

    public static AdUnit getLoadCallback(WaterfallInterstitialAd ad) {
        return ad.getSession();
    }


    @Override
    public int getEcpm2() {
        // The price stays 0 when bidData is null after onDestroy, or when getEcpm returns a long
        // outside the int range. For example, 3000000000 makes Math.toIntExact throw, and the
        // error is only logged.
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
        // Once bidData is null, getEcpm2 returns 0 and dispatchEvent does nothing. Clearing ad
        // afterwards makes isReady return false.
        bidData = null;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable e) {
                // ignore
            }
            ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean winner, @NonNull BidResult result) throws Throwable {

        // A win passes firstEcpm. A loss passes firstEcpm, a reason and the winning bidder id as a
        // string.
        if (bidData != null) {
            if (winner) {
                bidData.notifyWin(result.firstEcpm);
            } else {
                Object reason = BidUtils.toJuTuiLossReason(result);
                // Any value from BidUtils that is not a LOSS_REASON is replaced by OTHER, so the
                // cast on the next call cannot fail.
                if(!(reason instanceof  IJuTuiBiddingAdData.LOSS_REASON)){
                    reason =  IJuTuiBiddingAdData.LOSS_REASON.OTHER;
                }
                bidData.notifyLoss(result.firstEcpm, (IJuTuiBiddingAdData.LOSS_REASON) reason, String.valueOf(result.firstAdnId));
            }
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // Failures, including calls made after onDestroy has cleared ad, are logged and
            // reported to the session with code 993002 instead of propagating.
            ad.show(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "show error", e);
            ErrorReporter.reportError(e, logTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class WaterfallInterstitialListener extends InterstitialLoader.InterstitialLoadListener {

        public WaterfallInterstitialAd ad;

        public WaterfallInterstitialListener(InterstitialLoader callback) {
            super(callback);
        }

        @Override
        public void onAdReady(AdResponseHandler handler) {
            // The cast holds because createAd builds this wrapper only for adType 1, which is also
            // the case that creates this listener.
            ad = (WaterfallInterstitialAd) handler;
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
                // On dismissal the session receives reportStart and then reportRewardClose, in
                // that order. The reference is then dropped so that repeated dismissals are
                // ignored.
                getDismissCallback(ad).reportStart();
                ad.getSession().reportRewardClose();
                ad = null;
            }
        }

        @Override
        public void onShowError(AdError adError) {
            if (ad != null) {
                // The error is reported both as a bid error and through the session's onError,
                // with the same code and message.
                onItemLoaded(ad).reportBidError(adError.getCode(), adError.getMessage());
                ad.getSession().onError(adError.getCode(),adError.getMessage());
            }
        }
    }
}
