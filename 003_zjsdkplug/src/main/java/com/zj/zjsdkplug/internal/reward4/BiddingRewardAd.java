/*
 * Wraps one loaded JuTui reward video ad and its bidding data so the SDK can show it, read its
 * eCPM and report a bid win or loss back to the channel. The load listener builds an instance once
 * a load succeeds and, through setAd, keeps it as the target of its show callbacks. Each callback
 * then forwards the event to the session from getSession(), or, for a reward, to the reward
 * listener. After onDestroy, dispatchEvent reports nothing, getEcpm2 returns 0 and isReady returns
 * false.
 */
package com.zj.zjsdkplug.internal.reward4;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.ads.core.reward.JuTuiRewardVideoAd;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 竞价激励视频广告：处理渠道
 */
public class BiddingRewardAd extends AbstractInterstitialAd {
    /**
     * 日志标签
     */
    public static final String logTag = "-1342";
    /**
     * Channel ad that doShow displays; set to null by onDestroy.
     */
    public JuTuiRewardVideoAd ad;
    //竞价广告
    public IJuTuiBiddingAdData biddingAd;

    public BiddingRewardAd(JuTuiRewardVideoAd normal, IJuTuiBiddingAdData bid) {
        ad = normal;
        biddingAd = bid;
    }
    /**
     * 销毁广告
     */
    @Override
    public void onDestroy() {
        // Parent cleanup runs first; then both channel references are dropped so later calls see
        // null and do nothing.
        super.onDestroy();
        biddingAd = null;
        if (ad != null) {
            // Exceptions from destroy are swallowed so the reference below is still cleared.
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
        // After onDestroy, or when the load brought no bid data, no result is reported.
        if (biddingAd == null) {
            return;
        }
        if (success) {
            biddingAd.notifyWin(result.firstEcpm);
        } else {
            // The converter's result is checked at run time; null or any value that is not a
            // LOSS_REASON falls back to OTHER, so the cast below cannot fail.
            Object reason = BidUtils.toJuTuiLossReason(result);
            if (!(reason instanceof IJuTuiBiddingAdData.LOSS_REASON)) {
                reason = IJuTuiBiddingAdData.LOSS_REASON.OTHER;
            }
            // A loss report passes the winning price and the winning channel's id as a string.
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
                // toIntExact throws when the long value is outside int range, e.g. 3000000000; the
                // error is logged and 0 is returned, as when there is no bid data.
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
        // True only when the ad exists and the channel still reports it valid.
        return !(ad == null || !ad.isValid());
    }

    /**
     *  广告展示接口。
     */
    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // Any failure, including a null ad after onDestroy, is logged and reported with code
            // 993002 instead of being thrown.
            ad.show(activity);
        } catch (Throwable error) {
            Logger.errorWithStack(logTag, "show error", error);
            ErrorReporter.reportError(error, "-1342_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * These static accessors all return getSession(); the name only marks which callback uses it.
     */
    public static AdUnit getErrorResult(BiddingRewardAd container) {
        return container.getSession();
    }

    public static AdUnit getResult(BiddingRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getPresentResult(BiddingRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getClickResult(BiddingRewardAd that) {
        return that.getSession();
    }

    /**
     * Both reward-listener accessors return the same field.
     */
    public static ZJRewardListener getRewardListener(BiddingRewardAd instance) {
        return instance.rewardListener;
    }

    public static ZJRewardListener getListener(BiddingRewardAd instance) {
        return instance.rewardListener;
    }

    public static AdUnit getSkipResult(BiddingRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getCompleteResult(BiddingRewardAd that) {
        return that.getSession();
    }

    public static AdUnit getDismissResult(BiddingRewardAd that) {
        return that.getSession();
    }

    /**
     * 激励视频广告监听器
     */
    public static final class BiddingListener
            extends RewardVideoAdapter.LoadListener {
        /**
         * Set by setAd when the load listener builds the wrapper; null before that and after
         * dismissal.
         */
        public BiddingRewardAd target;

        public BiddingListener(RewardVideoAdapter adapter) {
            super(adapter);
        }

        @Override
        public void setAd(AdResponseHandler rewardAd) {
            target = (BiddingRewardAd) rewardAd;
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
                // Clearing the target turns every later callback into a no-op.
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
                // A show failure reaches the session twice, as a bid error and through onError,
                // both with the channel's code and message.
                getErrorResult(target).reportBidError(error.getCode(), error.getMessage());
                target.getSession().onError(error.getCode(), error.getMessage());
            }
        }

        @Override
        public void onVideoAdComplete() {
            if (target != null) {
                // Video completion is forwarded as onPause on the session.
                getCompleteResult(target).onPause();
            }
        }

        @Override
        public void onVideoRewarded() {
            if (target != null && getRewardListener(target) != null) {
                // The reward goes straight to the app's listener with a null argument; without a
                // listener nothing happens.
                target.rewardListener.onRewardVerify(null);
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
