/*
 * Presents a cached full-screen video ad as a splash ad. renderInto shows the ad full screen on a
 * live activity rather than inside the given container. The constructor keeps a soft copy of the
 * loader's activity and stores the ad's request_id in adTag. On close, any reward listener is told
 * onRewardVerify with null before the close is reported. onDestroy releases the mediation manager,
 * the ad and the activity reference.
 */
package com.zj.zjsdkplug.internal.fullscreen4;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.Map;

public class TtSplashVideoRewardWrapper extends BaseSplashAd
        implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public static final String CHANNEL_CODE = "-2033";

    public TTFullScreenVideoAd ad;
    /**
     * Soft copy of the loader's activity. It is null when none was passed and is cleared in
     * onDestroy.
     */
    public SoftReference<Activity> activityRef;

    public TtSplashVideoRewardWrapper(TTFullScreenVideoAd ad, SoftReference<Activity> activity) {
        this.ad = ad;
        if (activity != null) {
            Activity act = activity.get();
            this.activityRef = new SoftReference<>(act);
        }

        // A missing map or key leaves adTag unchanged; exceptions are swallowed.
        try {
            Map<String, Object> map = this.ad.getMediaExtraInfo();
            if (map != null) {
                Object rid = map.get("request_id");
                if (rid != null) {
                    this.adTag = rid.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isReady() {
        // Only checks for a non-null ad; unlike the other wrappers, the expiration timestamp is
        // not checked.
        return ad != null;
    }

    @Override
    public void onAdClose() {
        try {
            if (ad != null && ad.getMediationManager() != null) {
                ad.getMediationManager().destroy();
            }
        } catch (Throwable ignore) {
        }

        // The reward listener is called before the close reporting, with null as its argument.
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }

        getAdData().reportRewardClose();
    }

    @Override
    public void onAdShow() {
        getAdData().expose();
    }

    @Override
    public void onAdVideoBarClick() {
        getAdData().reportClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ad != null) {
            MediationFullScreenManager mediationManager = ad.getMediationManager();
            if (mediationManager != null) {
                try {
                    mediationManager.destroy();
                } catch (Throwable ignore) {
                }
            }

            ad = null;
        }

        // Dropping the activity reference means a later renderInto can only use the container's
        // context.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onSkippedVideo() {
        getAdData().reportError();
    }

    @Override
    public void onVideoComplete() {
        getAdData().onPause();
    }

    @Override
    public void renderInto(ViewGroup group) {
        try {
            Activity act = null;
            if (activityRef != null) {
                act = activityRef.get();
                // A finishing or destroyed stored activity is treated as missing, so the fallback
                // below is tried.
                if (act != null && (act.isFinishing() || act.isDestroyed())) {
                    act = null;
                }
            }

            // fall back to the container's activity when the stored one is gone
            if (act == null) {
                Context context = group.getContext();
                if (context instanceof Activity) {
                    act = (Activity) context;
                    if (act.isFinishing() || act.isDestroyed()) {
                        act = null;
                    }
                }
            }

            if (act == null) {
                getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }

            // The listener is set first so that the show, click and close callbacks report through
            // getAdData.
            ad.setFullScreenVideoAdInteractionListener(this);
            ad.showFullScreenVideoAd(act);
        } catch (Throwable e) {
            // Any failure here, such as a null group or a null ad after onDestroy, is logged and
            // reported as 993002.
            Logger.errorWithStack(CHANNEL_CODE, "showSplashView error", e);
            ErrorReporter.reportError(e, CHANNEL_CODE + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }
}
