package com.zj.zjsdkplug.internal.sdkinterstitial;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.IATAdxHandler;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * A TopOn interstitial on a rewarded placement (full-screen, reward_type 1); it takes over the
 * ad's listener.
 */
public class TopOnInterstitialRewarded extends AbstractRewardedAd implements ATInterstitialListener {
    public static final String TAG = "-2272";
    public ATInterstitial interstitial;

    public TopOnInterstitialRewarded(ATInterstitial interstitial) {
        this.interstitial = interstitial;
        interstitial.setAdListener(this);
    }

    @Override
    public int getEcpm2() {
        try {
            if (interstitial != null) {
                // The ad's eCPM is in yuan; the auction counts cents.
                return (int) (interstitial.checkAdStatus().getATTopAdInfo().getEcpm() * 100);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "getECPM error", e);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitial = null;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if (interstitial == null) {
            return;
        }
        ATAdInfo info = interstitial.checkAdStatus().getATTopAdInfo();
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
        return interstitial != null && interstitial.isAdReady();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            interstitial.show(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "show error", e);
            ErrorReporter.reportError(e, TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo adInfo) {
        getSession().expose();
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo adInfo) {
        getSession().reportClick();
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        int code;
        try {
            code = Integer.parseInt(adError.getCode());
        } catch (Throwable e) {
            code = 271000;
        }
        getSession().onError(code, adError.getDesc());
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo adInfo) {
        // A rewarded placement's reward is due once the interstitial closes, as the SDM
        // interstitial on a rewarded placement has it.
        getSession().reportStart();
        getSession().reportRewardClose();
    }
}
