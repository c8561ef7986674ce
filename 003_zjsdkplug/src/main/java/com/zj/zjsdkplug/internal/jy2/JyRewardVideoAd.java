/*
 * Adapts a loaded JyRewardVideo to the rewarded-ad base class, used by the loader for ad type 1.
 * It reports bidding outcomes to the Jy ad, registers itself as the interaction listener when
 * shown, and maps each Jy callback onto a session call.
 */
package com.zj.zjsdkplug.internal.jy2;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JyRewardVideo;

import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyRewardVideoAd extends AbstractRewardedAd implements JyRewardVideo.AdInteractionListener {


    public static final String errorCode = "-1262";
    public JyRewardVideo ad;

    public JyRewardVideoAd(JyRewardVideo ad) {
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
        getSession().onPause();
    }

    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onReward(String reward) {
        getSession().reportStart();
    }
}
