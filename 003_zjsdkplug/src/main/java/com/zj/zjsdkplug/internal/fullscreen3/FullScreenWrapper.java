/*
 * Wraps a loaded FullScreenVideoAd for ad types 2 and 3 as an interstitial-style ad. It turns the
 * SDK's eCPM level into an integer price, passes bid win or loss results to the SDK through
 * AdErrorUtils, and shows the ad. Its nested listener, bound by createWrapper in
 * FullScreenVideoAdapter, turns the SDK's show, click and close callbacks into events on this
 * wrapper's session. Once onDestroy has cleared videoAd, dispatchEvent does nothing and isReady
 * returns false.
 */
package com.zj.zjsdkplug.internal.fullscreen3;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class FullScreenWrapper extends AbstractInterstitialAd {
    public FullScreenWrapper(FullScreenVideoAd x) {
        videoAd = x;
    }

    public FullScreenVideoAd videoAd;

    @Override
    public int getEcpm2() {
        // The SDK gives the level as a string: "350" becomes 350, while an unparsable value is
        // logged and leaves the price at 0.
        int price = 0;
        if (videoAd != null) {
            try {
                price = Integer.parseInt(videoAd.getECPMLevel());
            } catch (Throwable e) {
                Logger.errorWithStack(errorTag, "getECPM error", e);
            }
        }
        return price;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoAd != null) {
            videoAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult info) throws Throwable {
        if (videoAd != null) {
            if (success) {
                LinkedHashMap<String, Object> ext = BidUtils.buildWinParams(info);
                // A win is reported with the second price from the bid result plus the extra win
                // parameters.
                Throwable error = AdErrorUtils.notifyWin(videoAd, info.secondEcpm, ext);
                if (error != null) {
                    throw error;
                }
            } else {
                Pair<Integer, LinkedHashMap<String, Object>> payload = BidUtils.buildLossParams(info);
                // The loss code is paired with a null map and sent together with the loss
                // parameters.
                Pair<Integer, HashMap<String, Object>> code = new Pair<>(BidUtils.getLossCode(info), null);
                Throwable error = AdErrorUtils.notifyLoss(videoAd, payload, code);
                if (error != null) {
                    throw error;
                }
            }
        }
    }

    @Override
    public boolean isReady() {
        return videoAd != null && videoAd.isReady();
    }

    @Override
    public void doShow(@NonNull Activity context) {
        // The SDK ad was created with an activity at load time, so show() takes none; a failure is
        // logged and reported as 993002 under the -3041_ prefix.
        try {
            videoAd.show();
        } catch (Throwable e) {
            Logger.errorWithStack(errorTag, "show error", e);
            ErrorReporter.reportError(e, "-3041_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final String errorTag = "-3041";

    public static final class FullScreenWrapperListener extends FullScreenVideoAdapter.FullScreenListener {
        /**
         * Stays null until bindWrapper runs, so callbacks before wrapping are ignored.
         */
        public FullScreenWrapper wrapper;

        public FullScreenWrapperListener(FullScreenVideoAdapter x) {
            super(x);
        }

        @Override
        public void bindWrapper(AdResponseHandler entity) {
            wrapper = (FullScreenWrapper) entity;
        }

        @Override
        public void onAdShow() {
            if (wrapper != null) {
                wrapper.getSession().expose();
            }
        }

        @Override
        public void onAdClick() {
            if (wrapper != null) {
                wrapper.getSession().reportClick();
            }
        }

        @Override
        public void onAdClose(float v) {
            if (wrapper != null) {
                // Close is treated as the end of the ad; clearing wrapper stops any later callback
                // from reporting again.
                wrapper.getSession().reportRewardClose();
                wrapper = null;
            }
        }

        @Override
        public void playCompletion() {

        }

        @Override
        public void onAdSkip(float v) {

        }
    }
}
