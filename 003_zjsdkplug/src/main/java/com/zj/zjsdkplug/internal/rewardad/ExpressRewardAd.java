/*
 * Adapts a loaded InterstitialAd to the plugin's rewarded-ad contract, and RewardAdLoader builds
 * it when adType is 1. Readiness, eCPM, showing, destruction and win or loss bid notices are all
 * passed to the wrapped ad, with guards against it being null or throwing. The nested
 * ExpressRewardListener gets the wrapper through onAdCreated, then turns the SDK's playback
 * callbacks into report calls on the wrapper's session AdUnit. The static adInfoFor helpers each
 * just return that session.
 */
package com.zj.zjsdkplug.internal.rewardad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.InterstitialAd;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class ExpressRewardAd extends AbstractRewardedAd {

    /**
     * Log and error-report prefix for this ad type, joined with "_" when reported.
     */
    public static final String logCode = "-1361";

    public InterstitialAd interstitialAd;

    /**
     * Holds the ad that RewardAdLoader's callback created. The instance keeps it until onDestroy.
     */
    public ExpressRewardAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Reports 0 when the ad is gone or getBidPrice throws, so a broken ad bids nothing rather than
     * failing the auction.
     */
    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (interstitialAd != null) {
            try {
                ecpm = interstitialAd.getBidPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(logCode, "getECPM error", e);
            }
        }
        return ecpm;
    }

    /**
     * Runs the parent's teardown first, then destroys the ad with errors ignored. Nulling the
     * field makes isReady false and dispatchEvent a no-op from then on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            try {
                interstitialAd.destroyAd();
            } catch (Throwable e) {

            }
            interstitialAd = null;
        }
    }

    /**
     * A win sends BidUtils's win price from the bid result, and a loss sends its loss info.
     * Nothing is sent after destroy.
     */
    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult info) {
        if (interstitialAd != null) {
            if (win) {
                interstitialAd.sendWinNotify(BidUtils.getWinPrice(info));
            } else {
                interstitialAd.sendLossNotify(BidUtils.getLossInfo(info));
            }
        }
    }

    /**
     * There is no null check here. Showing after destroy throws inside the try and is reported as
     * error 993002 against this session.
     */
    @Override
    public void doShow(Activity activity) {
        try {
            interstitialAd.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(logCode, "showAd error", e);
            ErrorReporter.reportError(e, logCode + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class ExpressRewardListener extends RewardAdLoader.LoadCallback {

        /**
         * Set by onAdCreated before the load is delivered. Callbacks before that, or after a show
         * error or skip clears it, are ignored.
         */
        public ExpressRewardAd wrapper;

        public ExpressRewardListener(RewardAdLoader owner) {
            super(owner);
        }

        /**
         * The cast holds because createAd and createListener use the same adType switch, so type 1
         * pairs this listener with an ExpressRewardAd.
         */
        @Override
        public void onAdCreated(AdResponseHandler wrapper) {
            this.wrapper = (ExpressRewardAd) wrapper;
        }

        @Override
        public void onRewardAdShow() {
            if (wrapper != null) {
                adInfoForShow(wrapper).expose();
            }
        }

        /**
         * Reports the show failure as a bid error and a session error. Clearing the wrapper then
         * stops any later playback callbacks for this ad.
         */
        @Override
        public void onRewardAdShowError(AdError error) {
            if (wrapper != null) {
                onItemLoaded(wrapper).reportBidError(error.getErrorCode(), error.getMessage());
                wrapper.getSession().onError(error.getErrorCode(), error.getMessage());
                wrapper = null;
            }
        }

        @Override
        public void onRewardAdPlayStart() {
        }

        @Override
        public void onRewardAdPlayEnd() {
            if (wrapper != null) {
                adInfoForPlayEnd(wrapper).onPause();
            }
        }

        @Override
        public void onRewardAdClick() {
            if (wrapper != null) {
                adInfoForClick(wrapper).reportClick();
            }
        }

        @Override
        public void onRewardAdClosed() {
            if (wrapper != null) {
                adInfoForClose(wrapper).reportRewardClose();
            }
        }

        /**
         * This type reports reward verification as a start event on the session. It does not call
         * a reward listener.
         */
        @Override
        public void onRewardVerify() {
            if (wrapper != null) {
                adInfoForVerify(wrapper).reportStart();
            }
        }

        /**
         * A skip is reported as an error, and the wrapper is cleared so that close or click
         * callbacks after it are dropped.
         */
        @Override
        public void onAdSkip() {
            if (wrapper != null) {
                adInfoForSkip(wrapper).reportError();
                wrapper = null;
            }
        }

    }

    /**
     * Each static helper below returns the same session AdUnit. The names only mark the event each
     * call site reports.
     */
    public static AdUnit onItemLoaded(ExpressRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForLoss(ExpressRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForShow(ExpressRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForClick(ExpressRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForSkip(ExpressRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForVerify(ExpressRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForPlayEnd(ExpressRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForClose(ExpressRewardAd it) {
        return it.getSession();
    }

}
