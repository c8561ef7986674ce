/*
 * Presents a cached full-screen video ad as an interstitial ad. The constructor copies request_id
 * from the ad's media extra info into placementId. doShow registers this object as the interaction
 * listener and shows the ad on the given activity. Show, click and close callbacks are reported to
 * the session, while skip and completion are ignored. The mediation manager is destroyed on close
 * and again on onDestroy.
 */
package com.zj.zjsdkplug.internal.fullscreen4;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class TtFullScreenVideoWrapper extends AbstractInterstitialAd
        implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public static final String CHANNEL_CODE = "-2031";

    public TTFullScreenVideoAd ad;

    public TtFullScreenVideoWrapper(TTFullScreenVideoAd ad) {
        this.ad = ad;

        // A missing map or key leaves placementId unchanged; lookup exceptions are swallowed.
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
        // Ready only before the ad's expiration timestamp; after onDestroy, ad is null and this is
        // false.
        return ad != null && ad.getExpirationTimestamp() > System.currentTimeMillis();
    }

    @Override
    public void onAdClose() {
        // Destroy failures are swallowed so that the close is still reported.
        try {
            if (ad != null && ad.getMediationManager() != null) {
                ad.getMediationManager().destroy();
            }
        } catch (Throwable ignore) {
        }

        // Unlike the rewarded wrapper, close reports only reportRewardClose, with no reportStart
        // before it.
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
            MediationFullScreenManager mediationManager = ad.getMediationManager();
            if (mediationManager != null) {
                try {
                    mediationManager.destroy();
                } catch (Throwable ignore) {
                }
            }

            // A null ad disables isReady and later destroy calls.
            ad = null;
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // The listener is registered before showing so that callbacks reach this wrapper.
            // Failures, including a null ad after onDestroy, are logged and reported as 993002.
            ad.setFullScreenVideoAdInteractionListener(this);
            ad.showFullScreenVideoAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(CHANNEL_CODE, "showFullScreenVideoAd error", e);
            ErrorReporter.reportError(e, CHANNEL_CODE + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
