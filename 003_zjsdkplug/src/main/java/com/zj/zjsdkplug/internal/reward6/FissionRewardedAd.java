/*
 * Wraps one loaded Fission reward video as a rewarded ad for the plugin's session: bidding,
 * showing and event reporting. The constructor copies the video's sid into placementId when that
 * sid is non-empty. doShow makes this object the SDK's interaction listener, so show, click,
 * close, error and reward callbacks are turned into session calls. Unlike the interstitial
 * wrapper, reward verification goes straight to the session. onDestroy releases the video and
 * nulls the field, which makes isReady false and getEcpm2 return 0.
 */
package com.zj.zjsdkplug.internal.reward6;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;

/**
 * 裂变激励视频广告实例
 */
public class FissionRewardedAd extends AbstractRewardedAd implements IFissionRewardVideo.RewardVideoInteractionListener {
    public static final String LOG_TAG = "-1331";

    public IFissionRewardVideo rewardVideo;

    /**
     * A getSid that throws or returns an empty value is ignored, and placementId stays as it was.
     */
    public FissionRewardedAd(IFissionRewardVideo rewardVideo) {
        this.rewardVideo = rewardVideo;
        try {
            String placementId = rewardVideo.getSid();
            if (StringUtils.isNotEmpty(placementId)) {
                this.placementId = placementId;
            }
        } catch (Throwable ignored) {}
    }

    // ----------- 竞价相关 ------------
    @Override
    public int getEcpm2() {
        // Gives 0 when the video is gone or when the SDK throws while reading eCPM.
        if (rewardVideo != null) {
            try {
                return rewardVideo.getECpm();
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult event) throws Throwable {
        // Passes firstEcpm as a string; for example, 120 becomes "120". A loss passes an empty
        // reason, and SDK exceptions propagate.
        if (rewardVideo != null) {
            if (isWin) {
                rewardVideo.onBidSuccess(String.valueOf(event.firstEcpm));
            } else {
                rewardVideo.onBidFail(String.valueOf(event.firstEcpm), "");
            }
        }
    }

    // ----------- 广告加载成功 ------------
    @Override
    public boolean isReady() {
        // Checks only that the video object is still held.
        return rewardVideo != null;
    }

    // ----------- doShow ------------

    @Override
    public void doShow(@NonNull Activity activity) {
        // The listener is registered before showing so that every callback reaches this object.
        // Any exception, including a null video after destroy, is logged and reported as 993002.
        try {
            rewardVideo.setRewardInteractionListener(this);
            rewardVideo.showReward(activity);
        } catch (Throwable t) {
            Logger.errorWithStack(LOG_TAG, "showReward error", t);
            ErrorReporter.reportError(t, LOG_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        // Parent cleanup runs first. A failing SDK destroy is ignored so that the field is always
        // cleared.
        super.onDestroy();
        if (rewardVideo != null) {
            try {
                rewardVideo.destroy();
            } catch (Throwable ignored) {}
            rewardVideo = null;
        }
    }

    // ----------- 广告事件 ------------
    @Override
    public void onShow() {
        getSession().expose();
    }

    @Override
    public void onShowFailed(int errorCode, String msg) {
        // Reports the SDK's show failure code both as a bid error and as a session error.
        getSession().reportBidError(errorCode, msg);
        getSession().onError(errorCode, msg);
    }

    @Override
    public void onClick(View view) {
        getSession().reportClick();
    }

    @Override
    public void onClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onVideoComplete() {
        getSession().onPause();
    }

    @Override
    public void onVideoError() {
        // The fixed code 993006 is used because this callback carries no code or message.
        getSession().reportBidError(ErrorCodes.errorCode993006, "onVideoError");
        getSession().onError(ErrorCodes.errorCode993006, "onVideoError");
    }

    /**
     * Only the reward flag is used; giftId and extra are ignored. A granted reward calls
     * reportStart and a refused one calls reportError.
     */
    @Override
    public void onRewardVerify(boolean reward, int giftId, Bundle extra) {
        // 回调激励是否生效
        if (reward) {
            getSession().reportStart();
        } else {
            getSession().reportError();
        }
    }
}
