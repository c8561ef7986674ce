/*
 * Wraps a loaded Sigmob new-interstitial ad as an AbstractRewardedAd; the loader uses this type
 * when adType is 1. It behaves like SigmobInterstitialAd: it is created and bound by the listener
 * on load success, reads eCPM, forwards bid results, reports readiness and shows the ad. Its
 * listener differs in one way: on close it reports a start before the close.
 */
package com.zj.zjsdkplug.internal.sigmob3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 渠道：Sigmob
 */
public class SigmobInterstitialAdB extends AbstractRewardedAd {

    /**
     * Log prefix for this class; "_" is appended when the same code tags an ErrorReporter entry.
     */
    public static final String errorCode = "-2062";

    /**
     * The Sigmob ad handed over by the load listener; onDestroy sets it to null.
     */
    public WindNewInterstitialAd sigmobAd;


    public SigmobInterstitialAdB(WindNewInterstitialAd ad){
        this.sigmobAd = ad;
        // Metadata errors are ignored so the wrapper is always built; placementId then keeps
        // whatever value it already had.
        try{
            placementId = sigmobAd.getWindAdMetaData().getAdId();
        }catch (Throwable t){
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 without an ad or when parsing fails; for example "80" yields 80, while a
        // non-integer string throws inside parseInt, is logged, and leaves 0.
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
        // Parent cleanup first; the Sigmob object is destroyed with errors ignored and then
        // released, so isReady later returns false.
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
            // On a win, Sigmob gets the win info and then a bid eCPM taken from secondEcpm; on a
            // loss it gets only the loss info.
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
            // The activity is not passed on and show receives null; failures are logged and
            // reported as 993002, so the caller sees no exception.
            sigmobAd.show(null);
        }catch (Throwable t){
            Logger.errorWithStack(errorCode, "show error", t);
            ErrorReporter.reportError(t, errorCode + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Listener paired with adType 1; createListener creates it, and createAd stores the matching
     * wrapper here through bindAd.
     */
    public static final class SigmobInterstitialAdBListener extends SigmobInterstitialLoader.SigmobLoadListener{

        public SigmobInterstitialAdB adRef;

        public SigmobInterstitialAdBListener(SigmobInterstitialLoader loader) {
            super(loader);
        }

        @Override
        public void bindAd(AdResponseHandler ad) {
            // The cast succeeds because createAd, switching on the same adType, builds a
            // SigmobInterstitialAdB.
            this.adRef = (SigmobInterstitialAdB) ad;
        }

        @Override
        public void onInterstitialAdClicked(String placementId) {
            // Without a bound ad, before binding or after close, the click is dropped.
            if(adRef != null){
                SigmobInterstitialAdB ad = adRef;
                if(ad != null){
                    ad.getSession().reportClick();
                }
            }
        }

        @Override
        public void onInterstitialAdShow(String placementId) {
            if(adRef != null){
                SigmobInterstitialAdB ad = adRef;
                if(ad != null){
                    ad.getSession().expose();
                }
            }
        }

        @Override
        public void onInterstitialAdClosed(String placementId) {
            if(adRef != null){
                SigmobInterstitialAdB ad = adRef;
                if(ad != null){
                    // The start is reported before the close, and adRef is then cleared so
                    // repeated callbacks are ignored.
                    ad.getSession().reportStart();
                    adRef.getSession().reportRewardClose();
                    adRef = null;
                }
            }
        }

        @Override
        public void onInterstitialAdShowError(WindAdError windAdError, String placementId) {
            if(adRef != null){
                SigmobInterstitialAdB ad = adRef;
                if(ad != null){
                    // Both a bid error and a general error are recorded on the session, using
                    // Sigmob's error code and message.
                    ad.getSession().reportBidError(windAdError.getErrorCode(), windAdError.getMessage());
                    adRef.getSession().onError(windAdError.getErrorCode(), windAdError.getMessage());
                }
            }
        }
    }
}
