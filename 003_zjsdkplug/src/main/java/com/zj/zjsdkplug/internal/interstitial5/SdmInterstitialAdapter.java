/*
 * Wraps an already loaded SDMInterstitialAd so it can be shown as an interstitial and its outcome
 * tracked. The constructor points the ad's listener at this object. After that, show, click, close
 * and show-failure callbacks are forwarded to the session from getSession(); the load callbacks
 * stay empty because the loader builds this wrapper only once loading has finished. Bid outcomes
 * come back through dispatchEvent and go to the SDK as win or loss notices priced in RMB cents,
 * the same unit getEcpm2 reads. onDestroy releases the ad and nulls the field, after which isReady
 * returns false, dispatchEvent does nothing and getEcpm2 returns 0.
 */
package com.zj.zjsdkplug.internal.interstitial5;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.smartdigimkt.sdk.api.AdError;
import com.smartdigimkt.sdk.api.SDMAdConst;
import com.smartdigimkt.sdk.api.format.SDMInterstitialAd;
import com.smartdigimkt.sdk.api.format.SDMInterstitialListener;
import com.smartdigimkt.sdk.api.format.SDMLossInfo;
import com.smartdigimkt.sdk.api.format.SDMWinInfo;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SdmInterstitialAdapter extends AbstractInterstitialAd implements SDMInterstitialListener {

    public static final String logTag = "-2274";

    public SDMInterstitialAd interstitialAd;

    public SdmInterstitialAdapter(SDMInterstitialAd ad) {
        this.interstitialAd = ad;
        // ad must not be null; from here on the SDK's callbacks for this ad are registered on this
        // adapter.
        ad.setListener(this);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isAdReady();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            interstitialAd.show(activity);
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "show error", t);
            // Any failure in show is logged and reported with errorCode993002 against the current
            // session rather than thrown to the caller.
            ErrorReporter.reportError(t, logTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    @Override
    public void onAdClose() {
        // A close is reported only as reportRewardClose, with no reportStart before it.
        getSession().reportRewardClose();
    }

    @Override
    public void onAdLoadFail(AdError error) {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdShowFail(AdError error) {
        int adid;
        try {
            // The SDK's code is a string; a numeric one such as "40001" is passed on as 40001,
            // while a null or non-numeric code falls back to 271000.
            adid = Integer.parseInt(error.getCode());
        } catch (Throwable t) {
            adid = 271000;
        }
        getSession().onError(adid, error.getMessage());
    }

    @Override
    public void onAdVideoEnd() {

    }

    @Override
    public void onAdVideoStart() {

    }

    @Override
    public void onDeeplinkCallback(boolean success) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            try {
                // The listener is cleared before destroy so no callback raised during teardown
                // reaches this adapter; a failure in either call is ignored and the field is
                // nulled anyway.
                interstitialAd.setListener(null);
                interstitialAd.destroy();
            } catch (Throwable ignore) {
            }
            interstitialAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult order) {
        if (interstitialAd != null) {
            if (win) {
                interstitialAd.notifyWin(new SDMWinInfo(BidUtils.getWinPrice(order), SDMAdConst.CURRENCY.RMB_CENT));
            } else {
                // The cast requires createLossInfo to return an SDMLossInfo; a ClassCastException
                // here is not caught.
                interstitialAd.notifyLoss((SDMLossInfo) BidUtils.createLossInfo(order));
            }
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (interstitialAd != null) {
            try {
                // A failure anywhere in this call chain is logged and leaves 0; the cast to int
                // drops any fraction, so 123.9 cents becomes 123.
                ecpm = (int) interstitialAd.getSDMAd().getEcpmInfo().getEcpm(SDMAdConst.CURRENCY.RMB_CENT);
            } catch (Throwable t) {
                Logger.errorWithStack(logTag, "getECPM error", t);
            }
        }
        return ecpm;
    }
}
