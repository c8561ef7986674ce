/*
 * Adapts a loaded InterstitialAd for RewardAdLoader when adType is 2 or 3 (interstitial or full
 * screen). The wrapped ad is handled as in the express variant: readiness, eCPM defaulting to 0,
 * guarded show and destroy, and win or loss bid notices. The nested InterstitialRewardListener
 * receives the wrapper in onAdCreated and maps SDK callbacks to reports on its session AdUnit.
 * Reward verification is the exception: it goes to the inherited rewardListener. Show errors and
 * skips clear the link so later callbacks do nothing.
 */
package com.zj.zjsdkplug.internal.rewardad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.InterstitialAd;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 插屏/全屏
 */
public class InterstitialRewardAd extends AbstractInterstitialAd {

    /**
     * Prefix for this type's logs and error reports.
     */
    public static final String logCode = "-1362";
    public InterstitialAd interstitialAd;

    public InterstitialRewardAd(InterstitialAd ad) {
        this.interstitialAd = ad;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * If getBidPrice throws, the error is logged and 0 is returned, as it is when the ad has
     * already been destroyed.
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
     * A null ad after destroy fails inside the try and is reported as error 993002 for this
     * session, not thrown.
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

    /**
     * The parent teardown runs before the ad is destroyed with errors ignored. The field is then
     * nulled so isReady and dispatchEvent stop touching it.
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
     * The win price or loss info is derived from the bid result by BidUtils and sent only while
     * the ad is still alive.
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

    public static final class InterstitialRewardListener extends RewardAdLoader.LoadCallback {
        /**
         * Link to the ad this listener serves. It stays null until onAdCreated runs and is cleared
         * again after a show error or skip.
         */
        public InterstitialRewardAd owner2;

        public InterstitialRewardListener(RewardAdLoader owner) {
            super(owner);
        }

        /**
         * The cast is safe because the loader chooses this listener and creates
         * InterstitialRewardAd from the same adType values, 2 and 3.
         */
        @Override
        public void onAdCreated(AdResponseHandler wrapper) {
            this.owner2 = (InterstitialRewardAd) wrapper;
        }

        @Override
        public final void onRewardAdShow() {
            if (owner2 != null) {
                adInfoForShow(owner2).expose();
            }
        }

        /**
         * The failure is recorded as a bid error and a session error before the link is dropped,
         * so nothing reports for this ad after it.
         */
        @Override
        public final void onRewardAdShowError(AdError error) {
            if (owner2 != null) {
                adInfoForWin(owner2).reportBidError(error.getErrorCode(), error.getMessage());
                owner2.getSession().onError(error.getErrorCode(), error.getMessage());
                owner2 = null;
            }
        }

        @Override
        public final void onRewardAdPlayStart() {

        }

        @Override
        public final void onRewardAdPlayEnd() {
            if (owner2 != null) {
                adInfoForPlayEnd(owner2).onPause();
            }
        }

        @Override
        public final void onRewardAdClick() {
            if (owner2 != null) {
                adInfoForClick(owner2).reportClick();
            }
        }

        @Override
        public final void onRewardAdClosed() {
            if (owner2 != null) {
                adInfoForClose(owner2).reportRewardClose();
            }
        }

        /**
         * Goes to the app's reward listener with a null argument, and only when one was set on the
         * ad. Without a listener the verification is silently lost.
         */
        @Override
        public final void onRewardVerify() {
            if (owner2 != null && getRewardListener(owner2) != null) {
                owner2.rewardListener.onRewardVerify(null);
            }
        }

        /**
         * A skip is reported as an error and ends reporting for this ad.
         */
        @Override
        public final void onAdSkip() {
            if (owner2 != null) {
                adInfoForSkip(owner2).reportError();
                owner2 = null;
            }
        }
    }

    public static AdUnit adInfoForWin(InterstitialRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForLoss(InterstitialRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForShow(InterstitialRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForClick(InterstitialRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForSkip(InterstitialRewardAd it) {
        return it.getSession();
    }

    /**
     * Reads the rewardListener field inherited from the base interstitial class. getVerifyListener
     * below returns the very same field.
     */
    public static ZJRewardListener getRewardListener(InterstitialRewardAd it) {
        return it.rewardListener;
    }

    public static ZJRewardListener getVerifyListener(InterstitialRewardAd it) {
        return it.rewardListener;
    }

    public static AdUnit adInfoForPlayEnd(InterstitialRewardAd it) {
        return it.getSession();
    }

    public static AdUnit adInfoForClose(InterstitialRewardAd it) {
        return it.getSession();
    }

}
