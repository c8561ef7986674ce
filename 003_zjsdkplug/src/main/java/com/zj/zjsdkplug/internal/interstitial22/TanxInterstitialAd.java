package com.zj.zjsdkplug.internal.interstitial22;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.interstitial.ITanxInterstitialExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded Tanx interstitial; the bidding outcome goes back through the loader that produced it,
 * as for the Tanx rewarded ad.
 */
public class TanxInterstitialAd extends AbstractInterstitialAd implements ITanxInterstitialExpressAd.OnInterstitialAdListener {
    public static final String AD_CODE = "-2221";

    public ITanxInterstitialExpressAd interstitialAd;
    public ITanxAdLoader adLoader;

    public TanxInterstitialAd(ITanxInterstitialExpressAd interstitialAd, ITanxAdLoader adLoader) {
        this.interstitialAd = interstitialAd;
        this.adLoader = adLoader;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
        if (interstitialAd != null && adLoader != null) {
            TanxBiddingInfo biddingInfo = interstitialAd.getBiddingInfo();
            biddingInfo.setWinPrice(result.firstEcpm);
            biddingInfo.setBidResult(isWin);
            interstitialAd.setBiddingResult(biddingInfo);
            List<ITanxInterstitialExpressAd> biddingList = new ArrayList<>();
            biddingList.add(interstitialAd);
            adLoader.biddingResult(biddingList, new ITanxRequestLoader.OnBiddingListener<ITanxInterstitialExpressAd>() {
                @Override
                public void onResult(List<ITanxInterstitialExpressAd> list) {
                    Logger.logChunked("ZjSdk", Logger.formatMessage(AD_CODE, "onBiddingResult"));
                }
            });
        }
    }

    @Override
    public int getEcpm2() {
        if (interstitialAd != null) {
            try {
                return (int) interstitialAd.getBidInfo().getBidPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(AD_CODE, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            interstitialAd.setOnInterstitialAdListener(this);
            interstitialAd.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(AD_CODE, "showAd error", e);
            ErrorReporter.reportError(e, AD_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final ITanxInterstitialExpressAd ad = interstitialAd;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            interstitialAd = null;
        }
        adLoader = null;
    }

    @Override
    public void onAdShow(ITanxAd ad) {
        getSession().expose();
    }

    @Override
    public void onAdClicked(TanxAdView view, ITanxAd ad) {
        getSession().reportClick();
    }

    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onError(TanxError error) {
        getSession().onError(error.getCode(), error.getMessage());
    }
}
