/*
 * Wraps a loaded SplashAd from the com.zj.zjdsp SDK as a BaseSplashAd, so the plug-in can read its
 * price and readiness, send bid win or loss notices, render it into a container and release it.
 * SplashListener is bound to one wrapper through bindAd and turns the SDK's show, click and close
 * callbacks into reports on that wrapper's ad data. Once onDestroy clears splashAd, isReady is
 * false, getEcpm2 returns 0 and bid notices are skipped.
 */
package com.zj.zjsdkplug.internal.dspsplash;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjdsp.ad.SplashAd;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashAdWrapper extends BaseSplashAd {
    /**
     * Logger tag for errors from this class; renderInto also reports the same code with an
     * underscore suffix.
     */
    public static final String ERROR_CODE = "-0213";
    @Nullable 
    public SplashAd splashAd;

    public static final class SplashListener extends SplashLoader.SplashListenerBase {
        @Nullable 
        public SplashAdWrapper adWrapper;

        public SplashListener(@NonNull SplashLoader loader) {
            super(loader);
        }

        @Override 
        public void onAdTick(long millisUntilFinished) {
        }

        @Override 
        public void onAdClosed() {
            // The wrapper is cleared on the first close, so a repeated close reports nothing and
            // later show or click callbacks are ignored.
            if (this.adWrapper != null) {
                this.adWrapper.getAdData().reportRewardClose();
                this.adWrapper = null;
            }
        }

        @Override 
        public void onAdShown() {
            if (this.adWrapper != null) {
                this.adWrapper.getAdData().expose();
            }
        }

        @Override 
        public void bindAd(@NonNull AdResponseHandler response) {
            // The cast assumes the response is a SplashAdWrapper; any other type throws
            // ClassCastException.
            this.adWrapper = (SplashAdWrapper) response;
        }

        @Override 
        public void onAdClicked() {
            if (this.adWrapper != null) {
                this.adWrapper.getAdData().reportClick();
            }
        }
    }

    public SplashAdWrapper(SplashAd splashAd) {
        this.splashAd = splashAd;
        try {
            // If the ad is null or getRequestId throws, adTag keeps its inherited value and
            // construction still succeeds.
            this.adTag = splashAd.getRequestId();
        } catch (Throwable th) {
        }
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        if (this.splashAd != null) {
            try {
                this.splashAd.destroy();
            } catch (Throwable th) {
            }
            // Clearing the field means a second onDestroy skips destroy.
            this.splashAd = null;
        }
    }

    @Override 
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        if (this.splashAd != null) {
            if (isWin) {
                // A win notice carries the second price from the bid result. A loss notice carries
                // the first price plus the two strings that BidUtils derives from the result.
                this.splashAd.sendWinNotice(bidResult.secondEcpm);
                return;
            }
            Pair lossInfo = BidUtils.getLossParams(bidResult);
            this.splashAd.sendLossNotice(bidResult.firstEcpm, (String) lossInfo.first, (String) lossInfo.second);
        }
    }

    @Override 
    public int getEcpm2() {
        if (this.splashAd != null) {
            try {
                int price = this.splashAd.getPrice();
                return price;
            } catch (Throwable th) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", th);
            }
        }
        // Zero stands for no price, both when the ad is already destroyed and when getPrice
        // throws.
        return 0;
    }

    @Override 
    public boolean isReady() {
        return this.splashAd != null && this.splashAd.isValid();
    }

    @Override 
    public void renderInto(ViewGroup viewGroup) {
        // A null container is reported to the ad data as errorCode992011, and nothing is shown.
        if (viewGroup == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            // An exception from showAd is logged and reported as errorCode993002 rather than
            // propagated.
            this.splashAd.showAd(viewGroup);
        } catch (Throwable th) {
            Logger.errorWithStack(ERROR_CODE, "showAd error", th);
            ErrorReporter.reportError(th, "-0213_", getAdData(), ErrorCodes.errorCode993002);
        }
    }
}
