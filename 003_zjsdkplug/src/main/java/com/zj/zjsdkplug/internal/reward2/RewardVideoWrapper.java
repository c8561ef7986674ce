/*
 * Wraps one loaded reward video for AbstractRewardedAd. It sends the bid outcome, reads eCPM from
 * the ad data, shows the ad in an activity, and forwards its reward, click, exposure and close
 * callbacks to the session from getSession. The listener is set in doShow just before showAd, so
 * callbacks follow a show call. onDestroy destroys the event loader it was given and clears both
 * references, after which isReady is false, dispatchEvent does nothing and getEcpm2 returns 0.
 */
package com.zj.zjsdkplug.internal.reward2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meishu.sdk.core.ad.reward.RewardInteractionListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoEventLoader;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

/**
 * 激励视频包装器 (type==1)
 */
public class RewardVideoWrapper extends AbstractRewardedAd implements RewardInteractionListener {

    public static final String TAG = "-1301";

    public RewardVideoEventLoader eventLoader;
    public RewardVideoAd rewardAd;

    public RewardVideoWrapper(RewardVideoEventLoader eventLoader, RewardVideoAd unified) {
        this.eventLoader = eventLoader;
        this.rewardAd = unified;

        try {
            // The ad data's request id becomes placementId; a failure leaves the field unset by
            // this constructor.
            this.placementId = rewardAd.getData().getReqId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) throws Throwable {
        if (rewardAd != null) {
            // BidUtils builds the win or loss info from the result, and nothing is sent once
            // rewardAd is null.
            if (isWin) rewardAd.sendWinNotification(BidUtils.buildWinInfo(result));
            else rewardAd.sendLossNotification(BidUtils.buildLossInfo(result));
        }
    }

    @Override
    public int getEcpm2() {
        if (rewardAd != null) try {
            // The eCPM comes as a string. "150" gives 150, while a non-numeric string makes
            // parseInt throw, which is logged, and 0 is returned.
            return Integer.parseInt(rewardAd.getData().getEcpm());
        } catch (Throwable t) {
            Logger.errorWithStack(TAG, "getECPM error", t);
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        // The ad must be non-null and also report itself valid.
        return rewardAd != null && rewardAd.isAdValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            rewardAd.setInteractionListener(this);
            rewardAd.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "showAd error", e);
            // Show failures are logged and reported on the session with 993002.
            ErrorReporter.reportError(e, TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventLoader != null) {
            try {
                // Destroy errors are ignored, and the field is cleared either way.
                eventLoader.destroy();
            } catch (Throwable ignore) {
            }
            eventLoader = null;
        }
        rewardAd = null;
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // The reward callback is reported through reportStart, and the map's contents are not
        // read.
        getSession().reportStart();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdExposure() {
        getSession().expose();
    }

    @Override
    public void onAdClosed() {
        getSession().reportRewardClose();
    }
}
