/*
 * Wraps a loaded FullScreenVideoAd for ad type 0 and shares eCPM parsing and bid win or loss
 * reporting with the other wrappers, using the -3043 tag. Showing happens through renderInto, and
 * events go to the object returned by getAdData rather than a session. Its nested listener reports
 * show and click, and on close first calls the wrapper's rewardListener, when one is set, and then
 * reports the close.
 */
package com.zj.zjsdkplug.internal.fullscreen3;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RewardVideoWrapper extends BaseSplashAd {


    public RewardVideoWrapper(FullScreenVideoAd x) {
        videoAd = x;
    }

    public FullScreenVideoAd videoAd;

    @Override
    public int getEcpm2() {
        // Parses the SDK's string level, e.g. "80" gives 80; anything unparsable is logged and 0
        // is returned.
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
                Throwable error = AdErrorUtils.notifyWin(videoAd, info.secondEcpm, ext);
                if (error != null) {
                    throw error;
                }
            } else {
                Pair<Integer, LinkedHashMap<String, Object>> payload = BidUtils.buildLossParams(info);
                // The loss code is sent with a null map alongside the built loss parameters.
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
    public void renderInto(ViewGroup container) {
        try {
            videoAd.show();
        } catch (Throwable e) {
            Logger.errorWithStack(errorTag, "show error", e);
            ErrorReporter.reportError(e, "-3043_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    public static final String errorTag = "-3043";

    public static final class RewardVideoWrapperListener extends FullScreenVideoAdapter.FullScreenListener {
        /**
         * Receives the wrapper from bindWrapper; callbacks do nothing while it is null.
         */
        public RewardVideoWrapper wrapper;

        public RewardVideoWrapperListener(FullScreenVideoAdapter x) {
            super(x);
        }

        @Override
        public void bindWrapper(AdResponseHandler entity) {
            wrapper = (RewardVideoWrapper) entity;
        }

        @Override
        public void onAdShow() {
            if (wrapper != null) {
                wrapper.getAdData().expose();
            }
        }

        @Override
        public void onAdClick() {
            if (wrapper != null) {
                wrapper.getAdData().reportClick();
            }
        }

        @Override
        public void onAdSkip(float v) {

        }

        @Override
        public void onAdClose(float v) {
            if (wrapper != null) {
                if (wrapper.rewardListener != null) {
                    // The reward callback gets null as its argument and runs before the close is
                    // reported.
                    wrapper.rewardListener.onRewardVerify(null);
                }
                wrapper.getAdData().reportRewardClose();
                // Releasing the wrapper makes close fire its reward and report only once.
                wrapper = null;
            }
        }

        @Override
        public void playCompletion() {

        }
    }
}
