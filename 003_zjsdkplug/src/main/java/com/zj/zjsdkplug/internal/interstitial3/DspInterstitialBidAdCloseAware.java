/*
 * Wraps a loaded DSP interstitial on the rewarded-ad base, so the mediation layer can price it,
 * settle its bid and show it. dispatchEvent tells the ad its bid outcome and keeps any failure
 * reason. load sends that reason again with exposureStatus set, and release sends it with
 * clickStatus set. doShow registers this object as listener, and each later callback reports to
 * the session. Closing reports a start before the close. onDestroy clears the ad, and every
 * bidding, pricing and readiness call then falls back to its null branch.
 */
package com.zj.zjsdkplug.internal.interstitial3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class DspInterstitialBidAdCloseAware extends AbstractRewardedAd implements AdLifecycleCallback, DspInterstitialAd.InteractionListener {

    public static final String ERROR_TAG = "-2102";

    public DspInterstitialAd interstitialAd;

    public BidFailedReason bidFailedReason;

    /**
     * The request id is taken as placementId; a failing lookup, including on a null ad, is
     * swallowed and the inherited value stays.
     */
    public DspInterstitialBidAdCloseAware(DspInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;

        try {
            placementId = interstitialAd.getRequestId();
        } catch (Throwable th) {
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad is gone or getEcpm throws; the error is logged under this class's
        // tag.
        int price = 0;
        if (interstitialAd != null) {
            try {
                price = interstitialAd.getEcpm();
            } catch (Throwable th) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", th);
            }
        }
        return price;
    }

    @Override
    public boolean isReady() {
        // A held reference counts as ready; nothing asks the SDK.
        return interstitialAd != null;
    }

    @Override
    public void load() {
        // Only runs once a lost bid has stored a reason; it marks exposureStatus 1 and sends that
        // reason again.
        if (bidFailedReason != null && interstitialAd != null) {
            try {
                bidFailedReason.exposureStatus = 1;
                interstitialAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable th) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", th);
            }
        }
    }

    @Override
    public void release() {
        if (bidFailedReason != null && interstitialAd != null) {
            try {
                // The reason object is shared with load, so a reason sent here can carry both
                // flags as 1.
                bidFailedReason.clickStatus = 1;
                interstitialAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable th) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", th);
            }
        }
    }

    @Override
    public void dispatchEvent(boolean isBiddingSuccess, @NonNull BidResult bidResult)
            throws Throwable {
        if (interstitialAd == null) {
            return;
        }
        // A failed success call falls back to reflective biddingSuccess with the second price
        // only.
        if (isBiddingSuccess) {
            try {
                interstitialAd.onBiddingSuccess(bidResult.firstEcpm, bidResult.secondEcpm);
            } catch (Throwable th) {
                interstitialAd.getClass().getMethod("biddingSuccess", int.class).invoke(interstitialAd, bidResult.secondEcpm);
            }
        } else {
            try {
                // Stored before sending, so load and release see it even if sending throws. The
                // reflective fallback passes 2 for resultCode 102 and 3 for any other value, and
                // its own failure propagates.
                bidFailedReason = BidUtils.toBidFailedReason(bidResult);
                interstitialAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable th) {
                interstitialAd.getClass()
                        .getMethod("biddingFail", int.class, int.class)
                        .invoke(interstitialAd, bidResult.firstEcpm, bidResult.resultCode == 102 ? 2 : 3);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitialAd = null;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // Volume follows the session flag. A null ad or a failing show is logged and reported
            // as 993002 and not rethrown.
            interstitialAd.setVolumeOn(getSession().isEnabled());
            interstitialAd.setInteractionListener(this);
            interstitialAd.showInterstitialAd(activity);
        } catch (Throwable th) {
            Logger.errorWithStack(ERROR_TAG, "showInterstitialAd error", th);
            ErrorReporter.reportError(th, ERROR_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onInterstitialAdClose() {
        // reportStart runs before reportRewardClose, so the session sees a start even when the
        // close is the first event this class reports.
        getSession().reportStart();
        getSession().reportRewardClose();
    }

    @Override
    public void onInterstitialAdError(int code, String message) {
        // Reported as a bid error first, then routed to the session's error handling.
        getSession().reportBidError(code, message);
        getSession().onError(code, message);
    }

    @Override
    public void onInterstitialAdShow() {
        // 广告展示回调
        getSession().expose();
    }

    @Override
    public void onInterstitialAdClick() {
        // 广告被点击回调
        getSession().reportClick();
    }
}
