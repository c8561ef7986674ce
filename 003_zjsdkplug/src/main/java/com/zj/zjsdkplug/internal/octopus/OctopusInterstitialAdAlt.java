/*
 * Wraps an Octopus InterstitialAd as a rewarded-style response, which the loader uses for adType
 * 1. It mirrors OctopusInterstitialAd for price, bid notices, readiness, showing and release. The
 * nested EventListener is given to the SDK at load time and is bound to this wrapper through
 * onWrapperCreated. On close it reports a start followed by a reward close, then unbinds the
 * wrapper.
 */
package com.zj.zjsdkplug.internal.octopus;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.octopus.ad.InterstitialAd;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class OctopusInterstitialAdAlt extends AbstractRewardedAd {
    private final static String TAG = "-2212";
    private InterstitialAd ad;


    OctopusInterstitialAdAlt(InterstitialAd ad) {
        this.ad = ad;
        try {
            // A failing getRequestId leaves placementId unchanged rather than aborting
            // construction.
            placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }


    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (ad != null) {
            try {
                // Falls back to 0 when the ad is released or getPrice throws.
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
        // Parent cleanup first, then the SDK destroy with its error swallowed, then the field is
        // cleared so later calls see no ad.
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if (ad != null) {
            if (win) {
                // Win carries secondEcpm; loss carries firstEcpm and the pair from
                // BidUtils.getLossParams.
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
            // A null ad after destroy throws here; the exception is logged and reported as 993002.
            ad.show(activity);
        } catch (Throwable e2) {
            Logger.errorWithStack(TAG, "showAd error", e2);
            ErrorReporter.reportError(e2, "-2212_", getSession(), ErrorCodes.errorCode993002);
        }
    }


    /**
     * Bound to its wrapper once loading succeeds; callbacks before binding or after close find
     * wrapper null and do nothing.
     */
    static final class EventListener extends OctopusInterstitialLoader.AdListener {

        private OctopusInterstitialAdAlt wrapper;

        EventListener(OctopusInterstitialLoader requester) {
            super(requester);
        }

        @Override
        protected void onWrapperCreated(AdResponseHandler wrapper) {
            this.wrapper = (OctopusInterstitialAdAlt) wrapper;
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
                // One close yields a start event then a reward-close event on the session, after
                // which the wrapper is released so repeated close callbacks are ignored.
                wrapper.getSession().reportStart();
                wrapper.getSession().reportRewardClose();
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
