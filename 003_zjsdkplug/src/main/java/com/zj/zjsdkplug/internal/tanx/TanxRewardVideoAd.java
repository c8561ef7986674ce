/*
 * Adapts a cached Tanx reward express ad to the rewarded-video flow. The loader hands in the ad
 * and the shared ITanxAdLoader, which is needed to send the bidding outcome back. doShow shows the
 * ad with this object as its reward listener. The Tanx callbacks map exposure, click, reward,
 * completion, skip, close and errors onto the session. onDestroy destroys the ad and drops the
 * loader reference, after which dispatchEvent does nothing and isReady is false.
 */
package com.zj.zjsdkplug.internal.tanx;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TanxRewardVideoAd extends AbstractRewardedAd implements ITanxRewardExpressAd.OnRewardAdListener {
    public static final String AD_CODE = "-1221";

    public ITanxRewardExpressAd rewardAd;

    public ITanxAdLoader adLoader;

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult biddingResult) throws Throwable {
        // Both references are needed: the ad carries the bidding info and the loader sends it. A
        // throw here propagates to the caller, as the throws clause allows.
        if (rewardAd != null && adLoader != null) {
            TanxBiddingInfo biddingInfo = rewardAd.getBiddingInfo();
            // The win price is biddingResult.firstEcpm whether or not this ad won; isWin only sets
            // the result flag.
            biddingInfo.setWinPrice(biddingResult.firstEcpm);
            biddingInfo.setBidResult(isWin);
            rewardAd.setBiddingResult(biddingInfo);
            // biddingResult takes a list, so the single ad is wrapped in a one-element list. The
            // callback only logs.
            List<ITanxRewardExpressAd> biddingList = new ArrayList<>();
            biddingList.add(rewardAd);
            adLoader.biddingResult(biddingList, new ITanxRequestLoader.OnBiddingListener<ITanxRewardExpressAd>() {
                @Override
                public void onResult(List<ITanxRewardExpressAd> list) {
                    Logger.logChunked("ZjSdk", Logger.formatMessage(AD_CODE, "onBiddingResult"));
                }
            });
        }
    }

    public TanxRewardVideoAd(ITanxRewardExpressAd rewardAd, ITanxAdLoader adLoader) {
        this.rewardAd = rewardAd;
        this.adLoader = adLoader;
    }

    /**
     * 安全获取 CPM
     */
    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (rewardAd != null) {
            try {
                // Reads the bid price from getBidInfo and casts it to int. Returns 0 if the ad is
                // gone or the call throws.
                ecpm = (int) rewardAd.getBidInfo().getBidPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(AD_CODE, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        // Only checks that the ad is still held; no validity check is made here.
        return rewardAd != null;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            rewardAd.setOnRewardAdListener(this);
            VideoParam param = new VideoParam();
            // The video plays muted whenever the session's isEnabled() returns false.
            param.mute = !getSession().isEnabled();
            rewardAd.showAd(activity, param);
        } catch (Throwable e) {
            // A throw, including a null ad after destroy, is logged and reported as
            // errorCode993002.
            Logger.errorWithStack(AD_CODE, "showAd error", e);
            ErrorReporter.reportError(e, AD_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final ITanxRewardExpressAd ad = rewardAd;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            rewardAd = null;
        }
        // Dropping the loader also stops dispatchEvent from reporting after teardown.
        adLoader = null;
    }

    @Override
    public void onAdClicked(TanxAdView tanxAdView, ITanxAd ad) {
        // The cast assumes the SDK passes a reward video ad. Any other type throws
        // ClassCastException.
        notifyClick(tanxAdView, (ITanxRewardVideoAd) ad);
    }

    public void notifyClick(TanxAdView tanxAdView, final ITanxRewardVideoAd ad) {
        getSession().reportClick();
    }

    @Override
    public void onExposureCommitSuccess(ITanxAd ad) {
        ITanxRewardVideoAd rewardVideoAd = (ITanxRewardVideoAd) ad;
    }

    @Override
    public void onClickCommitSuccess(ITanxAd ad) {
        ITanxRewardVideoAd rewardVideoAd = (ITanxRewardVideoAd) ad;
    }

    @Override
    public void onAdShow(ITanxAd ad) {
        notifyShow((ITanxRewardVideoAd) ad);
    }

    public void notifyShow(final ITanxRewardVideoAd ad) {
        getSession().expose();
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardAmount, Map<String, Object> extra) {
        // reportStart is sent only for a valid reward; the amount and the extra map are not used.
        if (isRewardValid) {
            getSession().reportStart();
        }
    }

    @Override
    public void onVideoComplete() {
        getSession().onPause();
    }

    @Override
    public void onVideoError(TanxPlayerError tanxPlayerError) {
        // Player errors and request errors both report the bid error and then the session error,
        // with the same code and message.
        getSession().reportBidError(tanxPlayerError.getCode(), tanxPlayerError.getMessage());
        getSession().onError(tanxPlayerError.getCode(), tanxPlayerError.getMessage());
    }

    @Override
    public void onSkippedVideo() {
        getSession().reportError();
    }

    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onError(TanxError tanxError) {
        getSession().reportBidError(tanxError.getCode(), tanxError.getMessage());
        getSession().onError(tanxError.getCode(), tanxError.getMessage());
    }

    public void onCached(ITanxRewardVideoAd ad) {

    }

    public void onLoaded(ITanxRewardVideoAd ad) {

    }
}
