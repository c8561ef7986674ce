/*
 * Wraps a JuTui splash ad together with its bidding data. ECPM and bid notifications use
 * biddingData, while readiness and display use splashAd. The nested SplashEventListener receives
 * the SDK's splash callbacks. It learns its wrapper through onAdCreated, which the loader's
 * createAd calls, then forwards clicks, exposure, dismissal and show errors to that wrapper's ad
 * data. Dismissal unbinds it, so callbacks after dismissal are ignored.
 */
package com.zj.zjsdkplug.internal.splash5;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.ads.core.splash.JuTuiSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JuTuiSplashAdWrapper extends BaseSplashAd {
    public static final String ERROR_TAG = "-0341";
    public IJuTuiBiddingAdData biddingData;
    public JuTuiSplashAd splashAd;

    public JuTuiSplashAdWrapper(JuTuiSplashAd splashAd, IJuTuiBiddingAdData biddingAdData) {
        this.splashAd = splashAd;
        this.biddingData = biddingAdData;
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (biddingData != null) {
            try {
                // toIntExact throws when the ECPM does not fit in an int, for example 3000000000.
                // The error is logged and 0 is returned.
                ecpm = Math.toIntExact(biddingData.getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", e);
            }
        }
        return ecpm;
    }


    @Override
    public boolean isReady() {
        // Needs both a live reference and the SDK's own validity check.
        return splashAd != null && splashAd.isValid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the bidding data makes a later dispatchEvent do nothing.
        biddingData = null;
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable e) {
            }
            // The reference is cleared even if destroy throws.
            splashAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) throws Throwable {
        if (biddingData != null) {
            if (win) {
                biddingData.notifyWin(bidResult.firstEcpm);
            } else {
                // The loss reason comes from BidUtils; any result that is not a LOSS_REASON falls
                // back to OTHER.
                Object lossReason = BidUtils.toJuTuiLossReason(bidResult);
                if (!(lossReason instanceof IJuTuiBiddingAdData.LOSS_REASON)) {
                    lossReason = IJuTuiBiddingAdData.LOSS_REASON.OTHER;
                }
                // Both the price and the message argument are derived from firstEcpm.
                biddingData.notifyLoss(
                        bidResult.firstEcpm, (IJuTuiBiddingAdData.LOSS_REASON) lossReason, String.valueOf(bidResult.firstEcpm)
                );
            }
        }
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            // A missing container is reported as 992011 and nothing is shown.
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
        } else {
            try {
                // After onDestroy splashAd is null, so the call throws and is reported as 993002.
                splashAd.show(container);
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_TAG, "showAd error", e);
                ErrorReporter.reportError(e, ERROR_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
            }
        }
    }

    public static final class SplashEventListener extends JuTuiSplashLoader.SplashCallback {
        public JuTuiSplashAdWrapper target;

        public SplashEventListener(JuTuiSplashLoader loader) {
            super(loader);
        }

        @Override
        public void onAdCreated(AdResponseHandler adData) {
            // createAd calls this with the new wrapper before the unit is added, which binds the
            // listener to the ad it will report for.
            target = (JuTuiSplashAdWrapper) adData;
        }

        @Override
        public void onAdClicked() {
            if (target != null) {
                target.getAdData().reportClick();
            }
        }

        @Override
        public void onAdDismissed() {
            if (target != null) {
                // Dismissal is reported as a reward close. Clearing target makes any later
                // callbacks from this listener no-ops.
                target.getAdData().reportRewardClose();
                target = null;
            }
        }

        @Override
        public void onAdPresent() {
            if (target != null) {
                target.getAdData().expose();
            }
        }

        @Override
        public void onShowError(AdError adError) {
            if (target != null) {
                // A show error is recorded as a bid error and also passed on as an ad error.
                target.getAdData().reportBidError(adError.getCode(), adError.getMessage());
                target.getAdData().onError(adError.getCode(), adError.getMessage());
            }
        }
    }
}
