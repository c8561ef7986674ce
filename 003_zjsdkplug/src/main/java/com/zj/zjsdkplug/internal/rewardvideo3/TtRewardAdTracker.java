/*
 * Wraps a loaded TT reward video as an AbstractRewardedAd; RewardVideoLoader uses it for adType 1.
 * Construction, showing, readiness, close and destroy work as in TtRewardAdAdapter. It differs in
 * how playback events reach the session: completion calls onPause, a skip calls reportError, and a
 * valid reward calls reportStart. All of these callbacks fire only after doShow has registered
 * this object as the interaction listener.
 */
package com.zj.zjsdkplug.internal.rewardvideo3;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class TtRewardAdTracker extends AbstractRewardedAd implements TTRewardVideoAd.RewardAdInteractionListener {
    public static final String TAG_REWARD_SECONDARY = "-1032";
    public TTRewardVideoAd rewardVideoAd;

    public TtRewardAdTracker(TTRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;

        try {
            // If reading the extra info throws, or it has no request_id, placementId keeps its
            // inherited value.
            Map<String, Object> mediaExtraInfo = this.rewardVideoAd.getMediaExtraInfo();
            if (mediaExtraInfo!= null) {
                Object requestId = mediaExtraInfo.get("request_id");
                if (requestId!= null) {
                    placementId = requestId.toString();
                }
            }
        } catch (Throwable th) {

        }
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // The listener is registered before the show call so that no early callback is lost.
            rewardVideoAd.setRewardAdInteractionListener(this);
            rewardVideoAd.showRewardVideoAd(activity);
        } catch (Throwable e) {
            // A failed show is logged and reported against the session with errorCode993002
            // instead of being thrown.
            Logger.errorWithStack(TAG_REWARD_SECONDARY, "showRewardVideoAd error", e);
            ErrorReporter.reportError(e, TAG_REWARD_SECONDARY + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public boolean isReady() {
        // The ad counts as ready only while it is held and not yet expired by the SDK's expiration
        // timestamp.
        return null != rewardVideoAd && rewardVideoAd.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdVideoBarClick() {
        getSession().reportClick();
    }


    @Override
    public void onAdClose() {
        // Errors from destroying the mediation manager are ignored so that reportRewardClose
        // always runs.
        try {
            if (this.rewardVideoAd != null && this.rewardVideoAd.getMediationManager() != null) {
                this.rewardVideoAd.getMediationManager().destroy();
            }
        } catch (Throwable ignored) {

        }
        getSession().reportRewardClose();
    }

    @Override
    public void onVideoComplete() {
        // Video completion is passed to the session as onPause.
        getSession().onPause();
    }

    @Override
    public void onSkippedVideo() {
        // A skip is reported through the session's no-argument reportError.
        getSession().reportError();
    }

    @Override
    public void onVideoError() {
        // A video error is sent both as a session error and as a bid error, with the same code.
        getSession().onError(ErrorCodes.errorCode993006, "onVideoError");
        getSession().reportBidError(ErrorCodes.errorCode993006, "onVideoError");
    }

    /**
     * Reward verification through this callback is ignored; rewards are handled only in
     * onRewardArrived.
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
        // The session is notified only of a valid reward; an invalid reward is logged.
        if (isRewardValid) {
            getSession().reportStart();
        } else {
            Logger.error("ZjSdk", Logger.formatMessage(TAG_REWARD_SECONDARY, "isRewardValid == false"));
        }
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then the mediation manager is destroyed, and the field is
        // cleared so isReady becomes false.
        super.onDestroy();
        if (rewardVideoAd != null) {
            MediationRewardManager mediationManager = rewardVideoAd.getMediationManager();
            if (mediationManager != null) {
                try {
                    mediationManager.destroy();
                } catch (Throwable ignored) {
                }
            }
            rewardVideoAd = null;
        }
    }
}
