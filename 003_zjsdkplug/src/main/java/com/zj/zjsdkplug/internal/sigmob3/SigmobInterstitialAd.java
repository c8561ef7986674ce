/*
 * Wraps a loaded Sigmob new-interstitial ad as an AbstractInterstitialAd. SigmobInterstitialLoader
 * creates this wrapper when its adType is 2 or 3. The loader's listener builds the wrapper on load
 * success and binds it as adRef, and the same listener then turns Sigmob show callbacks into
 * session reports. The wrapper reads eCPM, forwards bid win or loss results to Sigmob, reports
 * readiness and shows the ad. After onDestroy the Sigmob reference is null, so methods that check
 * it do nothing or return defaults.
 */
package com.zj.zjsdkplug.internal.sigmob3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 渠道：Sigmob
 * 类型：插屏广告
 */
public class SigmobInterstitialAd extends AbstractInterstitialAd {

    /**
     * Prefix for this class's log entries; with "_" appended it also tags errors sent through
     * ErrorReporter.
     */
    public static final String errorCode = "-2061";

    /**
     * The Sigmob ad handed over by the loader's listener; it is null after onDestroy.
     */
    public WindNewInterstitialAd sigmobAd;

    public SigmobInterstitialAd(WindNewInterstitialAd sigmobAd){
        this.sigmobAd = sigmobAd;
        // A failed metadata lookup is swallowed so construction cannot fail; placementId then
        // keeps its previous value.
        try{
            placementId = sigmobAd.getWindAdMetaData().getAdId();
        }catch (Throwable t){
        }
    }

    @Override
    public int getEcpm2() {
        // Falls back to 0 when there is no ad or the value cannot be parsed: "150" gives 150,
        // while "150.5" or null makes parseInt throw, which is logged, and 0 is returned.
        int rt = 0;
        if(sigmobAd != null){
            try{
                rt = Integer.parseInt(sigmobAd.getEcpm());
            }catch (Throwable t){
                Logger.errorWithStack(errorCode, "getECPM error", t);
            }
        }
        return rt;
    }

    @Override
    public void onDestroy() {
        // Parent cleanup runs first, then the Sigmob object is destroyed, ignoring any exception,
        // and the reference is dropped so later calls see null.
        super.onDestroy();
        if(sigmobAd != null){
            try{
                sigmobAd.destroy();
            }catch (Throwable t){
            }
            sigmobAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {

        if(sigmobAd != null){
            // A win sends the win info built from the bid result and then sets the bid eCPM from
            // secondEcpm; a loss only sends the loss info.
            if(win){
                sigmobAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(bidResult));
                sigmobAd.setBidEcpm(bidResult.secondEcpm);
            }else{
                sigmobAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(bidResult));
            }
        }
    }

    @Override
    public boolean isReady() {
        return sigmobAd != null && sigmobAd.isReady();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try{
            // The activity argument is unused and show receives null; any exception is logged and
            // reported with code 993002 instead of propagating.
            sigmobAd.show(null);
        }catch (Throwable t){
            Logger.errorWithStack(errorCode, "show error", t);
            ErrorReporter.reportError(t, errorCode + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Show-side listener for adType 2 and 3; the loader builds it in createListener, and the
     * inherited createAd binds the new wrapper through bindAd.
     */
    public static final class SigmobInterstitialAdListener extends SigmobInterstitialLoader.SigmobLoadListener{

        public SigmobInterstitialAd adRef;

        public SigmobInterstitialAdListener(SigmobInterstitialLoader loader) {
            super(loader);
        }

        @Override
        public void bindAd(AdResponseHandler ad) {
            // The cast holds because createAd builds a SigmobInterstitialAd for the same adType
            // that selected this listener.
            this.adRef = (SigmobInterstitialAd) ad;
        }

        @Override
        public void onInterstitialAdClicked(String placementId) {
            // Callbacks that arrive before bindAd or after a close find adRef null and are
            // ignored.
            if(adRef != null){
                SigmobInterstitialAd ad = adRef;
                if(ad != null){
                    ad.getSession().reportClick();
                }
            }
        }

        @Override
        public void onInterstitialAdShow(String placementId) {
            if(adRef != null){
                SigmobInterstitialAd ad = adRef;
                if(ad != null){
                    ad.getSession().expose();
                }
            }
        }

        @Override
        public void onInterstitialAdClosed(String placementId) {
            if(adRef != null){
                SigmobInterstitialAd ad = adRef;
                if(ad != null){
                    // adRef is cleared after reporting so any later callback on this listener does
                    // nothing.
                    ad.getSession().reportRewardClose();
                    adRef = null;
                }
            }
        }

        @Override
        public void onInterstitialAdShowError(WindAdError windAdError, String placementId) {
            if(adRef != null){
                SigmobInterstitialAd ad = adRef;
                if(ad != null){
                    // The error is reported on the session twice, first as a bid error and then
                    // through onError, both with Sigmob's code and message.
                    ad.getSession().reportBidError(windAdError.getErrorCode(), windAdError.getMessage());
                    adRef.getSession().onError(windAdError.getErrorCode(), windAdError.getMessage());
                }
            }
        }
    }
}
