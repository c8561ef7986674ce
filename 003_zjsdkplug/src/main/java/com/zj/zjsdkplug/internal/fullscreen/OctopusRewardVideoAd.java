/*
 * Wraps a loaded Octopus FullScreenVideoAd as a splash-style ad for adType 0, passing price, bid
 * notices, readiness and destroy through to the SDK ad and showing it through renderInto.
 * renderInto needs a live activity: the one kept from the loader, else the container's own context
 * when that is a live Activity, else it reports 992012. Its listener keeps the wrapper from
 * handleAdReady and forwards show and click to the ad data. On close it calls the reward listener
 * before reporting the reward close.
 */
package com.zj.zjsdkplug.internal.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.octopus.ad.FullScreenVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

/**
 * RewardVideoAd - Octopus full screen video ad that notifies the reward listener on close.
 */
public class OctopusRewardVideoAd extends BaseSplashAd {

    public static final String logTag = "-3213";
    public SoftReference<Activity> activityRef;
    public FullScreenVideoAd ad;

    public OctopusRewardVideoAd(FullScreenVideoAd ad, SoftReference<Activity> activityRef) {
        this.ad = ad;
        if (activityRef != null) {
            // Keeps its own SoftReference to the loader's activity, so the loader clearing its
            // reference in detach does not clear this one.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        try {
            // Unlike the other two wrappers this sets requestId, not placementId; a throwing call
            // leaves it unchanged.
            this.requestId = this.ad.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getEcpm2() {
        if (ad != null) {
            try {
                // Exceptions are logged and give 0, like a missing ad.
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
                // Destroy errors are ignored and ad is still nulled, so isReady becomes false.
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
                ad.sendLossNotice(result.firstEcpm, pair.first, pair.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isValid();
    }

    @Override
    public void renderInto(ViewGroup container) {
        try {
            Activity activity = null;
            if (activityRef != null) {
                activity = activityRef.get();
            }
            // A finishing or destroyed stored activity counts as missing, so the container is
            // tried next.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                activity = null;
            }
            if (activity == null) {
                // Fall back to the container's activity
                Context context = container.getContext();
                // Only a Context that is itself an Activity is used; for example, a container
                // whose context is a ContextWrapper around an activity is not an Activity and
                // leads to the 992012 error.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        activity = null;
                    }
                }
            }
            if (activity == null) {
                // The error goes to the ad data's onError and nothing is shown.
                getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            ad.show(activity);
        } catch (Throwable throwable) {
            Logger.errorWithStack(logTag, "showAd error", throwable);
            // Exceptions from show, including one from a null ad after onDestroy, are logged and
            // reported with 993002.
            ErrorReporter.reportError(throwable, "-3213_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    public static final class OctopusRewardVideoAdListener extends FullScreenVideoLoader.FullScreenAdListener {

        public OctopusRewardVideoAd rewardVideoAd;

        public OctopusRewardVideoAdListener(FullScreenVideoLoader strategyMaterialLoaderForAd) {
            super(strategyMaterialLoaderForAd);
        }

        @Override
        public void handleAdReady(AdResponseHandler wrapper) {
            // The cast matches createAdWrapper, which builds this type only for adType 0, the type
            // createListener maps to this listener.
            this.rewardVideoAd = (OctopusRewardVideoAd) wrapper;
        }

        @Override
        public void onAdShown() {
            if (rewardVideoAd != null) {
                rewardVideoAd.getAdData().expose();
            }
        }

        @Override
        public void onAdClicked() {
            if (rewardVideoAd != null) {
                rewardVideoAd.getAdData().reportClick();
            }
        }

        @Override
        public void onAdClosed() {
            if (rewardVideoAd != null) {
                // When a reward listener is set, it is called with null before the close is
                // reported, and only once, since the wrapper is dropped after the first close.
                if (rewardVideoAd.rewardListener != null) {
                    rewardVideoAd.rewardListener.onRewardVerify(null);
                }
                rewardVideoAd.getAdData().reportRewardClose();
                rewardVideoAd = null;
            }
        }
    }
}
