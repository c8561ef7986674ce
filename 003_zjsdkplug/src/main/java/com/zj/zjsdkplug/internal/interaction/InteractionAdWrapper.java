/*
 * Adapts a loaded Qumeng ad object to the interstitial ad base class and receives that ad's
 * interaction callbacks. Bid outcomes arrive through dispatchEvent and are passed to the library
 * as win or loss notices. doShow registers this object as the interaction listener, so exposure,
 * click, close and failure callbacks reach here only after a show, and each one is forwarded to
 * the session from getSession. onDestroy releases the ad object and clears the field. After that,
 * isReady returns false, getEcpm2 returns 0 and dispatchEvent does nothing.
 */
package com.zj.zjsdkplug.internal.interaction;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InteractionAdWrapper extends AbstractInterstitialAd implements AdRequestParam.ADInteractionListener {
    public static final String logTag = "-2241";
    /**
     * Set once by the constructor and nulled by onDestroy; every method except doShow checks it
     * for null first.
     */
    public IMultiAdObject adObject;

    public InteractionAdWrapper(IMultiAdObject adObject) {
        this.adObject = adObject;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if (this.adObject == null) {
            return;
        }
        // A winner reports the second price it must pay. A loser reports the winning first price
        // together with the two loss parameters that BidUtils derives from the bid result.
        if (win) {
            this.adObject.winNotice(bidResult.secondEcpm);
            return;
        }
        Pair<String, String> lossInfo = BidUtils.getLossParams(bidResult);
        this.adObject.lossNotice(bidResult.firstEcpm, lossInfo.first, lossInfo.second);
    }

    @Override
    public int getEcpm2() {
        if (this.adObject == null) {
            return 0;
        }
        // Returns 0 both when the object is gone and when the library throws, so callers always
        // get a number.
        try {
            return this.adObject.getECPM();
        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "getECPM error", e);
            return 0;
        }
    }

    @Override // com.qumeng.advlib.core.AdRequestParam.ADInteractionListener
    public void onADExposed() {
        getSession().expose();
    }

    @Override // com.qumeng.advlib.core.AdRequestParam.ADInteractionListener
    public void onAdClick() {
        getSession().reportClick();
    }

    @Override // com.qumeng.advlib.core.AdRequestParam.ADInteractionListener
    public void onAdClose(Bundle bundle) {
        // Closing is reported as a reward-close on the session; no start event is sent here,
        // unlike the rewarded wrapper.
        getSession().reportRewardClose();
    }

    @Override // com.qumeng.advlib.core.AdRequestParam.ADInteractionListener
    public void onAdFailed(String message) {
        // Every interaction failure is reported under the fixed code 70001 and the label
        // "onVideoError"; the library's message is not passed on.
        getSession().reportBidError(70001, "onVideoError");
        getSession().onError(70001, "onVideoError");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adObject != null) {
            try {
                // Errors from destroy are swallowed, so the reference below is still cleared.
                this.adObject.destroy();
            } catch (Throwable e) {
            }
            this.adObject = null;
        }
    }

    @Override
    public boolean isReady() {
        boolean ready = (this.adObject != null) && true;
        if (!ready) {
            return ready;
        }
        // If isValid throws, the result falls back to ready, which is true at this point because
        // the object exists.
        try {
            return this.adObject.isValid();
        } catch (Throwable e) {
            return ready;
        }
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // There is no null check here. A call after onDestroy throws inside the try and is
            // logged and reported with code 993002, like any other show error.
            this.adObject.showInteractionAd(activity, this);
        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "showInteractionAd error", e);
            ErrorReporter.reportError(e, "-2241_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
