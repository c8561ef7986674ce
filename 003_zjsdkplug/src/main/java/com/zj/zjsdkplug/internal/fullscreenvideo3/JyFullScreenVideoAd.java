/*
 * Adapts a loaded JyFullScreenVideo to the interstitial flow. The loader wraps it, dispatchEvent
 * passes on the bidding outcome, and doShow starts playback in the activity the base class
 * supplies. SDK callbacks feed exposure, click and close reports into getSession(). onDestroy
 * destroys the video and nulls the field, after which bidding reports are skipped and isReady is
 * false.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo3;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JyFullScreenVideo;

import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyFullScreenVideoAd extends AbstractInterstitialAd implements JyFullScreenVideo.AdInteractionListener {
    public static final String AD_CODE = "-3261";

    public JyFullScreenVideo jyVideo;

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult biddingResult) {
        // No-op once onDestroy has run. Otherwise a win forwards the price from BidUtils and a
        // loss forwards the loss info.
        if (jyVideo != null) {
            if (isWin) {
                jyVideo.reportBiddingSuccess(BidUtils.getWinPrice(biddingResult));
            } else {
                jyVideo.reportBiddingFail(BidUtils.getLossInfo(biddingResult));
            }
        }
    }

    public JyFullScreenVideoAd(JyFullScreenVideo jyVideo) {
        this.jyVideo = jyVideo;
    }

    /**
     * 安全获取 CPM
     */
    @Override
    public int getEcpm2() {
        // Returns 0 when the video is gone or getEcpm throws.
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
            // Registered before showAd so the show, click and close callbacks land here. A
            // failure, including a null video after destroy, is logged and reported as
            // errorCode993002.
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
                // Destroy failures are swallowed so teardown still finishes and the field is
                // cleared.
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
        getSession().reportRewardClose();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoSkipped() {

    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }
}
