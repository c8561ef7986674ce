/*
 * Wraps a Kuaishou full-screen video ad so it can stand in as a splash ad. renderInto does not
 * draw into the container; it uses it only to find a live activity, then plays the ad full screen
 * with sound off. The SDK callbacks report clicks, exposure, errors and dismissal through
 * getAdData. dispatchEvent reports a win or stores a loss, and load and release report a stored
 * loss again as shown or clicked. onDestroy drops the SDK ad and the activity reference.
 */
package com.zj.zjsdkplug.internal.kuaishou2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 可以作为开屏
 */
public class KsSplashFullScreenAd extends BaseSplashAd implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, AdLifecycleCallback {
    public static final String ERROR_TAG = "-3013";
    public SoftReference<Activity> activityRef;
    public Pair<Integer, Object> exposureFailure;
    public KsFullScreenVideoAd ksAd;

    public KsSplashFullScreenAd(KsFullScreenVideoAd ksAd, SoftReference<Activity> activityRef) {
        this.ksAd = ksAd;
        if (activityRef != null) {
            // A fresh soft reference to the same activity is kept, so onDestroy can clear it
            // without touching the caller's reference.
            this.activityRef = new SoftReference<>(activityRef.get());
        }

        try {
            Map map = this.ksAd.getMediaExtraInfo();
            Object val;
            if (map != null && ((val = map.get("llsid")) != null)) {
                // The llsid, when present, is stored in adTag. Failures are ignored.
                adTag = val.toString();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        if (ksAd != null) {
            if (isWin) {
                ksAd.setBidEcpm(ksAd.getECPM(), bidResult.secondEcpm);
            } else {
                this.exposureFailure = BidUtils.createExposureFailure(bidResult);
                // A lost bid is reported at once and kept, so load and release can report it again
                // with extra marks.
                ksAd.reportAdExposureFailed(this.exposureFailure.first, (AdExposureFailedReason) this.exposureFailure.second);
            }
        }
    }

    @Override public void load() {
        if (this.exposureFailure != null && ksAd != null) {
            try {
                AdExposureFailedReason reason = (AdExposureFailedReason) this.exposureFailure.second;
                // Marks the stored loss as shown, then reports it.
                reason.setIsShow(1);
                ksAd.reportAdExposureFailed(this.exposureFailure.first, reason);
            } catch (Throwable th) {
                Logger.warnWithStack(ERROR_TAG, "reportAdExposureFailed error", th);
            }
        }
    }

    @Override public int getEcpm2() {
        int ret = 0;
        if (ksAd != null) {
            try {
                ret = ksAd.getECPM();
            } catch (Throwable th) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", th);
            }
        }
        return ret;
    }

    @Override public void release() {
        if (this.exposureFailure != null && ksAd != null) {
            try {
                AdExposureFailedReason reason = (AdExposureFailedReason) this.exposureFailure.second;
                // Marks the stored loss as clicked, then reports it.
                reason.setIsClick(1);
                ksAd.reportAdExposureFailed(this.exposureFailure.first, reason);
            } catch (Throwable ignored) {
                Logger.warnWithStack(ERROR_TAG, "reportAdExposureFailed error", ignored);
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // With ksAd set to null, isReady is false and getEcpm2 returns 0 from here on.
        this.ksAd = null;

        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
    }

    @Override public boolean isReady() {
        return ksAd != null && ksAd.isAdEnable();
    }


    @Override public void renderInto(ViewGroup sceneAdView) {
        try {
            Activity activity = null;
            // The first choice is the remembered activity. It is dropped if it has been collected,
            // is finishing or is destroyed.
            if (this.activityRef != null) {
                activity = this.activityRef.get();
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    activity = null;
                }
            }

            if (activity == null) {
                // Otherwise the container's context is used, but only if it is a live Activity.
                Context context = sceneAdView.getContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        activity = null;
                    }
                }
            }

            if (activity == null) {
                // With no usable activity, the ad is not shown and error 992012 is reported
                // instead.
                getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            } else {
                ksAd.setFullScreenVideoAdInteractionListener(this);

                // Sound is always off here. Only the orientation comes from the ad data.
                KsVideoPlayConfig.Builder videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(false);
                try {
                    boolean landscape = getAdData().getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
                    videoPlayConfig.showLandscape(landscape);
                } catch (Throwable ignored) {
                }

                ksAd.showFullScreenVideoAd(activity, videoPlayConfig.build());
            }
        } catch (Throwable th) {
            // Any throw, including one from a null ksAd after onDestroy, is logged and reported as
            // 993002.
            Logger.errorWithStack(ERROR_TAG, "showFullScreenVideoAd error", th);
            ErrorReporter.reportError(th, ERROR_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override public void onPageDismiss() {
        // An attached reward listener is notified with null before the close is reported.
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
        getAdData().reportRewardClose();
    }

    @Override public void onSkippedVideo() {
    }

    @Override public void onVideoPlayStart() {
        getAdData().expose();
    }

    @Override public void onVideoPlayEnd() {

    }

    @Override public void onVideoPlayError(int what, int extra) {
        // A play error is sent as bid error -9999 with the extra code, then as error 993006. For
        // example, what 1 and extra -38 give onVideoPlayError:1|-38.
        getAdData().reportBidError(-9999, Integer.toString(extra));
        getAdData().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + what + "|" + extra);
    }

    @Override public void onAdClicked() {
        getAdData().reportClick();
    }
}
