/*
 * Adapts a loaded JyRewardVideo to the bidding interstitial base class, used by the loader for ad
 * types 2 and 3. Bidding results go back to the Jy ad as a win price or loss info, showing
 * registers this object as the interaction listener, and the Jy callbacks are forwarded to the
 * session.
 */
package com.zj.zjsdkplug.internal.jy2;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JyRewardVideo;

import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyBiddingRewardVideo extends AbstractInterstitialAd implements JyRewardVideo.AdInteractionListener {


    public static final String errorCode = "-1261";
    public JyRewardVideo ad;

    public JyBiddingRewardVideo(JyRewardVideo ad) {
        this.ad = ad;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        JyRewardVideo ad = this.ad;
        if (ad != null) {
            if (win) ad.reportBiddingSuccess(BidUtils.getWinPrice(bidResult));
            else ad.reportBiddingFail(BidUtils.getLossInfo(bidResult));

        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (this.ad != null) {
            try {
                ecpm = this.ad.getEcpm();
            } catch (Throwable e) {
                Logger.errorWithStack(errorCode, "getECPM error", e);
            }
        }
        return ecpm;
    }


    @Override
    public boolean isReady() {
        return this.ad != null && this.ad.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        // The listener is set right before showing so that show, click, close and reward callbacks
        // reach this adapter; any failure, including a destroyed ad, is logged and reported with
        // code 993002.
        try {
            JyRewardVideo ad = this.ad;
            ad.setAdInteractionListener(this);
            ad.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(errorCode, "showAd error", e);
            ErrorReporter.reportError(e, errorCode + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.ad != null) {
            try {
                this.ad.destroy();
            } catch (Throwable e) {
            }
            this.ad = null;
        }
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onReward(String reward) {
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
    }
}
