/*
 * Adapts one loaded interstitial ad from the ad SDK to the plugin's interstitial base. It reads
 * the eCPM from the ad data, sends win or loss notices, shows the ad, and relays click, close and
 * exposure callbacks to the session. It also keeps the event loader that produced the ad, so that
 * onDestroy can destroy the loader along with the ad reference.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventLoader;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InterstitialAdWrapper extends AbstractInterstitialAd
        implements com.meishu.sdk.core.loader.InteractionListener {

    public static final String platformCode = "-2301";

    public InterstitialAd interstitialAd;
    public InterstitialAdEventLoader eventLoader;

    public InterstitialAdWrapper(InterstitialAdEventLoader eventLoader, InterstitialAd ad) {
        this.eventLoader = eventLoader;
        this.interstitialAd = ad;
        try {
            // The SDK request id is stored as the placement id. If reading it fails, the inherited
            // value stays.
            placementId = ad.getData().getReqId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (interstitialAd != null) {
            try {
                // The SDK gives the eCPM as a string. A null or non-numeric value is logged and 0
                // is returned.
                ecpm = Integer.parseInt(interstitialAd.getData().getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(platformCode, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        // Requires both a live reference and the SDK's own validity check, so this turns false
        // after onDestroy or when the SDK reports the ad invalid.
        return interstitialAd != null && interstitialAd.isAdValid();
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) throws Throwable {
        if (interstitialAd != null) {
            if (win) {
                // There is no reflective fallback here, so any exception from the notice calls
                // propagates to the caller.
                interstitialAd.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                interstitialAd.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        // The listener is set before showAd so the exposure, click and close callbacks reach this
        // object. A null ad after onDestroy ends up in the catch block and is reported.
        try {
            // 设置交互监听
            interstitialAd.setInteractionListener(this);
            // 广告展示
            interstitialAd.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(platformCode, "showAd error", e);
            ErrorReporter.reportError(e, platformCode + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdClosed() {
        // A close is reported through the session's reward-close call.
        getSession().reportRewardClose();
    }

    @Override
    public void onAdExposure() {
        getSession().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventLoader != null) {
            try {
                // Destroy failures are ignored so that both references below are always cleared.
                eventLoader.destroy();
            } catch (Throwable ignore) {
            }
            eventLoader = null;
        }
        interstitialAd = null;
    }
}
