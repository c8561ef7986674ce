/*
 * Wraps one loaded JY native express ad as a draw ad: renderAd registers this object as both its
 * interaction listener and its render listener, then starts rendering. The SDK's callbacks then
 * forward show, click, close, render failure and the rendered view to the ad data from
 * getAdDataOrEmpty. dispatchEvent relays the bidding outcome to the SDK, and getEcpm2 and isReady
 * read the wrapped ad. onDestroy releases the ad and nulls the field, after which the null checks
 * make those methods do nothing or return zero or false.
 */
package com.zj.zjsdkplug.internal.jynative;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JyNativeExpress;

import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyNativeAd extends DrawAdBase implements JyNativeExpress.AdInteractionListener, JyNativeExpress.RenderListener {

    public static final String logCode = "-5262";
    public JyNativeExpress expressAd;
    public JyNativeAd(JyNativeExpress expressAd) {
        this.expressAd = expressAd;
    }
    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult bidResult) {
        if (expressAd == null) {
            return;
        }
        if (success) {
            expressAd.reportBiddingSuccess(BidUtils.getWinPrice(bidResult));
        } else {
            expressAd.reportBiddingFail(BidUtils.getLossInfo(bidResult));
        }
    }

    @Override
    public int getEcpm2() {
        // Stays 0 when the ad is gone or the SDK throws, so a failure reads the same as a zero
        // price.
        int ecpm = 0;
        if (expressAd != null) {
            try {
                ecpm = expressAd.getEcpm();
            } catch (Throwable th) {
                Logger.errorWithStack(logCode, "getECPM error", th);
            }
        }
        return ecpm;
    }
    @Override
    public boolean isReady() {
        return expressAd != null && expressAd.isValid();
    }

    @Override
    public void renderAd(Activity activity) {
        // Listeners are set before render() so the render callbacks reach this object; any throw,
        // including one from a null ad after onDestroy, is logged and reported with
        // errorCode993002.
        try {
            expressAd.setAdInteractionListener(this);
            expressAd.setRenderListener(this);
            expressAd.render();
        } catch (Throwable th1) {
            Logger.errorWithStack(logCode, "getAdView error", th1);
            ErrorReporter.reportError(th1, "-5262_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);

        }
    }
    @Override
    public void onAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdClose() {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onRenderFail(View v, int code, String message) {
        getAdDataOrEmpty().onError(code, message);
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // While the ad is still held, the SDK's own ad view is used in place of the view passed to
        // the callback.
        if (expressAd != null) {
            view = expressAd.getAdView();
        }
        getAdDataOrEmpty().attachView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable unused) {}
            expressAd = null;
        }
    }
}
