/*
 * Wraps a loaded Baidu express interstitial for loads whose adType is 1, exposing it through the
 * rewarded-ad base class. It reports bid outcomes, price, readiness, showing and cleanup back to
 * the SDK. The nested listener gets its adapter from InterstitialLoader through onWrapperCreated
 * and forwards click, exposure, exposure failure and close to that adapter's session. Unlike the
 * other Baidu interstitial adapter, close reports start before the reward-close report.
 */
package com.zj.zjsdkplug.internal.baidu2;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class BaiduInterstitialSecondAdapter extends AbstractRewardedAd {

    /**
     * Channel tag used in log lines; its digits also prefix the show-error report.
     */
    public static final String CHANNEL_CODE = "-2042";

    /**
     * Becomes null after onDestroy, and the other methods check it before use.
     */
    public ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialSecondAdapter(ExpressInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        // Builds placementId as a JSON string of the request id and DSP id. Values that are not
        // strings become empty strings, and any throw leaves placementId unchanged.
        try {
            Object rid = this.interstitialAd.getAdDataForKey("request_id");
            Object dspId = this.interstitialAd.getAdDataForKey("dp_id");
            placementId = String.format(Locale.getDefault(), "{\"rid\":\"%s\",\"dspId\":\"%s\"}",
                    (rid instanceof String) ? rid : "",
                    (dspId instanceof String) ? dspId : "");
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult ev) throws Throwable {
        // A win passes the runner-up price. A loss passes the loss parameters and loss code. An
        // error returned by either notify helper is rethrown rather than swallowed.
        if (interstitialAd != null) {
            if (success) {
                LinkedHashMap<String, Object> extra = BidUtils.buildWinParams(ev);
                Throwable error = AdErrorUtils.notifyWin(interstitialAd, ev.secondEcpm, extra);
                if (error != null) {
                    throw error;
                }
            } else {
                Pair<Integer, LinkedHashMap<String, Object>> args = BidUtils.buildLossParams(ev);
                Pair<Integer, HashMap<String, Object>> ext = new Pair<Integer, HashMap<String, Object>>(
                        BidUtils.getLossCode(ev), null);
                Throwable error = AdErrorUtils.notifyLoss(interstitialAd, args, ext);
                if (error != null) {
                    throw error;
                }
            }
        }
    }

    @Override
    public int getEcpm2() {
        int result = 0;
        if (interstitialAd != null) {
            try {
                // A non-numeric price level or a throw is logged and leaves the price at 0.
                result = Integer.parseInt(interstitialAd.getECPMLevel());
            } catch (Throwable t) {
                Logger.errorWithStack(CHANNEL_CODE, "getECPM error", t);
            }
        }
        return result;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // A show failure is logged and reported against the session with code 993002 instead
            // of propagating.
            interstitialAd.show();
        } catch (Throwable t) {
            Logger.errorWithStack(CHANNEL_CODE, "show error", t);
            ErrorReporter.reportError(t, "-2042_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            // A destroy error is ignored so the field is still cleared.
            try {
                interstitialAd.destroy();
            } catch (Throwable ignored) {
            }
            interstitialAd = null;
        }
    }

    /**
     * Listener created by InterstitialLoader when adType is 1.
     */
    public static final class BaiduInterstitialSecondAdapterListener extends InterstitialLoader.InterstitialAdListener2 {

        public BaiduInterstitialSecondAdapter wrapper;

        public BaiduInterstitialSecondAdapterListener(InterstitialLoader owner) {
            super(owner);
        }

        @Override
        public void onWrapperCreated(AdResponseHandler wrapper) {
            // The cast relies on createAdWrapper building this adapter type for the same adType 1.
            this.wrapper = (BaiduInterstitialSecondAdapter) wrapper;
        }

        public void onAdClick() {
            if (wrapper != null) {
                wrapper.getSession().reportClick();
            }
        }

        public void onADExposed() {
            if (wrapper != null) {
                wrapper.getSession().expose();
            }
        }

        public void onADExposureFailed() {
            if (wrapper != null) {
                // Code 12306 is sent both as a bid error and as the session error.
                wrapper.getSession().reportBidError(12306,
                        "onADExposureFailed");
                wrapper.getSession().onError(12306, "onADExposureFailed");
            }
        }

        public void onAdClose() {
            if (wrapper != null) {
                // Reports start and then reward close on the session. Clearing wrapper stops a
                // second close from reporting again.
                wrapper.getSession().reportStart();
                wrapper.getSession().reportRewardClose();
                wrapper = null;
            }
        }

        public void onLpClosed() {
        }
    }

}
