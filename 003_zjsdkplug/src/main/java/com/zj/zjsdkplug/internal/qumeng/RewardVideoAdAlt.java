/*
 * Wraps one qumeng IMultiAdObject as a rewarded video on the rewarded-ad base class; the loader
 * creates it for adType 1. Bidding, price, readiness, showing and destruction work as in
 * RewardVideoAd2. The playback callbacks map differently: reward goes to reportStart, completion
 * to onPause and skip to reportError. Show, click, close and playback errors are forwarded to the
 * session as in RewardVideoAd2.
 */
package com.zj.zjsdkplug.internal.qumeng;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class RewardVideoAdAlt extends AbstractRewardedAd implements AdRequestParam.ADRewardVideoListener {

    public static final String CODE_PREFIX = "-1242";

    public IMultiAdObject adObject;

    public RewardVideoAdAlt(IMultiAdObject ad) {
        super();
        this.adObject = ad;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if(adObject == null) {
            return;
        }
        if(win) {
            adObject.winNotice(bidResult.secondEcpm);
        } else {
            Pair<String, String> result = BidUtils.getLossParams(bidResult);
            adObject.lossNotice(bidResult.firstEcpm, result.first, result.second);
        }
    }

    @Override
    public int getEcpm2() {
        // Stays 0 when no ad is held or the SDK call throws.
        int value = 0;
        if(adObject != null) {
            try {
                value = adObject.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(CODE_PREFIX, "getECPM error", e);
            }
        }
        return value;
    }

    @Override
    public boolean isReady() {
        // If isValid() throws, the earlier non-null result stands and the ad counts as ready.
        boolean isValid = adObject != null;
        if(isValid) {
            try {
                isValid = adObject.isValid();
            } catch (Throwable e) {}
        }
        return isValid;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        // Show failures are logged and reported to the session as 993002, tagged with CODE_PREFIX.
        try {
            adObject.showRewardVideo(activity, this);
        } catch (Throwable e) {
            Logger.errorWithStack(CODE_PREFIX, "showRewardVideo error", e);
            ErrorReporter.reportError(e, CODE_PREFIX + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onReward(Bundle args) {
        getSession().reportStart();
    }

    @Override
    public void onVideoComplete(Bundle args) {
        getSession().onPause();
    }

    @Override
    public void onVideoError(Bundle args) {
        // Playback errors use the fixed code 70001 for both the bid error and the session error.
        getSession().reportBidError(70001, "onVideoError");
        getSession().onError(70001, "onVideoError");
    }

    @Override
    public void onSkippedVideo(Bundle args) {
        getSession().reportError();
    }

    @Override
    public void onAdShow(Bundle args) {
        getSession().expose();
    }

    @Override
    public void onAdClick(Bundle args) {
        getSession().reportClick();
    }

    @Override
    public void onAdClose(Bundle args) {
        getSession().reportRewardClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adObject != null) {
            try {
                adObject.destroy();
            } catch (Throwable e) {
            }
            // Nulling adObject makes a later dispatchEvent do nothing, getEcpm2 return 0 and
            // isReady return false.
            adObject = null;
        }
    }
}
