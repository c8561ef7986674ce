/*
 * Adapts a loaded PtgInteractionAd to the rewarded-ad base class, with the same bidding, price,
 * click-to-close, render-error and teardown handling as the interstitial adapter. The one
 * difference is dismissal, which reports a start and then a reward close to the session. Listener
 * registration happens in doShow, so no session events are raised before the ad is shown. Once
 * onDestroy nulls the ad, isReady, getEcpm2 and dispatchEvent fall back to false, 0 and no action.
 */
package com.zj.zjsdkplug.internal.ptg2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adsdk.lib.interf.NativeAdvertData;
import com.zj.adsdk.lib.interf.PtgInteractionAd;
import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InteractionAdAdapterV2 extends AbstractRewardedAd implements PtgInteractionAd.AdInteractionListener {
    public static final String LOG_CODE = "-2352";

    public PtgInteractionAd ad;

    public InteractionAdAdapterV2(PtgInteractionAd ad) {
        this.ad = ad;
        try {
            NativeAdvertData advertData = ad.getAdvertData();
            if (advertData != null) {
                // placementId is taken from the advert aid when available; exceptions are
                // swallowed and the prior value is kept.
                placementId = String.valueOf(advertData.getAid());
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) throws Throwable {
        if (ad != null) {
            if (win) {
                // A won auction forwards both eCPM values; a lost one sends the BidResult
                // converted by BidUtils.
                ad.notifyBidWin(result.firstEcpm, result.secondEcpm);
            } else {
                ad.notifyBidLoss((AdBidLossReason) BidUtils.toLossReason(result));
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (ad != null) {
            try {
                // Prices beyond int range make toIntExact throw; this is logged and 0 is returned
                // instead.
                return Math.toIntExact(ad.getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_CODE, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
        try {
            if (AdConfigUtil.isClickToClose(getSession().config)) {
                // Closing on click depends on the session config; errors are logged and do not
                // affect the reported click.
                ad.closureInterstitialAd();
            }
        } catch (Throwable t) {
            Logger.logThrowable(t);
        }
    }

    @Override
    public void onAdDismiss() {
        // Dismiss is the only callback here that reports start, and it does so before the reward
        // close.
        getSession().reportStart();
        getSession().reportRewardClose();
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs before the ad is destroyed; the field is cleared even if destroy
        // fails.
        super.onDestroy();

        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            ad = null;
        }
    }

    @Override
    public void onRenderError(AdError error) {
        // Both the bid-error report and the session error receive the SDK's code and message.
        getSession().reportBidError(error.getErrorCode(), error.getMessage());
        getSession().onError(error.getErrorCode(), error.getMessage());
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            // The listener is attached right before showing; failures are reported with code
            // 993002.
            ad.setAdInteractionListener(this);
            ad.showInteractionAd(activity);
        } catch (Throwable t) {
            Logger.errorWithStack(LOG_CODE, "showInteractionAd error", t);
            ErrorReporter.reportError(t, LOG_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
