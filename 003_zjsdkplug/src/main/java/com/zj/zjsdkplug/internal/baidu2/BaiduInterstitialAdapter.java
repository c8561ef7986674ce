/*
 * Wraps a loaded Baidu express interstitial as an ad response for the interstitial flow. It
 * reports bid outcomes, price, readiness, showing and cleanup back to the SDK. The nested listener
 * receives Baidu's ad-stage callbacks and forwards click, exposure, exposure failure and close to
 * the session of the adapter that InterstitialLoader hands it through onWrapperCreated. Until that
 * hand-off the listener holds no adapter, so earlier callbacks are dropped. Close clears the link,
 * so any later callback does nothing.
 */
package com.zj.zjsdkplug.internal.baidu2;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class BaiduInterstitialAdapter extends AbstractInterstitialAd {

    /**
     * Channel tag used in log lines; its digits also prefix the show-error report.
     */
    public static final String CHANNEL_CODE = "-2041";

    /**
     * Becomes null after onDestroy, and the other methods check it before use.
     */
    public ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialAdapter(ExpressInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        // Builds placementId as a small JSON string holding the request id and DSP id. Values that
        // are not strings become empty strings, and any throw leaves placementId unchanged.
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
        // A win sends the runner-up price from the bid result. A loss sends the loss parameters
        // plus the loss code. An error returned by either notify helper is rethrown to the caller.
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
                // Baidu gives its price level as a string. A non-numeric value or a throw is
                // logged and the price stays 0.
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
            // A show failure is logged and reported against the session with code 993002 rather
            // than thrown.
            interstitialAd.show();
        } catch (Throwable t) {
            Logger.errorWithStack(CHANNEL_CODE, "show error", t);
            ErrorReporter.reportError(t, "-2041_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        // A destroy error is ignored, so the reference is still cleared and a second onDestroy
        // skips the ad.
        super.onDestroy();
        if (interstitialAd != null) {
            try {
                interstitialAd.destroy();
            } catch (Throwable ignored) {
            }
            interstitialAd = null;
        }
    }

    /**
     * Listener paired with this adapter when the loader's adType is 2 or 3.
     */
    public static final class BaiduInterstitialAdapterListener extends InterstitialLoader.InterstitialAdListener2 {

        public BaiduInterstitialAdapter wrapper;

        public BaiduInterstitialAdapterListener(InterstitialLoader owner) {
            super(owner);
        }

        @Override
        public void onWrapperCreated(AdResponseHandler wrapper) {
            // The cast holds because createListener and createAdWrapper map the same adType values
            // to this listener and this adapter.
            this.wrapper = (BaiduInterstitialAdapter) wrapper;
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
                // The same code 12306 goes both to the bid-error report and to the session's error
                // callback.
                wrapper.getSession().reportBidError(12306,
                        "onADExposureFailed");
                wrapper.getSession().onError(12306, "onADExposureFailed");
            }
        }

        public void onAdClose() {
            if (wrapper != null) {
                // Clearing wrapper after the report means a repeated close reports nothing.
                wrapper.getSession().reportRewardClose();
                wrapper = null;
            }
        }

        public void onLpClosed() {
        }
    }

}
