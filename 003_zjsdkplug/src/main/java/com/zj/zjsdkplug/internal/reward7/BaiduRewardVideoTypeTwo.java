/*
 * Wraps a loaded Baidu RewardVideoAd as a rewarded ad for adType 1, serving the base class's
 * bidding, price, readiness and show calls. The constructor stores request and DSP ids as
 * placementId, and dispatchEvent reports a bid win or loss back to the SDK. RewardAdListenerTwo
 * passes SDK events to the session of the bound wrapper: skip goes to reportError, play completion
 * to onPause and a verified reward to reportStart. After onDestroy drops the ad, isReady gives
 * false and getEcpm2 gives 0.
 */
package com.zj.zjsdkplug.internal.reward7;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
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
 * 激励视频（百度）
 *
 */
public class BaiduRewardVideoTypeTwo extends AbstractRewardedAd {

    /**
     * Tag for logged and reported show and price errors.
     */
    public static final String ERROR_TAG = "-1042";
    public RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoTypeTwo(RewardVideoAd ad) {
        this.rewardVideoAd = ad;
        try {
            // Values that are not Strings become empty text: request_id "r1" with dp_id 5 gives
            // {"rid":"r1","dspId":""}; if a call throws, placementId keeps its earlier value.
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
                // The level string is parsed as an integer: "80" gives 80, while null or "abc" is
                // logged and leaves 0.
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

    public static final class RewardAdListenerTwo extends BaiduRewardVideoAdapter.BaseAdListener {
        public BaiduRewardVideoTypeTwo entity;

        public RewardAdListenerTwo(BaiduRewardVideoAdapter adapter) {
            super(adapter);
        }

        @Override
        public void bindEntity(AdResponseHandler entity) {
            this.entity = (BaiduRewardVideoTypeTwo) entity;
        }

        /**
         * entity is set only when bindEntity runs on download success, so events that arrive
         * before that are dropped.
         */
        public void onAdShow() {
            BaiduRewardVideoTypeTwo entity = this.entity;
            if (entity != null) {
                entity.getSession().expose();
            }
        }

        public void onAdClick() {
            BaiduRewardVideoTypeTwo entity = this.entity;
            if (entity != null) {
                entity.getSession().reportClick();
            }
        }

        /**
         * The skip percentage is not passed on; a skip reaches the session as reportError.
         */
        public void onAdSkip(float percentage) {
            BaiduRewardVideoTypeTwo entity = this.entity;
            if (entity != null) {
                entity.getSession().reportError();
            }
        }

        public void onAdClose(float percentage) {
            BaiduRewardVideoTypeTwo entity = this.entity;
            if (entity != null) {
                // Close is reported once; clearing entity makes any later callback do nothing.
                entity.getSession().reportRewardClose();
                this.entity = null;
            }
        }

        /**
         * Play completion reaches the session as onPause.
         */
        public void playCompletion() {
            BaiduRewardVideoTypeTwo entity = this.entity;
            if (entity != null) {
                entity.getSession().onPause();
            }
        }

        /**
         * Only a true verification calls reportStart; no reward listener is called for this type.
         */
        public void onRewardVerify(boolean rewardVerify) {
            BaiduRewardVideoTypeTwo entity = this.entity;
            if (entity != null && rewardVerify) {
                entity.getSession().reportStart();
            }
        }

        /**
         * The info map is not read; this overload acts the same as the one-argument form.
         */
        public void onRewardVerify(boolean rewardVerify, Map<String, Object> info) {
            BaiduRewardVideoTypeTwo entity = this.entity;
            if (entity != null && rewardVerify) {
                entity.getSession().reportStart();
            }
        }
    }
}
