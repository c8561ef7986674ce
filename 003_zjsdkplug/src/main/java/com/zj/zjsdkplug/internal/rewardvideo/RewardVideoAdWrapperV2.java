/*
 * Adapts a DspRewardVideoAd to AbstractRewardedAd for adType 1. Bid outcomes, loss-reason
 * resending in load and release, showing and click, close and show callbacks follow the same steps
 * as RewardVideoAdWrapper. The difference is reward verification, which calls the session's
 * reportStart instead of a reward listener. onDestroy clears the SDK ad so isReady returns false
 * and getEcpm2 returns 0 afterwards.
 */
package com.zj.zjsdkplug.internal.rewardvideo;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class RewardVideoAdWrapperV2 extends AbstractRewardedAd implements AdLifecycleCallback, DspRewardVideoAd.InteractionListener {
    public DspRewardVideoAd rewardVideoAd;
    /**
     * Filled only when dispatchEvent handles a loss; load and release resend it and otherwise do
     * nothing.
     */
    public BidFailedReason bidFailedReason;
    public static final String ERROR_TAG = "-1102";

    public RewardVideoAdWrapperV2(DspRewardVideoAd dspAd) {
        this.rewardVideoAd = dspAd;
        try {
            // A throwing getRequestId is ignored and leaves placementId unchanged.
            placementId = rewardVideoAd.getRequestId();
        }catch (Throwable ignored){}
    }

    @Override
    public void dispatchEvent(boolean bidResult, @NonNull BidResult result) throws Throwable {
        if (rewardVideoAd != null) {
            if (bidResult) {
                try {
                    // On failure of the direct call, reflective biddingSuccess(int) receives only
                    // the second ecpm; reflection errors propagate to the caller.
                    rewardVideoAd.onBiddingSuccess(result.firstEcpm, result.secondEcpm);
                } catch (Throwable e) {
                    rewardVideoAd.getClass().getMethod("biddingSuccess", int.class).invoke(rewardVideoAd, result.secondEcpm);
                }
            } else {
                try {
                    // Stored before the SDK call so it survives a throwing onBiddingFailed; the
                    // fallback biddingFail maps resultCode 102 to 2 and anything else to 3.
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
                // The stored reason is mutated in place, so flags set here remain in later
                // reports, e.g. a following release sends exposureStatus 1 together with
                // clickStatus 1.
                bidFailedReason.exposureStatus = 1;
                rewardVideoAd.onBiddingFailed(bidFailedReason);
            }catch (Throwable e){
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void release() {
        if (bidFailedReason != null && rewardVideoAd != null) {
            try {
                // Sets the click flag on the stored reason and resends it; failures are only
                // logged.
                bidFailedReason.clickStatus = 1;
                rewardVideoAd.onBiddingFailed(bidFailedReason);
            }catch (Throwable e){
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardVideoAd = null;
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // Volume follows the session's enabled state; the listener is registered before
            // showing so all playback callbacks reach this wrapper.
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
        // Reward verification is reported to the session as reportStart.
        getSession().reportStart();
    }

    @Override
    public void onRewardVideoError(int code, String message) {
        // A playback error is reported both as a bid error and as a session error.
        getSession().reportBidError(code, message);
        getSession().onError(code, message);
    }

    @Override
    public int getEcpm2() {
        int result = 0;
        if(rewardVideoAd != null) {
            try {
                // Without an SDK ad, or if getEcpm throws, the result stays 0.
                result = rewardVideoAd.getEcpm();
            }catch (Throwable e){
                Logger.errorWithStack(ERROR_TAG, "getECPM error", e);
            }
        }
        return result;
    }
}
