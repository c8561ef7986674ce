/*
 * Wraps a loaded JyFullScreenVideo for the splash-style flow, which shows it into a live activity
 * found by renderInto rather than one passed in. dispatchEvent forwards the bidding outcome.
 * renderInto picks an activity and starts playback with this object as the SDK's interaction
 * listener. The SDK's show, click and close callbacks become reports on getAdData(). After
 * onDestroy the video and activity reference are null, so dispatchEvent does nothing, getEcpm2
 * returns 0 and isReady is false.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JyFullScreenVideo;

import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class JyFullScreenVideoActivityAd extends BaseSplashAd implements JyFullScreenVideo.AdInteractionListener {
    public static final String AD_CODE = "-3263";

    public JyFullScreenVideo jyVideo;
    public SoftReference<Activity> activityRef;

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult biddingResult) {
        if (jyVideo != null) {
            if (isWin) {
                jyVideo.reportBiddingSuccess(BidUtils.getWinPrice(biddingResult));
            } else {
                jyVideo.reportBiddingFail(BidUtils.getLossInfo(biddingResult));
            }
        }
    }

    public JyFullScreenVideoActivityAd(JyFullScreenVideo ad, SoftReference<Activity> activityRef) {
        this.jyVideo = ad;
        if (activityRef != null) {
            // Copies the referent into a new SoftReference of its own. If the caller's reference
            // was already cleared, this one holds null and renderInto falls back to the view's
            // context.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    /**
     * 安全获取 CPM
     */
    @Override
    public int getEcpm2() {
        // Returns 0 when the video is gone or getEcpm throws, so callers always get a number.
        int ecpm = 0;
        if (jyVideo != null) {
            try {
                ecpm = jyVideo.getEcpm();
            } catch (Throwable e) {
                Logger.errorWithStack(AD_CODE, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        return jyVideo != null && jyVideo.isValid();
    }

    @Override
    public void renderInto(ViewGroup viewGroup) {
        try {
            // Prefers the stored activity, then the container's context, and treats a finishing or
            // destroyed activity as absent. Example: the stored activity is finishing and
            // viewGroup sits in a live Activity, so the ad is shown in that one.
            Activity activity;
            SoftReference<Activity> ref = this.activityRef;
            if (ref != null) {
                activity = ref.get();
                if (activity != null) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        activity = null;
                    }
                }
            } else {
                activity = null;
            }
            if (activity == null) {
                Context context = viewGroup.getContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        activity = null;
                    }
                }
            }
            // When neither source is usable, the error goes to the ad data and showAd is never
            // reached.
            if (activity == null) {
                getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            jyVideo.setAdInteractionListener(this);
            jyVideo.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(AD_CODE, "showAd error", e);
            ErrorReporter.reportError(e, AD_CODE + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final JyFullScreenVideo ad = jyVideo;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            jyVideo = null;
        }
        SoftReference<Activity> ref = this.activityRef;
        if (ref != null) {
            ref.clear();
            this.activityRef = null;
        }
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onAdShow() {
        getAdData().expose();
    }

    @Override
    public void onAdClose() {
        // On close, a registered reward listener is called with null before the close is reported.
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
        getAdData().reportRewardClose();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoSkipped() {
    }

    @Override
    public void onAdClicked() {
        getAdData().reportClick();
    }
}
