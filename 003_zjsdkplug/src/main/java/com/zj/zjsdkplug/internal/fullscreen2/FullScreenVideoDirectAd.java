/*
 * Wraps a loaded FullScreenVideoAd as a rewarded response for adType 1, passing price, readiness,
 * showing, destruction and bid win/loss notices on to the SDK ad. The nested DirectAdListener is
 * given the wrapper by the loader's createAd through onAdWrapped, and from then on turns the SDK's
 * show, click and close callbacks into session reports.
 */
package com.zj.zjsdkplug.internal.fullscreen2;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class FullScreenVideoDirectAd extends AbstractRewardedAd {

    public static final String ERROR_TAG = "-3216";

    public FullScreenVideoAd ad;

    public FullScreenVideoDirectAd(FullScreenVideoAd ad) {
        this.ad = ad;
        try {
            // A failure reading the request id is ignored, and placementId keeps its inherited
            // value.
            super.placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad has been destroyed or getPrice throws.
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
            // After this, isReady is false and bid notices are skipped.
            ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult winnerBidResult) {
        if (ad != null) {
            if (isWin) {
                // On a win the SDK is told the second price, secondEcpm, rather than the winner's
                // own bid.
                ad.sendWinNotice(winnerBidResult.secondEcpm);
            } else {
                // On a loss the winner's firstEcpm goes out together with the two strings BidUtils
                // builds from the result.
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
            // A show failure is logged and reported on the session as 993002, not thrown.
            ad.show(activity);
        } catch (Throwable tr) {
            Logger.errorWithStack(ERROR_TAG, "showAd error", tr);
            ErrorReporter.reportError(tr, ERROR_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class DirectAdListener extends FullScreenVideoLoader.LoadListener {

        public FullScreenVideoDirectAd wrapper;

        public DirectAdListener(FullScreenVideoLoader loader) {
            super(loader);
        }

        @Override
        public void onAdWrapped(AdResponseHandler ad) {
            // This cast depends on adType 1 giving both this listener and a
            // FullScreenVideoDirectAd wrapper.
            this.wrapper = (FullScreenVideoDirectAd) ad;
        }

        @Override
        public void onAdShown() {
            // Nothing is reported until onAdWrapped has stored a wrapper.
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
                // On close the session gets a start report and then a reward-close report, in that
                // order, before the wrapper is dropped so repeated close callbacks report nothing.
                wrapper.getSession().reportStart();
                wrapper.getSession().reportRewardClose();
                wrapper = null;
            }
        }
    }

}
