/*
 * Adapts a loaded JyFullScreenVideo to the rewarded-video flow; the loader creates it for adType
 * 1. dispatchEvent forwards the bidding outcome, and doShow starts playback in the supplied
 * activity with this object as listener. The SDK's show, close, complete, skip and click callbacks
 * each map to a call on getSession(). onDestroy releases the video, after which bidding reports
 * are skipped and isReady is false.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo3;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JyFullScreenVideo;

import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyFullScreenVideoPlayAd extends AbstractRewardedAd implements JyFullScreenVideo.AdInteractionListener {
    public static final String AD_CODE = "-3262";

    public JyFullScreenVideo jyVideo;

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

    public JyFullScreenVideoPlayAd(JyFullScreenVideo jyVideo) {
        this.jyVideo = jyVideo;
    }

    /**
     * 安全获取 CPM
     */
    @Override
    public int getEcpm2() {
        // Returns 0 if the video was destroyed or getEcpm throws.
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
    public void doShow(Activity activity) {
        try {
            // The listener goes in before showAd so no early callback is missed. Any throw, such
            // as a null video after destroy, is logged and reported as errorCode993002.
            jyVideo.setAdInteractionListener(this);
            jyVideo.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(AD_CODE, "showAd error", e);
            ErrorReporter.reportError(e, AD_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final JyFullScreenVideo ad = jyVideo;
        if (ad != null) {
            try {
                // A failing destroy is ignored so the field is still cleared.
                ad.destroy();
            } catch (Throwable ignored) {
            }
            jyVideo = null;
        }
    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdClose() {
        // On close, reportStart is sent before reportRewardClose.
        getSession().reportStart();
        getSession().reportRewardClose();
    }

    @Override
    public void onVideoComplete() {
        getSession().onPause();
    }

    @Override
    public void onVideoSkipped() {
        getSession().reportError();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }
}
