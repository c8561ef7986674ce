/*
 * Wraps one loaded full-screen video ad so it can take part in bidding and be shown, passing its
 * events to the session returned by getSession. FullScreenVideoAdapter creates it with the shared
 * loader and the ad. dispatchEvent sends the win or loss notice, and getEcpm2 parses the ad's
 * price. doShow registers this object as the interaction listener, so exposure, click and close
 * reach the session. onDestroy destroys the loader and drops both references, after which the
 * other methods do nothing or report not ready.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meishu.sdk.core.ad.fullscreenvideo.FullScreenVideoEventAdLoader;
import com.meishu.sdk.core.ad.fullscreenvideo.IFullScreenVideoAd;
import com.meishu.sdk.core.loader.InteractionListener;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class FullScreenVideoBidder extends AbstractInterstitialAd implements InteractionListener {

    public static final String LOG_TAG = "-3301";

    public FullScreenVideoEventAdLoader adLoader;
    public IFullScreenVideoAd ad;

    public FullScreenVideoBidder(FullScreenVideoEventAdLoader loader, IFullScreenVideoAd ad) {
        this.adLoader = loader;
        this.ad = ad;
        try {
            // The SDK request id is used as placementId; if reading it throws, placementId keeps
            // its inherited value.
            this.placementId = ad.getData().getReqId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) throws Throwable {
        // After onDestroy the ad is null, so no win or loss notice is sent.
        if (ad != null) {
            if (win) {
                ad.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                ad.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (ad != null) {
            try {
                // The eCPM string must be a whole number, e.g. "150" gives 150. A value such as
                // "12.5" or null throws, which is logged, and 0 is returned.
                return Integer.parseInt(ad.getData().getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isAdValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // The listener is set before showAd, so callbacks raised while the ad shows reach this
            // object.
            ad.setInteractionListener(this);
            ad.showAd(activity);
        } catch (Throwable ex) {
            Logger.errorWithStack(LOG_TAG, "showAd error", ex);
            ErrorReporter.reportError(ex, LOG_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdExposure() {
        getSession().expose();
    }

    @Override
    public void onAdClosed() {
        getSession().reportRewardClose();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception from destroy is swallowed, and both fields are still cleared.
        if (adLoader != null) {
            try {
                adLoader.destroy();
            } catch (Throwable ignored) {
            }
            adLoader = null;
        }
        ad = null;
    }

}
