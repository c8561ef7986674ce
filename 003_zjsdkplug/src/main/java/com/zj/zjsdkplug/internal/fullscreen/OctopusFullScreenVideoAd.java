/*
 * Wraps a loaded Octopus FullScreenVideoAd as a rewarded-style ad for adType 1, passing price, bid
 * notices, readiness, show and destroy through to the SDK ad. Its listener receives the wrapper
 * through handleAdReady and forwards show and click to the session. On close it reports a start
 * and a reward close, but calls no reward listener.
 */
package com.zj.zjsdkplug.internal.fullscreen;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.octopus.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * FullScreenVideoAd - plain fullscreen video ad (no reward listener call).
 */
public class OctopusFullScreenVideoAd extends AbstractRewardedAd {

    public static final String logTag = "-3212";
    public FullScreenVideoAd ad;

    public OctopusFullScreenVideoAd(FullScreenVideoAd ad) {
        this.ad = ad;
        try {
            // placementId comes from the SDK request id; a throwing call leaves the earlier value.
            this.placementId = ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        if (ad != null) {
            try {
                // SDK exceptions and a null ad both give a price of 0.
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
                // The SDK destroy is best effort; ad is nulled even when it throws, so later
                // isReady calls return false.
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
                Pair<String, String> pair = BidUtils.getLossParams(result);
                // Both branches send result.firstEcpm; only the loss notice adds the pair from
                // BidUtils.getLossParams.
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
            // After onDestroy ad is null, so show throws and lands in the catch, which logs and
            // reports 993002 against the session.
            ad.show(activity);
        } catch (Throwable throwable) {
            Logger.errorWithStack(logTag, "showAd error", throwable);
            ErrorReporter.reportError(throwable, "-3212_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class OctopusFullScreenVideoAdListener extends FullScreenVideoLoader.FullScreenAdListener {

        public OctopusFullScreenVideoAd fullScreenVideoAd;

        public OctopusFullScreenVideoAdListener(FullScreenVideoLoader strategyMaterialLoaderForAd) {
            super(strategyMaterialLoaderForAd);
        }

        @Override
        public void handleAdReady(AdResponseHandler wrapper) {
            // The cast matches createAdWrapper, which builds OctopusFullScreenVideoAd only for
            // adType 1, the type createListener pairs with this listener.
            this.fullScreenVideoAd = (OctopusFullScreenVideoAd) wrapper;
        }

        @Override
        public void onAdShown() {
            if (fullScreenVideoAd != null) {
                fullScreenVideoAd.getSession().expose();
            }
        }

        @Override
        public void onAdClicked() {
            if (fullScreenVideoAd != null) {
                fullScreenVideoAd.getSession().reportClick();
            }
        }

        @Override
        public void onAdClosed() {
            if (fullScreenVideoAd != null) {
                // reportStart is sent at close time, right before the reward close; the wrapper is
                // then dropped, so a second close reports neither.
                fullScreenVideoAd.getSession().reportStart();
                fullScreenVideoAd.getSession().reportRewardClose();
                fullScreenVideoAd = null;
            }
        }
    }
}
