/*
 * Wraps a loaded Sigmob new-interstitial ad as a BaseSplashAd; the loader uses it for adType 0.
 * Like the interstitial wrappers, it is created and bound by the load listener, reads eCPM,
 * forwards bid results and reports readiness. It shows the ad through renderInto and reports
 * events through getAdData instead of a session. On close, its listener notifies any reward
 * listener before reporting the close.
 */
package com.zj.zjsdkplug.internal.sigmob3;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 渠道：Sigmob
 * 类型：激励广告
 */
public class SigmobRewardAd extends BaseSplashAd {

    /**
     * Log prefix for this class, also used with "_" appended as the ErrorReporter tag.
     */
    public static final String errorCode = "-2063";

    /**
     * Sigmob ad supplied by the load listener; it becomes null after onDestroy.
     */
    public WindNewInterstitialAd sigmobAd;

    public SigmobRewardAd(WindNewInterstitialAd sigmobAd){
        this.sigmobAd = sigmobAd;
        // The Sigmob ad id is stored in requestId; any error in the lookup is ignored so
        // construction still succeeds.
        try{
            requestId = sigmobAd.getWindAdMetaData().getAdId();
        }catch (Throwable t){
        }
    }

    @Override
    public void onDestroy() {
        // Runs parent cleanup, destroys the Sigmob object while ignoring errors, then drops the
        // reference.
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
            // After a win Sigmob receives the win info and a bid eCPM from secondEcpm; after a
            // loss only the loss info is sent.
            if(win){
                sigmobAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(bidResult));
                sigmobAd.setBidEcpm(bidResult.secondEcpm);
            }else{
                sigmobAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(bidResult));
            }
        }
    }

    @Override
    public int getEcpm2() {
        // Defaults to 0: a value of "200" returns 200, but a missing ad or a string parseInt
        // rejects leaves 0, and parse failures are logged.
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
    public boolean isReady() {
        return sigmobAd != null && sigmobAd.isReady();
    }

    @Override
    public void renderInto(ViewGroup viewGroup) {
        try{
            // The viewGroup is not used and show is called with null; exceptions are logged and
            // reported as 993002 against getAdData.
            sigmobAd.show(null);
        }catch (Throwable t){
            Logger.errorWithStack(errorCode, "show error", t);
            ErrorReporter.reportError(t, errorCode + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Listener for adType 0; it is created by createListener and receives its SigmobRewardAd
     * through bindAd from createAd.
     */
    public static final class SigmobRewardAdListener extends SigmobInterstitialLoader.SigmobLoadListener{

        public SigmobRewardAd adRef;

        public SigmobRewardAdListener(SigmobInterstitialLoader loader) {
            super(loader);
        }

        @Override
        public void bindAd(AdResponseHandler ad) {
            // Safe cast because createAd builds a SigmobRewardAd whenever adType is 0.
            this.adRef = (SigmobRewardAd) ad;
        }

        @Override
        public void onInterstitialAdClicked(String placementId) {
            // Nothing is reported until createAd has bound an ad.
            if(adRef != null){
                SigmobRewardAd ad = adRef;
                if(ad != null){
                    ad.getAdData().reportClick();
                }
            }
        }

        @Override
        public void onInterstitialAdShow(String placementId) {
            if(adRef != null){
                SigmobRewardAd ad = adRef;
                if(ad != null){
                    ad.getAdData().expose();
                }
            }
        }

        @Override
        public void onInterstitialAdClosed(String placementId) {
            if(adRef != null){
                SigmobRewardAd ad = adRef;
                if(ad != null){
                    // The reward listener, when set, is told of the reward with null before the
                    // close is reported; unlike the interstitial listeners, adRef is not cleared
                    // here.
                    if(ad.rewardListener != null){
                        adRef.rewardListener.onRewardVerify(null);
                    }
                    adRef.getAdData().reportRewardClose();
                }
            }
        }

        @Override
        public void onInterstitialAdShowError(WindAdError windAdError, String placementId) {
            if(adRef != null){
                SigmobRewardAd ad = adRef;
                if(ad != null){
                    // The show failure is recorded both as a bid error and through onError, with
                    // Sigmob's code and message.
                    ad.getAdData().reportBidError(windAdError.getErrorCode(), windAdError.getMessage());
                    adRef.getAdData().onError(windAdError.getErrorCode(), windAdError.getMessage());
                }
            }
        }
    }
}
