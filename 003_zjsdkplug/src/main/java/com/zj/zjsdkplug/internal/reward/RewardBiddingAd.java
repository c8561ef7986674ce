/*
 * Wraps a loaded EzvizRewardVideoAd for the bidding path and becomes its listener once it is
 * shown. RewardVideoAdapter builds this wrapper for adType 2 or 3 after a load. doShow then
 * registers this object on the SDK ad, so show, click, reward, close and error events feed its
 * session. Bid results go to the SDK's EzvizAdInfo as win or loss notices, and the same ad info
 * supplies the eCPM.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.rewardvideo.EzvizRewardVideoAd;
import com.zj.ada.ys.biz.rewardvideo.EzvizRewardVideoAdListener;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class RewardBiddingAd extends AbstractInterstitialAd implements EzvizRewardVideoAdListener {

    public static final String ERROR_CODE = "-1382";
    public EzvizRewardVideoAd rewardVideoAd;

    public RewardBiddingAd(EzvizRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        // A valid buyer id from the SDK replaces the inherited placementId. A null ad or a
        // throwing call leaves placementId unchanged.
        try {
            String buyerId = rewardVideoAd.getBuyerId(null);
            if (StringUtils.isValid(buyerId)) {
                super.placementId = buyerId;
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) {
        if (rewardVideoAd != null) {
            // Nothing is sent if the ad was destroyed or the SDK has no ad info.
            EzvizAdInfo adInfo = rewardVideoAd.getAdInfo();
            if (adInfo != null) {
                if (success) {
                    adInfo.notifyWin(BidUtils.getWinPrice(result));
                } else {
                    adInfo.notifyLoss(BidUtils.getLossInfo(result));
                }
            }
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (rewardVideoAd != null) {
            try {
                EzvizAdInfo adInfo = rewardVideoAd.getAdInfo();
                if (adInfo != null) {
                    // The eCPM is cast to int. No ad, no ad info, or a throw each yield 0.
                    ecpm = (int) adInfo.getECPM();
                }
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onAdLoaded(@Nullable EzvizAdInfo adInfo) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoError(@NonNull EzvizAdError error) {
        // Playback errors are recorded both as a bid error and as a session error.
        getSession().reportBidError(error.getErrorCode(), error.getErrorMsg());
        getSession().onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onReward(@Nullable EzvizAdInfo adInfo) {
        // The reward is passed on only when a reward listener is set, and always with a null
        // argument.
        if (rewardListener != null) {
            // 激励验证回调
            rewardListener.onRewardVerify(null);
        }
    }

    @Override
    public void onAdShow(@Nullable EzvizAdInfo adInfo) {
        getSession().expose();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onAdClose(@Nullable EzvizAdInfo adInfo) {
        getSession().reportRewardClose();
    }

    @Override
    public void onAdError(@NonNull EzvizAdError error) {
        // Only errors of type 1 are handled here. RewardVideoAdapter handles type 0 errors while
        // loading.
        if (error.getErrorType() == 1) {
            getSession().reportBidError(error.getErrorCode(), error.getErrorMsg());
            getSession().onError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onAdClick(@Nullable EzvizAdInfo adInfo) {
        getSession().reportClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroy failures are ignored. Nulling the field makes isReady false and makes a repeated
        // call do nothing.
        if (rewardVideoAd != null) {
            try {
                rewardVideoAd.destroy();
            } catch (Throwable ignore) {
            }
            rewardVideoAd = null;
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            // The listener is set right before showing, so show-time callbacks reach this wrapper.
            // A null ad or a throw is caught and reported with code 993002.
            this.rewardVideoAd.setRewardVideoAdListener(this);
            this.rewardVideoAd.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "showAd error", e);
            ErrorReporter.reportError(e, ERROR_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

}
