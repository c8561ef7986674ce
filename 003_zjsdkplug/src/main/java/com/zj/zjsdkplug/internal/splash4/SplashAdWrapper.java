/*
 * Adapts one loaded Tanx splash ad to BaseSplashAd. renderInto registers this object as the ad's
 * listener and places the ad view in the container. The SDK's show, click, shake, finish, close
 * and show-error callbacks are then turned into reports on getAdData(). dispatchEvent sends the
 * bid outcome back through the loader that produced the ad, and getEcpm2 reads the ad's bid price.
 * onDestroy destroys the ad and drops both references, after which isReady returns false.
 */
package com.zj.zjsdkplug.internal.splash4;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxError;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：开屏广告
 */

public class SplashAdWrapper extends BaseSplashAd implements ITanxSplashExpressAd.OnSplashAdListener {

    public static final String LOG_CODE = "-0221";
    public ITanxSplashExpressAd ad;
    public ITanxAdLoader loader;

    public SplashAdWrapper(ITanxSplashExpressAd expressAd, ITanxAdLoader loader) {
        ad = expressAd;
        this.loader = loader;
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Override
    public void renderInto(@NonNull final ViewGroup targetContainer) {
        try {
            // The listener is set before the view is added, so callbacks raised once the view is
            // displayed reach this wrapper.
            ad.setOnSplashAdListener(this);
            // Any failure here, including a call after onDestroy has cleared ad, is logged and
            // reported as an error rather than thrown.
            targetContainer.addView(ad.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_CODE, "getAdView error", e);
            ErrorReporter.reportError(e, LOG_CODE + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) throws Throwable {
        // Nothing is sent once onDestroy has cleared ad or loader; any other exception propagates
        // to the caller.
        if (ad != null && loader != null) {
            TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
            // The winning price comes from the first ecpm of the bid result and is set together
            // with whether this ad won.
            biddingInfo.setWinPrice(result.firstEcpm);
            biddingInfo.setBidResult(isWin);
            ad.setBiddingResult(biddingInfo);
            // 汇报竞价结果
            ArrayList<ITanxSplashExpressAd> arrayList = new ArrayList<ITanxSplashExpressAd>();
            arrayList.add(ad);
            // The SDK's reply is only logged; no result is acted on.
            loader.biddingResult(arrayList, new ITanxRequestLoader.OnBiddingListener<ITanxSplashExpressAd>() {
                @Override
                public void onResult(List<ITanxSplashExpressAd> list) {
                    Logger.logChunked("ZjSdk", Logger.formatMessage(LOG_CODE, "onBiddingResult"));
                }
            });
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (ad != null) {
            try {
                // The bid price is narrowed to int by the cast; any failure is logged and 0 is
                // returned.
                ecpm = (int) ad.getBidInfo().getBidPrice();
            } catch (Throwable th) {
                Logger.errorWithStack(LOG_CODE, "getECPM error", th);
            }
        }
        return ecpm;
    }

    /**
     * 资源初始化完成回调处理
     *
     * @param itxSplashExpressAd 广告实例
     */
    @Override
    public void onAdRender(ITanxSplashExpressAd itxSplashExpressAd) {
    }

    /**
     * 广告展示回调，上报展示曝光
     */
    @Override
    public void onAdShow() {
        getAdData().expose();
    }

    /**
     * 广告点击回调，上报广告点击
     */
    @Override
    public void onAdClicked() {
        // A click also reports the close, as a shake does, while finishing the countdown or
        // closing reports the close alone.
        getAdData().reportClick();
        getAdData().reportRewardClose();
    }

    /**
     * 倒计时结束回调
     */
    @Override
    public void onAdFinish() {
        getAdData().reportRewardClose();
    }

    /**
     * 摇一摇回调，上报广告点击
     */
    @Override
    public void onAdShake() {
        getAdData().reportClick();
        getAdData().reportRewardClose();
    }

    /**
     * Close 回调
     */
    @Override
    public void onAdClosed() {
        getAdData().reportRewardClose();
    }

    @Override
    public void onClickCommitSuccess(ITanxAd tanxAd) {

    }

    @Override
    public void onExposureCommitSuccess(ITanxAd tanxAd) {

    }

    @Override
    public void onShowError(TanxError tanxError) {
        // A show error is first reported as a bid error, then recorded as an error on the ad data.
        getAdData().reportBidError(tanxError.getCode(), tanxError.getMessage());
        //记录失败
        getAdData().onError(tanxError.getCode(), tanxError.getMessage());
    }

    @Override
    public void onDestroy() {
        // Exceptions from destroy are ignored, so the references are still cleared.
        super.onDestroy();
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignore) {
            }
            ad = null;
        }
        loader = null; //释放loader
    }

}
