/*
 * Wraps a loaded Qlick reward video ad as a rewarded-type ad response. It follows the same
 * sequence as the interstitial-type wrapper: the creative id becomes the placement id, doShow
 * registers this object as listener before showing, and the SDK callbacks are reported through
 * getSession(). It differs in reward handling. A verified reward reports a start on the session,
 * and a skip reports an error before the close.
 */
package com.zj.zjsdkplug.internal.qlick2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adx.sdk.interf.QlickRewardVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class QlickRewardVideoAdV2Impl extends AbstractRewardedAd
    implements QlickRewardVideoAd.RewardAdInteractionListener {

    public QlickRewardVideoAd rewardVideoAd;
    public static final String adCode = "-1371";

    /**
     * The creative id replaces placementId only when it is non-empty. Exceptions from the getter
     * are swallowed so the wrapper is still built.
     */
    public QlickRewardVideoAdV2Impl(QlickRewardVideoAd rewardVideoAd) {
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
        // A missing or non-numeric price string makes parseInt throw. This is logged and 0 is
        // returned, the same result as after onDestroy.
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
            // The order matters: the listener must be in place before showRewardVideoAd so that
            // the exposure callback is not lost.
            rewardVideoAd.setRewardAdInteractionListener(this);
            rewardVideoAd.showRewardVideoAd(activity);
        } catch (Throwable tr) {
            Logger.errorWithStack(adCode, "showRewardVideoAd error", tr);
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
        // The bid error with fixed code -9999 is sent first, then the session error with the
        // video-error code.
        getSession().reportBidError(-9999, "onVideoError");
        getSession().onError(ErrorCodes.errorCode993006, "onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVideo, int rewardAmount, String rewardName) {
        // Only a verified reward is reported. The amount and name are ignored.
        if (rewardVideo) {
            getSession().reportStart();
        }
    }

    @Override
    public void onSkippedVideo() {
        // A skip is reported as an error first and then as a close, so a skipped video does not
        // look like a completed one.
        getSession().reportError();
        getSession().reportRewardClose();
    }

    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so repeated calls do nothing. Destroy failures are ignored and the reference is
        // still dropped.
        if (rewardVideoAd != null) {
            try {
                rewardVideoAd.destroy();
            } catch (Throwable tr) {
            }
            rewardVideoAd = null;
        }
    }
}
