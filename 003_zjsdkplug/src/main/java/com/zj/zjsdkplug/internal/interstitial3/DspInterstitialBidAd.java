/*
 * Wraps a loaded DSP interstitial ad so the mediation layer can price it, settle its bid and show
 * it as an interstitial. The loader passes the ad in. dispatchEvent then tells the ad whether it
 * won or lost, and keeps the failure reason, which load and release later send again with a status
 * flag set. doShow makes this object the ad's interaction listener, and the show, click, close and
 * error callbacks that follow go to the session. onDestroy drops the ad reference; after that,
 * pricing returns 0, isReady is false and the bidding calls do nothing.
 */
package com.zj.zjsdkplug.internal.interstitial3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class DspInterstitialBidAd extends AbstractInterstitialAd implements AdLifecycleCallback, DspInterstitialAd.InteractionListener {

    public static final String ERROR_TAG = "-2101";

    public DspInterstitialAd interstitialAd;

    public BidFailedReason bidFailedReason;

    /**
     * The request id becomes placementId; if the lookup throws, even for a null ad, the inherited
     * value stays.
     */
    public DspInterstitialBidAd(DspInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;

        try {
            placementId = interstitialAd.getRequestId();
        } catch (Throwable th) {
        }
    }

    /**
     * On a win the ad gets both prices; if that call throws, reflection calls biddingSuccess with
     * only the second price. On a loss the reason is built and stored before it is sent, so load
     * and release can reuse it. If either step throws, reflection calls biddingFail with the first
     * price and 2 when resultCode is 102, otherwise 3; for example, resultCode 101 sends 3. A
     * throw from the reflective call leaves this method.
     */
    @Override
    public void dispatchEvent(boolean isBiddingSuccess, @NonNull BidResult bidResult)
            throws Throwable {
        if (interstitialAd == null) {
            return;
        }
        if (isBiddingSuccess) {
            try {
                interstitialAd.onBiddingSuccess(bidResult.firstEcpm, bidResult.secondEcpm);
            } catch (Throwable th) {
                interstitialAd.getClass().getMethod("biddingSuccess", int.class).invoke(interstitialAd, bidResult.secondEcpm);
            }
        } else {
            try {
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
    public int getEcpm2() {
        // Stays 0 when the ad has been destroyed or getEcpm throws, so callers never see an
        // exception here.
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
        // Only checks that the reference is held, so this is true from construction until
        // onDestroy.
        return interstitialAd != null;
    }

    @Override
    public void load() {
        // Acts only after a failed bid has stored a reason: it sets exposureStatus to 1 and sends
        // the same reason again, and logs any error as a warning.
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
                // Sets clickStatus instead; the reason object is shared, so an exposureStatus set
                // earlier by load is still 1.
                bidFailedReason.clickStatus = 1;
                interstitialAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable th) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", th);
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
        // After onDestroy these calls throw; that, like any show failure, is logged and reported
        // as 993002 and not rethrown. The listener is set before showing so that callbacks raised
        // during the show arrive here.
        try {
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
        getSession().reportRewardClose();
    }

    @Override
    public void onInterstitialAdError(int code, String message) {
        // The error is reported as a bid error first and then passed to the session's error path.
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
