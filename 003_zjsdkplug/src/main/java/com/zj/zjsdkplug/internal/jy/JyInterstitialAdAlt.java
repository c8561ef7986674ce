/*
 * Wraps one loaded JyInterstitial as a rewarded-style response, which the loader creates for
 * adType 1. Price, bid notices, readiness and showing work as in JyInterstitialAd. This object
 * becomes the interaction listener in doShow, so show, click and close callbacks turn into session
 * reports only after a show. The close handling differs: it records a start before the reward
 * close. onDestroy releases the SDK ad and nulls the field, so later price, bid and readiness
 * calls yield 0, nothing and false.
 */
package com.zj.zjsdkplug.internal.jy;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JyInterstitial;

import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyInterstitialAdAlt extends AbstractRewardedAd implements JyInterstitial.AdInteractionListener {
    private final static String TAG = "-2262";
    private JyInterstitial jyInterstitial;


    public JyInterstitialAdAlt(JyInterstitial jyInterstitial) {
        this.jyInterstitial = jyInterstitial;
    }

    @Override
    public int getEcpm2() {
        // Defaults to 0 when the ad is gone or the SDK call throws.
        int ecpm = 0;
        if (jyInterstitial != null) {
            try {
                ecpm = jyInterstitial.getEcpm();
            } catch (Throwable ee) {
                Logger.errorWithStack(TAG, "getECPM error", ee);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        // The SDK destroy is wrapped so a failure there cannot keep the reference from being
        // cleared.
        super.onDestroy();
        if (this.jyInterstitial != null) {
            try {
                this.jyInterstitial.destroy();
            } catch (Throwable ignored) {
            }
            this.jyInterstitial = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if (jyInterstitial != null) {
            // Nothing is reported once the ad has been released.
            if (win) {
                jyInterstitial.reportBiddingSuccess(BidUtils.getWinPrice(bidResult));
            } else {
                jyInterstitial.reportBiddingFail(BidUtils.getLossInfo(bidResult));
            }
        }
    }

    /**
     * @return 广告是否仍有效
     */
    @Override
    public boolean isReady() {
        return jyInterstitial != null && jyInterstitial.isValid();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            // Attaching the listener before showAd routes this show's callbacks here; a null field
            // after destroy throws inside the try, and the error is logged and reported as 993002.
            jyInterstitial.setAdInteractionListener(this);
            jyInterstitial.showAd(activity);
        } catch (Throwable e2) {
            Logger.errorWithStack(TAG, "showAd error", e2);
            ErrorReporter.reportError(e2, "-2262_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdClose() {
        // One close callback produces both a start event and a reward-close event, in that order,
        // on the session.
        getSession().reportStart();
        getSession().reportRewardClose();
    }
}
