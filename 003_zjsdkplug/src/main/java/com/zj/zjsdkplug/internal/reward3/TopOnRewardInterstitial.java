package com.zj.zjsdkplug.internal.reward3;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.IATAdxHandler;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * A TopOn rewarded video shown on an interstitial or full-screen placement: it takes over the
 * ad's listener, and the reward goes to the reward listener, if one is set.
 */
public class TopOnRewardInterstitial extends AbstractInterstitialAd implements ATRewardVideoListener {
    public static final String TAG = "-1276";
    public ATRewardVideoAd rewardVideoAd;

    public TopOnRewardInterstitial(ATRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        rewardVideoAd.setAdListener(this);
    }

    @Override
    public int getEcpm2() {
        try {
            if (rewardVideoAd != null) {
                return (int) (rewardVideoAd.checkAdStatus().getATTopAdInfo().getEcpm() * 100);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "getECPM error", e);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardVideoAd = null;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if (rewardVideoAd == null) {
            return;
        }
        ATAdInfo info = rewardVideoAd.checkAdStatus().getATTopAdInfo();
        IATAdxHandler handler = info == null ? null : info.getAdxHandler();
        if (handler == null) {
            return;
        }
        if (win) {
            handler.notifyWin(BidUtils.winPrice(bidResult));
        } else {
            Pair<IATAdxHandler.LOSS_REASON, Double> pair = BidUtils.lossReasonAndPrice(bidResult);
            Map<String, String> extra = new HashMap<>();
            extra.put("bidding_name", String.valueOf(bidResult.adInfo == null ? null : bidResult.adInfo.userName));
            handler.notifyLose(pair.first, pair.second, extra);
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            rewardVideoAd.show(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "show error", e);
            ErrorReporter.reportError(e, TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
        getSession().expose();
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
        int code;
        try {
            code = Integer.parseInt(adError.getCode());
        } catch (Throwable e) {
            code = 271000;
        }
        getSession().onError(code, adError.getDesc());
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
        getSession().reportRewardClose();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
        getSession().reportClick();
    }

    @Override
    public void onReward(ATAdInfo adInfo) {
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
    }
}
