/*
 * Wraps the JuTui reward video ad and its bidding data for the adType 1 path: it reports a bid win
 * or loss, exposes the eCPM and shows the ad. NormalListener receives the instance through setAd
 * from the load listener and turns each show callback into a call on the session from
 * getSession(). Unlike the bidding listener, a reward here is reported through the session's
 * reportStart instead of a reward listener. onDestroy drops both channel references, so later
 * calls do nothing or report the ad as not ready.
 */
package com.zj.zjsdkplug.internal.reward4;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.ads.core.reward.JuTuiRewardVideoAd;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 普通激励视频广告：处理渠道
 */
public class NormalRewardAd extends AbstractRewardedAd {
    /**
     * 日志标签
     */
    public static final String logTag = "-1341";

    /**
     * Ad that doShow displays; null after onDestroy.
     */
    public JuTuiRewardVideoAd ad;
    /**
     * Bid data from the load callback; when null, dispatchEvent reports nothing and getEcpm2
     * returns 0.
     */
    public IJuTuiBiddingAdData biddingAd;

    public NormalRewardAd(JuTuiRewardVideoAd normal, IJuTuiBiddingAdData bid) {
        ad = normal;
        biddingAd = bid;
    }
    /**
     * 销毁广告
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bid data is dropped first; destroy failures are ignored so the ad reference is still
        // cleared.
        biddingAd = null;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignore) {
            }
            ad = null;
        }
    }
    /**
     * 上报竞价结果
     */
    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) throws Throwable {
        if (biddingAd == null) {
            return;
        }
        if (success) {
            biddingAd.notifyWin(result.firstEcpm);
        } else {
            // A null or non-LOSS_REASON value from the converter becomes OTHER, which keeps the
            // cast on the next call from failing.
            Object reason = BidUtils.toJuTuiLossReason(result);
            if (!(reason instanceof IJuTuiBiddingAdData.LOSS_REASON)) {
                reason = IJuTuiBiddingAdData.LOSS_REASON.OTHER;
            }
            biddingAd.notifyLoss(result.firstEcpm, (IJuTuiBiddingAdData.LOSS_REASON) reason, String.valueOf(result.firstAdnId));
        }
    }
    /**
     * 获取渠道ecpm
     * @return ecpm
     */
    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (biddingAd != null) {
            try {
                // Values outside int range, such as 3000000000, make toIntExact throw; the error
                // is logged and 0 is returned.
                ecpm = Math.toIntExact(biddingAd.getEcpm());
            } catch (Throwable error) {
                Logger.errorWithStack(logTag, "getECPM error", error);
            }
        }
        return ecpm;
    }

    /**
     *  标记当前广告是否准备就绪。
     */
    @Override
    public boolean isReady() {
        // Ready only with a non-null ad that the channel still reports valid.
        return !(ad == null || !ad.isValid());
    }

    /**
     * Show failures, including a null ad after onDestroy, are logged and reported with code 993002
     * instead of being thrown.
     */
    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            ad.show(activity);
        } catch (Throwable error) {
            Logger.errorWithStack(logTag, "show error", error);
            ErrorReporter.reportError(error, "-1341_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Every static accessor here returns getSession(); onItemLoaded is used only for show errors.
     */
    public static AdUnit onItemLoaded(NormalRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getResult(NormalRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getPresentResult(NormalRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getClickResult(NormalRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getRewardResult(NormalRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getSkipResult(NormalRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getCompleteResult(NormalRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getDismissResult(NormalRewardAd that) {
        return that.getSession();
    }

    public static final class NormalListener
            extends RewardVideoAdapter.LoadListener {
        /**
         * Linked by setAd during load; cleared on dismissal so later callbacks are ignored.
         */
        public NormalRewardAd target;

        public NormalListener(RewardVideoAdapter adapter) {
            super(adapter);
        }

        @Override
        public void setAd(AdResponseHandler rewardAd) {
            target = (NormalRewardAd) rewardAd;
        }

        @Override
        public void onAdClicked() {
            if (target != null) {
                getClickResult(target).reportClick();
            }
        }

        @Override
        public void onAdDismissed() {
            if (target != null) {
                getDismissResult(target).reportRewardClose();
                target = null;
            }
        }

        @Override
        public void onAdPresent() {
            if (target != null) {
                getPresentResult(target).expose();
            }
        }

        @Override
        public void onShowError(AdError error) {
            if (target != null) {
                // A show error reaches the session twice, as a bid error and through onError.
                onItemLoaded(target).reportBidError(error.getCode(), error.getMessage());
                target.getSession().onError(error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onVideoAdComplete() {
            if (target != null) {
                // Completion is forwarded to the session as onPause.
                getCompleteResult(target).onPause();
            }
        }

        @Override
        public void onVideoRewarded() {
            if (target != null) {
                // The reward is reported through the session's reportStart.
                getRewardResult(target).reportStart();
            }
        }

        @Override
        public void onVideoSkipped() {
            if (target != null) {
                // A skip is forwarded to the session's reportError.
                getSkipResult(target).reportError();
            }
        }
    }
}
