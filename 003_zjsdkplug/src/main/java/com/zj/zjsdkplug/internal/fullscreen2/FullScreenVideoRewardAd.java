/*
 * Wraps a loaded FullScreenVideoAd as a splash-style response for adType 0, keeping the same
 * price, destruction, readiness and bid-notice handling as the other full-screen wrappers.
 * Rendering does not draw into the given container. It picks an activity, the loader's first and
 * otherwise the container's, and calls the SDK's show on it. The nested RewardAdListener2 receives
 * the wrapper through onAdWrapped and sends show, click and close callbacks to the ad data. On
 * close it also fires reward verification.
 */
package com.zj.zjsdkplug.internal.fullscreen2;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class FullScreenVideoRewardAd extends BaseSplashAd {

    public static final String ERROR_TAG = "-3217";

    public FullScreenVideoAd ad;
    public SoftReference<Activity> activityRef;

    public FullScreenVideoRewardAd(FullScreenVideoAd ad, SoftReference<Activity> activityRef) {
        this.ad = ad;
        if (activityRef != null)
            this.activityRef = new SoftReference<>(activityRef.get());
        try {
            // Here the id goes into requestId; a failure leaves it unset.
            super.requestId = this.ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        // 0 is returned when the ad is gone or its price cannot be read.
        int result = 0;
        if (ad != null) {
            try {
                result = ad.getPrice();
            } catch (Throwable tr) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", tr);
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            // Later isReady calls return false and bid notices are skipped.
            ad = null;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult winnerBidResult) {
        if (ad != null) {
            if (isWin) {
                // On a win the SDK gets the second price from the bid result.
                ad.sendWinNotice(winnerBidResult.secondEcpm);
            } else {
                // On a loss it gets the winner's firstEcpm and two values derived by BidUtils.
                Pair<String, String> args = BidUtils.getLossParams(winnerBidResult);
                ad.sendLossNotice(winnerBidResult.firstEcpm, args.first, args.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isValid();
    }

    @Override
    public void renderInto(ViewGroup viewGroup) {
        try {
            // Prefer the loading activity, fall back to the container's context
            Activity activity = null;
            if (activityRef != null)
                activity = activityRef.get();
            // A finishing or destroyed activity counts as missing, and the fallback is tried.
            if (activity == null || activity.isFinishing() || activity.isDestroyed())
                activity = null;
            if (activity == null) {
                Context context = viewGroup.getContext();
                // The container's context is used only if it is itself an Activity that is still
                // alive; otherwise activity stays null.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed())
                        activity = null;
                }
            }
            if (activity == null) {
                // With no usable activity, error 992012 goes to the ad data and nothing is shown.
                getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            } else {
                // The viewGroup only supplies a fallback activity; nothing is added to it here.
                ad.show(activity);
            }
        } catch (Throwable tr) {
            Logger.errorWithStack(ERROR_TAG, "showAd error", tr);
            // Exceptions, including those from viewGroup or show, are logged and reported on the
            // ad data as 993002.
            ErrorReporter.reportError(tr, ERROR_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    public static final class RewardAdListener2 extends FullScreenVideoLoader.LoadListener {

        public FullScreenVideoRewardAd wrapper;

        public RewardAdListener2(FullScreenVideoLoader loader) {
            super(loader);
        }

        @Override
        public void onAdWrapped(AdResponseHandler ad) {
            // Valid only because adType 0 maps to both this listener and FullScreenVideoRewardAd.
            this.wrapper = (FullScreenVideoRewardAd) ad;
        }

        @Override
        public void onAdShown() {
            if (wrapper != null)
                wrapper.getAdData().expose();
        }

        @Override
        public void onAdClicked() {
            if (wrapper != null)
                wrapper.getAdData().reportClick();
        }

        @Override
        public void onAdClosed() {
            if (wrapper != null) {
                // Reward verification fires with a null argument on every close, before reward
                // close is reported, and only if a reward listener is set.
                if (wrapper.rewardListener != null)
                    wrapper.rewardListener.onRewardVerify(null);
                wrapper.getAdData().reportRewardClose();
                // Releasing the wrapper makes any further close, show or click callback a no-op.
                wrapper = null;
            }
        }
    }

}
