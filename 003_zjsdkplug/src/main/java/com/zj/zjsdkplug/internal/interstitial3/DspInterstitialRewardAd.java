/*
 * Shows a DSP interstitial through the splash-style base, so it is started from a container rather
 * than an Activity, while bidding and pricing work as in the other interstitial wrappers.
 * dispatchEvent settles the bid and keeps a failure reason; load and release send that reason
 * again with a status flag set. renderInto starts the ad on the container's Activity with this
 * object as listener, and later callbacks report to the ad data. Closing also fires a reward
 * verification when a reward listener is set. onDestroy drops the ad, so pricing, readiness and
 * bidding calls become no-ops.
 */
package com.zj.zjsdkplug.internal.interstitial3;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class DspInterstitialRewardAd extends BaseSplashAd implements DspInterstitialAd.InteractionListener, AdLifecycleCallback {

    public static final String ERROR_TAG = "-2103";

    public DspInterstitialAd interstitialAd;

    public BidFailedReason bidFailedReason;

    public DspInterstitialRewardAd(DspInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;

        try {
            // The request id becomes requestId here, not placementId as in the other wrappers.
            requestId = interstitialAd.getRequestId();
        } catch (Throwable th) {
        }
    }

    @Override
    public void load() {
        // Does nothing unless a lost bid stored a reason; then it flags exposureStatus 1 and sends
        // the reason again, logging failures as warnings.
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
                // The same stored reason is sent again with clickStatus 1; any flag load set
                // earlier stays set.
                bidFailedReason.clickStatus = 1;
                interstitialAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable th) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", th);
            }
        }
    }

    @Override
    public void dispatchEvent(boolean isBiddingSuccess, @NonNull BidResult bidResult) throws Throwable {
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
        // Gives 0 after onDestroy or when getEcpm throws.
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
        // Ready means only that the reference has not been cleared.
        return interstitialAd != null;
    }

    @Override
    public void renderInto(ViewGroup container) {
        // A null container is reported as 992011, and nothing is shown.
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        try {
            // Sound is always muted here, unlike the session-driven volume of the other wrappers.
            // The cast requires the container's context to be an Activity; a ClassCastException,
            // like any show failure, is logged and reported as 993002.
            interstitialAd.setVolumeOn(false);
            interstitialAd.setInteractionListener(this);
            interstitialAd.showInterstitialAd((Activity) container.getContext());

        } catch (Throwable th) {
            Logger.errorWithStack(ERROR_TAG, "show error", th);
            ErrorReporter.reportError(th, ERROR_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitialAd = null;
    }

    @Override
    public void onInterstitialAdShow() {
        getAdData().expose();
    }

    @Override
    public void onInterstitialAdClose() {
        // Close acts as the reward event: verification fires with null data before the close is
        // reported, and is skipped when no reward listener is set.
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
        getAdData().reportRewardClose();
    }

    @Override
    public void onInterstitialAdError(int code, String message) {
        // Reported as a bid error first, then passed to the ad data's error path.
        getAdData().reportBidError(code, message);
        getAdData().onError(code, message);
    }

    @Override
    public void onInterstitialAdClick() {
        getAdData().reportClick();
    }
}
