/*
 * Wraps a loaded FullScreenVideoAd as an interstitial response for adType 2 and 3, passing price,
 * readiness, showing, destruction and bid win/loss notices on to the SDK ad. The nested
 * BasicAdListener gets the wrapper through onAdWrapped, called by the loader's createAd, and from
 * then on sends the SDK's show, click and close callbacks to the wrapper's session.
 */
package com.zj.zjsdkplug.internal.fullscreen2;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class FullScreenVideoBasicAd extends AbstractInterstitialAd {

    public static final String ERROR_TAG = "-3215";

    public FullScreenVideoAd ad;

    public FullScreenVideoBasicAd(FullScreenVideoAd ad) {
        this.ad = ad;
        try {
            // Any exception from getRequestId is swallowed, so placementId keeps its inherited
            // value.
            super.placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        // Stays 0 when the ad is already destroyed or getPrice throws, so a bid never sees an
        // exception from here.
        int result = 0;
        if (ad != null) {
            try {
                result = ad.getPrice();
            } catch (Throwable tr) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", tr);
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            // Clearing the field makes isReady return false and dispatchEvent do nothing after
            // destruction.
            ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult winnerBidResult) {
        if (ad != null) {
            if (isWin) {
                // A win is notified with the winner's secondEcpm, the price actually paid.
                ad.sendWinNotice(winnerBidResult.secondEcpm);
            } else {
                // A loss sends the winner's firstEcpm plus the two extra values that BidUtils
                // derives from the same BidResult.
                Pair<String, String> args = BidUtils.getLossParams(winnerBidResult);
                ad.sendLossNotice(winnerBidResult.firstEcpm, args.first, args.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // Any exception from showing is logged and reported against the session with code
            // 993002 instead of reaching the caller.
            ad.show(activity);
        } catch (Throwable tr) {
            Logger.errorWithStack(ERROR_TAG, "showAd error", tr);
            ErrorReporter.reportError(tr, ERROR_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class BasicAdListener extends FullScreenVideoLoader.LoadListener {

        public FullScreenVideoBasicAd wrapper;

        public BasicAdListener(FullScreenVideoLoader loader) {
            super(loader);
        }

        @Override
        public void onAdWrapped(AdResponseHandler ad) {
            // The cast holds only while createListener and createAd map adType 2 and 3 to this
            // listener and to FullScreenVideoBasicAd.
            this.wrapper = (FullScreenVideoBasicAd) ad;
        }

        @Override
        public void onAdShown() {
            // Callbacks that arrive before onAdWrapped, or after close, are dropped.
            if (wrapper != null)
                wrapper.getSession().expose();
        }

        @Override
        public void onAdClicked() {
            if (wrapper != null)
                wrapper.getSession().reportClick();
        }

        @Override
        public void onAdClosed() {
            if (wrapper != null) {
                // Only reward close is reported here, with no start report, and the wrapper is
                // then released so later callbacks are ignored.
                wrapper.getSession().reportRewardClose();
                wrapper = null;
            }

        }

    }

}
