/*
 * Wraps a loaded Octopus FullScreenVideoAd as an interstitial for adType 2 and 3, passing price,
 * bid win or loss notices, readiness, show and destroy through to the SDK ad. Its listener gets
 * the wrapper from createAdWrapper via handleAdReady and forwards show, click and close to the
 * wrapper's session.
 */
package com.zj.zjsdkplug.internal.fullscreen;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.octopus.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Octopus full screen video ad used for ad types 2 and 3.
 */
public class OctopusFullScreenAd extends AbstractInterstitialAd {

    public static final String logTag = "-3211";
    /**
     * Set to null by onDestroy; after that getEcpm2 returns 0, dispatchEvent does nothing and
     * isReady is false.
     */
    public FullScreenVideoAd ad;

    public OctopusFullScreenAd(FullScreenVideoAd ad) {
        this.ad = ad;
        try {
            // If the SDK call throws, placementId keeps its earlier value.
            this.placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        if (ad != null) {
            try {
                // An SDK exception is logged and counted as a price of 0, the same as a missing
                // ad.
                return ad.getPrice();
            } catch (Throwable throwable) {
                Logger.errorWithStack(logTag, "getECPM error", throwable);
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            try {
                // A failing destroy is ignored, and ad is still set to null.
                ad.destroy();
            } catch (Throwable ignored) {
            }
            ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
        if (ad != null) {
            if (isWin) {
                ad.sendWinNotice(result.firstEcpm);
            } else {
                // Win and loss both send result.firstEcpm; a loss also sends the two strings
                // BidUtils.getLossParams derives from the result.
                Pair<String, String> pair = BidUtils.getLossParams(result);
                ad.sendLossNotice(result.firstEcpm, pair.first, pair.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            ad.show(activity);
        } catch (Throwable throwable) {
            Logger.errorWithStack(logTag, "showAd error", throwable);
            // Show failures are reported against the session with 993002 and are not rethrown.
            ErrorReporter.reportError(throwable, "-3211_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class OctopusFullScreenAdListener extends FullScreenVideoLoader.FullScreenAdListener {

        public OctopusFullScreenAd fullScreenAd;

        public OctopusFullScreenAdListener(FullScreenVideoLoader strategyMaterialLoaderForAd) {
            super(strategyMaterialLoaderForAd);
        }

        @Override
        public void handleAdReady(AdResponseHandler wrapper) {
            // The cast holds because createAdWrapper builds an OctopusFullScreenAd for adType 2
            // and 3, the same types createListener gives this listener.
            this.fullScreenAd = (OctopusFullScreenAd) wrapper;
        }

        @Override
        public void onAdShown() {
            if (fullScreenAd != null) {
                fullScreenAd.getSession().expose();
            }
        }

        @Override
        public void onAdClicked() {
            if (fullScreenAd != null) {
                fullScreenAd.getSession().reportClick();
            }
        }

        @Override
        public void onAdClosed() {
            if (fullScreenAd != null) {
                fullScreenAd.getSession().reportRewardClose();
                // Forgetting the wrapper after the first close means a repeated close, and any
                // later show or click callback, reports nothing.
                fullScreenAd = null;
            }
        }
    }
}
