/*
 * Wraps a loaded FullScreenVideoAd for ad type 1 and shares price, bid reporting and show logic
 * with the other wrappers, using the -3042 tag. Its nested listener maps SDK callbacks onto the
 * wrapper's session: show exposes, click reports a click, skip calls reportError, completion calls
 * onPause, and close calls reportStart and then reportRewardClose. The listener clears its wrapper
 * on close, so events that arrive after that are dropped.
 */
package com.zj.zjsdkplug.internal.fullscreen3;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class InterstitialWrapper extends AbstractRewardedAd {

    public InterstitialWrapper(FullScreenVideoAd x) {
        videoAd = x;
    }

    public FullScreenVideoAd videoAd;

    @Override
    public int getEcpm2() {
        // A level such as "120" parses to 120; a value that cannot be parsed is logged and the
        // price stays 0.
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
                // The win notice carries the second price from the bid result and the parameters
                // built for it.
                Throwable error = AdErrorUtils.notifyWin(videoAd, info.secondEcpm, ext);
                if (error != null) {
                    throw error;
                }
            } else {
                Pair<Integer, LinkedHashMap<String, Object>> payload = BidUtils.buildLossParams(info);
                // Only the loss code is needed in this pair; its map part is null.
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
        // The activity argument is not passed on because the SDK ad already holds the one it was
        // created with; show failures become 993002 reports under -3042_.
        try {
            videoAd.show();
        } catch (Throwable e) {
            Logger.errorWithStack(errorTag, "show error", e);
            ErrorReporter.reportError(e, "-3042_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final String errorTag = "-3042";

    public static final class InterstitialWrapperListener extends FullScreenVideoAdapter.FullScreenListener {
        /**
         * Set through bindWrapper when the unit is created; null before that and after close.
         */
        public InterstitialWrapper wrapper;

        public InterstitialWrapperListener(FullScreenVideoAdapter x) {
            super(x);
        }

        @Override
        public void bindWrapper(AdResponseHandler entity) {
            wrapper = (InterstitialWrapper) entity;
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
        public void onAdSkip(float v) {
            if (wrapper != null) {
                // A skip is reported to the session through reportError.
                wrapper.getSession().reportError();
            }
        }

        @Override
        public void onAdClose(float v) {
            if (wrapper != null) {
                // reportStart runs before reportRewardClose, and the wrapper is then released so
                // this pair is sent only once.
                wrapper.getSession().reportStart();
                wrapper.getSession().reportRewardClose();
                wrapper = null;
            }
        }

        @Override
        public void playCompletion() {
            if (wrapper != null) {
                // Completion is reported to the session as onPause and leaves the wrapper bound.
                wrapper.getSession().onPause();
            }
        }
    }
}
