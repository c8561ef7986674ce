/*
 * Wraps an Octopus InterstitialAd as an interstitial-style response for adType 2 or 3. It handles
 * price, bid notices, readiness, showing and release. Interaction events do not reach the wrapper
 * directly. They arrive on the nested EventListener, which the loader passes to the InterstitialAd
 * constructor before loading. The listener learns its wrapper through onWrapperCreated once the ad
 * loads, and drops it on close.
 */
package com.zj.zjsdkplug.internal.octopus;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.octopus.ad.InterstitialAd;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class OctopusInterstitialAd extends AbstractInterstitialAd {
    private final static String TAG = "-2211";
    private InterstitialAd ad;


    OctopusInterstitialAd(InterstitialAd ad) {
        this.ad = ad;
        try {
            // placementId comes from the ad's request id; if that call throws, placementId keeps
            // its inherited value.
            placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }


    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (ad != null) {
            try {
                // Returns 0 when the ad has been destroyed or getPrice throws.
                ecpm = ad.getPrice();
            } catch (Throwable ee) {
                Logger.errorWithStack(TAG, "getECPM error", ee);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.ad != null) {
            try {
                this.ad.destroy();
            } catch (Throwable ignored) {
            }
            this.ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if (ad != null) {
            if (win) {
                // A win sends the BidResult's secondEcpm; a loss sends firstEcpm plus the two
                // strings from BidUtils.getLossParams.
                ad.sendWinNotice(bidResult.secondEcpm);
            } else {
                Pair<String, String> info = BidUtils.getLossParams(bidResult);
                ad.sendLossNotice(bidResult.firstEcpm, info.first, info.second);
            }
        }
    }

    /**
     * @return 广告是否仍有效
     */
    @Override
    public boolean isReady() {
        return ad != null && ad.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // If the ad was already destroyed, the exception is caught and reported with code
            // 993002 instead of propagating.
            ad.show(activity);
        } catch (Throwable e2) {
            Logger.errorWithStack(TAG, "showAd error", e2);
            ErrorReporter.reportError(e2, "-2211_", getSession(), ErrorCodes.errorCode993002);
        }
    }


    /**
     * Receives SDK callbacks for the ad and forwards them to the wrapper's session; the wrapper is
     * null until onWrapperCreated runs, so earlier callbacks are ignored.
     */
    static class EventListener extends OctopusInterstitialLoader.AdListener {
        private OctopusInterstitialAd wrapper;

        EventListener(OctopusInterstitialLoader requester) {
            super(requester);
        }

        @Override
        protected void onWrapperCreated(AdResponseHandler wrapper) {
            this.wrapper = (OctopusInterstitialAd) wrapper;
        }

        @Override
        public void onAdShown() {
            if (wrapper != null) {
                wrapper.getSession().expose();
            }
        }

        @Override
        public void onAdClosed() {
            if (wrapper != null) {
                wrapper.getSession().reportRewardClose();
                // Dropping the wrapper after close makes any later shown, clicked or closed
                // callback a no-op.
                wrapper = null;
            }
        }

        @Override
        public void onAdClicked() {
            if (wrapper != null) {
                wrapper.getSession().reportClick();
            }
        }
    }
}
