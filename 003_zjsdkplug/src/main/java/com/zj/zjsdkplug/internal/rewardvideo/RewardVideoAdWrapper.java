/*
 * Adapts a DspRewardVideoAd to AbstractInterstitialAd for adType 2 and 3. It keeps the SDK ad and
 * its request id as placementId; dispatchEvent reports the bid win or loss, falling back to
 * reflective calls when the direct call throws, and stores the loss reason so load and release can
 * resend it with exposure or click flags set. doShow sets volume and listener and shows the video;
 * SDK callbacks are forwarded to the session, and reward verification goes to rewardListener.
 */
package com.zj.zjsdkplug.internal.rewardvideo;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class RewardVideoAdWrapper extends AbstractInterstitialAd implements AdLifecycleCallback, DspRewardVideoAd.InteractionListener {
    public DspRewardVideoAd rewardVideoAd;
    public static final String ERROR_TAG = "-1101";
    /**
     * Set only on the loss path of dispatchEvent; until then load and release do nothing.
     */
    public BidFailedReason bidFailedReason;

    public RewardVideoAdWrapper(DspRewardVideoAd dspAd) {
        this.rewardVideoAd = dspAd;
        try {
            // If reading the request id throws, placementId keeps its previous value.
            placementId = rewardVideoAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatchEvent(boolean bidResult, @NonNull BidResult result) throws Throwable {
        if (rewardVideoAd != null) {
            if (bidResult) {
                try {
                    // If the direct call throws, the reflective biddingSuccess(int) is tried with
                    // only the second ecpm; errors from the reflective call propagate, since
                    // dispatchEvent declares Throwable.
                    rewardVideoAd.onBiddingSuccess(result.firstEcpm, result.secondEcpm);
                } catch (Throwable e) {
                    rewardVideoAd.getClass().getMethod("biddingSuccess", int.class).invoke(rewardVideoAd, result.secondEcpm);
                }
            } else {
                try {
                    // The reason is stored before the SDK call, so load and release can still use
                    // it even if onBiddingFailed throws; the reflective fallback maps resultCode
                    // 102 to 2 and any other code to 3.
                    bidFailedReason = BidUtils.toBidFailedReason(result);
                    rewardVideoAd.onBiddingFailed(bidFailedReason);
                } catch (Throwable e) {
                    rewardVideoAd.getClass().getMethod("biddingFail", int.class, int.class)
                            .invoke(rewardVideoAd, result.firstEcpm, result.resultCode == 102 ? 2 : 3);
                }
            }
        }
    }

    @Override
    public void load() {
        if (bidFailedReason != null && rewardVideoAd != null) {
            try {
                // The same stored object is mutated, so after load then release the second report
                // carries both exposureStatus 1 and clickStatus 1.
                bidFailedReason.exposureStatus = 1;
                rewardVideoAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void release() {
        if (bidFailedReason != null && rewardVideoAd != null) {
            try {
                // Marks the click flag and resends the stored loss reason; a failure is only
                // logged.
                bidFailedReason.clickStatus = 1;
                rewardVideoAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After clearing, isReady returns false and getEcpm2 returns 0.
        rewardVideoAd = null;
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // Volume follows the session's enabled state, and the listener is set before showing
            // so show, click and close callbacks reach this wrapper.
            rewardVideoAd.setVolumeOn(getSession().isEnabled());
            rewardVideoAd.setInteractionListener(this);
            rewardVideoAd.showRewardVideo(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_TAG, "showRewardVideo error", e);
            ErrorReporter.reportError(e, ERROR_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onRewardVideoClick() {
        getSession().reportClick();
    }

    @Override
    public void onRewardVideoClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onRewardVideoShow() {
        getSession().expose();
    }

    @Override
    public void onRewardVideoVerify() {
        // The listener is read once into a local so the null check and the call use the same
        // reference; verification is delivered with a null argument.
        ZJRewardListener listener = rewardListener;
        if (listener != null) {
            listener.onRewardVerify(null);
        }
    }

    @Override
    public void onRewardVideoError(int code, String message) {
        // An SDK playback error is reported both as a bid error and as a session error.
        getSession().reportBidError(code, message);
        getSession().onError(code, message);
    }

    @Override
    public int getEcpm2() {
        int result = 0;
        if (rewardVideoAd != null) {
            try {
                result = rewardVideoAd.getEcpm();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", e);
            }
        }
        return result;
    }
}
