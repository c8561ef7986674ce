/*
 * Wraps a loaded Baidu RewardVideoAd as an interstitial-style ad for adType 2 and 3, serving the
 * base class's bidding, price, readiness and show calls. The constructor stores request and DSP
 * ids as placementId, and dispatchEvent reports a bid win or loss back to the SDK.
 * RewardAdListenerOne passes show, click, close and reward events to the session of the wrapper
 * bound to it. After onDestroy drops the ad, isReady gives false and getEcpm2 gives 0.
 */
package com.zj.zjsdkplug.internal.reward7;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Locale;
import java.util.Map;

/**
 * 百度激励视频
 *
 */
public class BaiduRewardVideoTypeOne extends AbstractInterstitialAd {

    /**
     * Tag for logged and reported show and price errors.
     */
    public static final String ERROR_TAG = "-1041";
    public RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoTypeOne(RewardVideoAd ad) {
        this.rewardVideoAd = ad;
        try {
            // Values that are not Strings become empty text: request_id "abc" with dp_id null
            // gives {"rid":"abc","dspId":""}; if a call throws, placementId keeps its earlier
            // value.
            Object requestId = rewardVideoAd.getAdDataForKey("request_id");
            Object dspId = rewardVideoAd.getAdDataForKey("dp_id");
            super.placementId = String.format(Locale.getDefault(), "{\"rid\":\"%s\",\"dspId\":\"%s\"}",
                    requestId instanceof String ? requestId : "",
                    dspId instanceof String ? dspId : "");
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rewardVideoAd = null;
    }

    @Override
    public void dispatchEvent(boolean bid, @NonNull BidResult result) throws Throwable {
        // With no ad, nothing is sent and no error is thrown.
        RewardVideoAd entity = this.rewardVideoAd;
        if (entity != null) {
            Throwable error;
            if (bid) {
                // A win sends the second price and win params; a loss sends loss params and a pair
                // of the loss code and null. Any Throwable the helper returns is rethrown to the
                // caller.
                error = AdErrorUtils.notifyWin(entity,
                        result.secondEcpm,
                        BidUtils.buildWinParams(result));
            } else {
                error = AdErrorUtils.notifyLoss(entity,
                        BidUtils.buildLossParams(result), new Pair<>(BidUtils.getLossCode(result), null));
            }
            if (error != null) {
                throw error;
            }
        }
    }

    @Override
    public int getEcpm2() {
        int price = 0;
        if (this.rewardVideoAd != null) {
            try {
                // The level string is parsed as an integer: "120" gives 120, while empty or
                // non-numeric text is logged and leaves 0.
                price = Integer.parseInt(rewardVideoAd.getECPMLevel());
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", e);
            }
        }
        return price;
    }

    @Override
    public boolean isReady() {
        RewardVideoAd ad = this.rewardVideoAd;
        return ad != null && ad.isReady();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // The activity is not used; if the ad was already dropped, the resulting exception is
            // logged and reported with code 993002.
            this.rewardVideoAd.show();
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_TAG, "show error", e);
            ErrorReporter.reportError(e, ERROR_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class RewardAdListenerOne extends BaiduRewardVideoAdapter.BaseAdListener {
        public BaiduRewardVideoTypeOne entity;

        public RewardAdListenerOne(BaiduRewardVideoAdapter adapter) {
            super(adapter);
        }

        @Override
        public void bindEntity(AdResponseHandler entity) {
            this.entity = (BaiduRewardVideoTypeOne) entity;
        }

        /**
         * entity is set only when bindEntity runs on download success, so show events that arrive
         * before that are dropped.
         */
        public void onAdShow() {
            BaiduRewardVideoTypeOne entity = this.entity;
            if (entity != null) {
                entity.getSession().expose();
            }
        }

        public void onAdClick() {
            BaiduRewardVideoTypeOne entity = this.entity;
            if (entity != null) {
                entity.getSession().reportClick();
            }
        }

        /**
         * Skip and play completion cause no action for this type.
         */
        public void onAdSkip(float percentage) {
        }

        public void onAdClose(float percentage) {
            BaiduRewardVideoTypeOne entity = this.entity;
            // Close is reported once; clearing entity makes later callbacks do nothing.
            if (entity != null) {
                entity.getSession().reportRewardClose();
                this.entity = null;
            }
        }

        public void playCompletion() {
        }

        /**
         * The reward is passed on only when verification is true and a listener is set; null is
         * passed, and the info map of the second overload is not forwarded.
         */
        public void onRewardVerify(boolean rewardVerify) {
            BaiduRewardVideoTypeOne entity = this.entity;
            if (entity != null && rewardVerify) {
                if (entity.rewardListener != null) {
                    this.entity.rewardListener.onRewardVerify(null);
                }
            }
        }

        public void onRewardVerify(boolean rewardVerify, Map<String, Object> info) {
            BaiduRewardVideoTypeOne entity = this.entity;
            if (entity != null && rewardVerify) {
                if (entity.rewardListener != null) {
                    this.entity.rewardListener.onRewardVerify(null);
                }
            }
        }
    }
}
