/*
 * Wraps one loaded splash ad from the SDK so the framework can price it, report the auction
 * outcome, check readiness, render it into a container and destroy it. The request id is copied
 * into the base class when the wrapper is built. The nested listener is bound through onAdReady
 * and forwards show, click and close callbacks to the AdUnit returned by getAdData().
 */
package com.zj.zjsdkplug.internal.octopus4;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.octopus.ad.SplashAd;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class BiddingSplashAd extends BaseSplashAd {
    public static final String logTag = "-0211";

    public SplashAd splashAd;

    public BiddingSplashAd(SplashAd splashAd) {
        this.splashAd = splashAd;
        // If reading the request id throws, it is ignored and the base requestId is left as it
        // was.
        try {
            String requestId = splashAd.getRequestId();
            super.requestId = requestId;
        } catch (Throwable e) {

        }
    }

    /**
     * The three static accessors all return the same getAdData() result.
     */
    public static AdUnit getShownCallback(BiddingSplashAd ad) {
        return ad.getAdData();
    }

    public static AdUnit getClickCallback(BiddingSplashAd ad) {
        return ad.getAdData();
    }

    public static AdUnit getClosedCallback(BiddingSplashAd ad) {
        return ad.getAdData();
    }


    @Override
    public int getEcpm2() {
        // Uses the SDK's integer price directly; it returns 0 after onDestroy or if getPrice
        // throws.
        int ecpm = 0;
        if (splashAd != null) {
            try {
                ecpm = splashAd.getPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable e) {
                // ignore
            }
            splashAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean winner, @NonNull BidResult result) {
        if (splashAd != null) {
            if (winner) {
                // A win notice carries secondEcpm. A loss notice carries firstEcpm plus the two
                // strings from BidUtils.getLossParams. Nothing is sent once splashAd has been
                // cleared.
                splashAd.sendWinNotice(result.secondEcpm);
            } else {
                Pair pair = BidUtils.getLossParams(result);
                splashAd.sendLossNotice(result.firstEcpm, (String) pair.first, (String) pair.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isValid();
    }

    @Override
    public void renderInto(ViewGroup container) {

        // A null container is reported as error 992011 through the ad data and the SDK is not
        // called. Errors thrown while showing are logged and reported with 993002.
        if(container == null)
        {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
        }
        else {
            try {
                splashAd.showAd(container);
            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "showAd error", e);
                ErrorReporter.reportError(e, logTag + "_", getAdData(), ErrorCodes.errorCode993002);
            }
        }
    }

    public static final class SplashShowListener extends SplashLoader.SplashLoadListener {


        public BiddingSplashAd ad;

        public SplashShowListener(SplashLoader callback) {
            super(callback);
        }

        @Override
        public void onAdReady(AdResponseHandler handler) {
            // createAd builds this type only for adType 0, which is also the only case that
            // creates this listener.
            ad = (BiddingSplashAd) handler;
        }

        @Override
        public void onAdShown() {
            if (ad != null) {
                getShownCallback(ad).expose();
            }
        }

        @Override
        public void onAdClicked() {
            if (ad != null) {
                getClickCallback(ad).reportClick();
            }
        }

        @Override
        public void onAdClosed() {
            if (ad != null) {
                getClosedCallback(ad).reportRewardClose();
                // After the close is reported the reference is dropped, so later shown, click or
                // close callbacks do nothing.
                ad = null;
            }
        }

        @Override
        public void onAdTick(long millisUntilFinished) {

        }
    }
}
