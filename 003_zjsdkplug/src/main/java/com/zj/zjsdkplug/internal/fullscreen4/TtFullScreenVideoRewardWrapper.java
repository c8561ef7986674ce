/*
 * Presents a cached full-screen video ad as a rewarded ad. The constructor copies request_id from
 * the ad's media extra info into placementId. doShow registers this object as the interaction
 * listener and shows the ad on the given activity. Show, click, skip, complete and close callbacks
 * are then forwarded to the session. The mediation manager is destroyed on close and again on
 * onDestroy.
 */
package com.zj.zjsdkplug.internal.fullscreen4;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class TtFullScreenVideoRewardWrapper extends AbstractRewardedAd
        implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public static final String CHANNEL_CODE = "-2032";

    public TTFullScreenVideoAd ad;

    public TtFullScreenVideoRewardWrapper(TTFullScreenVideoAd ad) {
        this.ad = ad;

        // A missing map or key leaves placementId unchanged; any exception during the lookup is
        // swallowed.
        try {
            Map<String, Object> map = ad.getMediaExtraInfo();
            if (map != null) {
                Object rid = map.get("request_id");
                if (rid != null) {
                    this.placementId = rid.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isReady() {
        // Ready only while the expiration timestamp lies in the future. After onDestroy, ad is
        // null and this returns false.
        return ad != null && ad.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public void onAdClose() {
        // Failures from destroy are swallowed so that the close reporting below still runs.
        try {
            if (ad != null && ad.getMediationManager() != null) {
                ad.getMediationManager().destroy();
            }
        } catch (Throwable ignore) {

        }

        // On close the session receives reportStart and then reportRewardClose, in that order.
        getSession().reportStart();
        getSession().reportRewardClose();
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdVideoBarClick() {
        getSession().reportClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ad != null) {
            MediationFullScreenManager manager = ad.getMediationManager();
            if (manager != null) {
                try {
                    manager.destroy();
                } catch (Throwable ignore) {

                }
            }

            // Clearing ad makes isReady false and stops later close or destroy calls from touching
            // the released ad.
            ad = null;
        }
    }

    @Override
    public void onSkippedVideo() {
        // A skipped video is reported to the session as an error.
        getSession().reportError();
    }

    @Override
    public void onVideoComplete() {
        // Completion of the video is passed to the session as onPause.
        getSession().onPause();
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // The listener is set before showing so that the show callbacks reach this wrapper. A
            // failure, including a null ad after onDestroy, is logged and reported as 993002.
            ad.setFullScreenVideoAdInteractionListener(this);
            ad.showFullScreenVideoAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(CHANNEL_CODE, "showFullScreenVideoAd error", e);
            ErrorReporter.reportError(e, CHANNEL_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
