/*
 * Wraps a loaded Qlick reward video ad as an interstitial-type ad response and maps the ad's
 * interaction callbacks onto the shared session. The constructor takes the creative id as the
 * placement id. doShow registers this object as the ad's listener and then shows the ad, so every
 * later callback reports exposure, clicks, errors or closing through getSession(). onDestroy
 * releases the wrapped ad and clears the field; after that isReady is false and getEcpm2 returns
 * 0.
 */
package com.zj.zjsdkplug.internal.qlick2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adx.sdk.interf.QlickRewardVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class QlickRewardVideoAdImpl extends AbstractInterstitialAd
    implements QlickRewardVideoAd.RewardAdInteractionListener {

    public QlickRewardVideoAd rewardVideoAd;
    public static final String adCode = "-1372";

    /**
     * A null or empty creative id leaves the inherited placementId unchanged. Any exception from
     * the SDK getter is swallowed, so construction still succeeds.
     */
    public QlickRewardVideoAdImpl(QlickRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        try {
            String creativeId = rewardVideoAd.getCreative_id();
            if (StringUtils.isNotEmpty(creativeId)) {
                super.placementId = creativeId;
            }
        } catch (Throwable tr) {
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null;
    }

    @Override
    public int getEcpm2() {
        // The price arrives as a string. A value such as "12.5" or null makes parseInt throw,
        // which is logged and leaves the result at 0.
        int price = 0;
        if (rewardVideoAd != null) {
            try {
                price = Integer.parseInt(rewardVideoAd.getPrice());
            } catch (Throwable tr) {
                Logger.errorWithStack(adCode, "getECPM error", tr);
            }
        }
        return price;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // The listener is set before showing so that onAdShow and the later callbacks for this
            // display reach this object.
            rewardVideoAd.setRewardAdInteractionListener(this);
            rewardVideoAd.showRewardVideoAd(activity);
        } catch (Throwable tr) {
            Logger.errorWithStack(adCode, "showRewardVideoAd error", tr);
            // A show failure is reported against the session with the show-error code and is not
            // rethrown to the caller.
            ErrorReporter.reportError(tr, adCode + "_", getSession(),
                                      ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    @Override
    public void onVideoComplete() {
        getSession().onPause();
    }

    @Override
    public void onVideoError() {
        // Two reports go out in order: the bid-level error with the fixed -9999 code, then the
        // session error with the video-error code.
        getSession().reportBidError(-9999, "onVideoError");
        getSession().onError(ErrorCodes.errorCode993006, "onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // A reward is forwarded only when it is verified and a reward listener is set. The amount
        // and name are not passed on.
        if (rewardVerify && rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
    }

    @Override
    public void onSkippedVideo() {
        // A skip ends the ad the same way as a normal close.
        getSession().reportRewardClose();
    }

    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check makes a repeated onDestroy a no-op. A failure in destroy is ignored, so
        // the field is still cleared.
        if (rewardVideoAd != null) {
            try {
                rewardVideoAd.destroy();
            } catch (Throwable tr) {
            }
            rewardVideoAd = null;
        }
    }
}
