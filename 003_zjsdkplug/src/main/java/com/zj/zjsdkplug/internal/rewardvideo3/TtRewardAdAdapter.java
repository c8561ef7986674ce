/*
 * Wraps a loaded TT reward video as an AbstractInterstitialAd and forwards its playback callbacks
 * to the session from getSession. The constructor copies the request_id from the ad's media extra
 * info into placementId. doShow registers this object as the interaction listener just before
 * showing, so the callbacks below can only fire after doShow. onAdClose and onDestroy both destroy
 * the mediation manager, and onDestroy also drops the ad so that isReady turns false.
 */
package com.zj.zjsdkplug.internal.rewardvideo3;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class TtRewardAdAdapter extends AbstractInterstitialAd implements TTRewardVideoAd.RewardAdInteractionListener {
    public static final String TAG_REWARD_PRIMARY = "-1031";
    public TTRewardVideoAd rewardVideoAd;

    public TtRewardAdAdapter(TTRewardVideoAd rewardVideoAd) {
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
        } catch (Throwable ignored) {
        }

    }

    @Override
    public boolean isReady() {
        // The ad is ready only while it is present and its expiration timestamp is still in the
        // future; once onDestroy nulls the field, this returns false.
        return null != rewardVideoAd && rewardVideoAd.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // The listener is set before showing so that the first onAdShow is not missed.
            rewardVideoAd.setRewardAdInteractionListener(this);
            rewardVideoAd.showRewardVideoAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(TAG_REWARD_PRIMARY, "showRewardVideoAd error", e);
            ErrorReporter.reportError(e, TAG_REWARD_PRIMARY + "_", getSession(), ErrorCodes.errorCode993002);
        }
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
        // The mediation manager is destroyed first, and any error from that is ignored, so the
        // close is still reported to the session.
        try {
            if (this.rewardVideoAd != null && this.rewardVideoAd.getMediationManager() != null) {
                this.rewardVideoAd.getMediationManager().destroy();
            }
        } catch (Throwable ignored) {
        }
        getSession().reportRewardClose();
    }

    /**
     * Skip and completion events are not forwarded to the session.
     */
    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
        // A video error reaches the session twice with the same code, once as an error and once as
        // a bid error.
        getSession().onError(ErrorCodes.errorCode993006, "onVideoError");
        getSession().reportBidError(ErrorCodes.errorCode993006, "onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
    }

    /**
     * The listener receives null as its payload; rewardType and bundle are not used.
     */
    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
        if (super.rewardListener != null && isRewardValid) {
            // The listener is notified only of a valid reward; the invalid case is logged.
            super.rewardListener.onRewardVerify(null);
        }
        if (!isRewardValid) {
            Logger.error("ZjSdk", Logger.formatMessage(TAG_REWARD_PRIMARY, "isRewardValid == false"));
        }
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first; nulling the field afterwards makes isReady false and lets a
        // second onDestroy skip this block.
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
