/*
 * Display entry for loader type 0: wraps a loaded UnifiedInterstitialAD, shows it full screen on
 * an activity, reports its price and forwards bid win or loss notices. InterstitialAdapter's
 * listener creates it through createEntry. ExpressListener receives it via onAdEntryCreated and
 * turns SDK opened, clicked and closed callbacks into exposure, click and close reports on this
 * entry's ad data. onDestroy drops the entry's references.
 */
package com.zj.zjsdkplug.internal.interstitial7;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.Map;

public class InterstitialExpressAdapter extends BaseSplashAd {

    public static final String TAG = "-2023";

    public UnifiedInterstitialAD interstitialAd;

    public SoftReference<Activity> activityRef;

    /**
     * The request_id extra, when present, becomes requestId; a missing map or key, or any
     * Throwable, leaves it unset.
     */
    public InterstitialExpressAdapter(UnifiedInterstitialAD ad, SoftReference<Activity> context) {
        super();
        this.interstitialAd = ad;
        if (context != null) {
            this.activityRef = new SoftReference<>(context.get());
        }
        try {
            Map<String, Object> map = ad.getExtraInfo();
            if (map != null) {
                Object requestIdObj = map.get("request_id");
                if (requestIdObj != null) {
                    this.requestId = requestIdObj.toString();
                }
            }
        } catch (Throwable ignored) {

        }
    }


    @Override
    public boolean isReady() {
        // Reads the field once, so a null set by onDestroy between the null check and isValid
        // cannot cause a NullPointerException.
        UnifiedInterstitialAD local = this.interstitialAd;
        return local != null && local.isValid();
    }

    @Override
    public void renderInto(ViewGroup container) {
        // Prefers the stored activity, then the container's context if it is an Activity; either
        // is dropped when finishing or destroyed. With neither usable, 992012 goes to the ad data
        // and nothing is shown. The container is used only for its context.
        Activity activity = null;
        if (this.activityRef != null) {
            activity = this.activityRef.get();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
        }
        if (activity == null) {
            Context context = container.getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
        }

        if (activity == null) {
            super.getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
        } else {
            try {
                if (super.getAdData().config.extras.isConfirmDialog()) {
                    // A failure while setting the download confirm listener is only logged, so the
                    // ad is still shown.
                    try {
                        this.interstitialAd.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
                    } catch (Throwable e) {
                        Logger.errorWithStack(TAG, "setDownloadConfirmListener error", e);
                    }
                }
                interstitialAd.showFullScreenAD(activity);
            } catch (Throwable e) {
                // Show failures are logged and reported to the ad data as 993002.
                Logger.errorWithStack(TAG, "showFullScreenAD error", e);
                ErrorReporter.reportError(e, TAG + "_", super.getAdData(), ErrorCodes.errorCode993002);
            }

        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad is gone or getECPM throws.
        int price = 0;
        UnifiedInterstitialAD local = this.interstitialAd;
        if (local != null) {
            try {
                price = local.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(TAG, "getECPM error", e);
            }
        }
        return price;
    }

    @Override
    public void onDestroy() {
        // Clears the soft reference before dropping it; the SDK ad object is only dereferenced
        // here and not destroyed.
        super.onDestroy();
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.interstitialAd = null;
    }

    @Override
    public void dispatchEvent(boolean eventType, @NonNull BidResult result) {
        UnifiedInterstitialAD local = this.interstitialAd;
        if (local != null) {
            // true sends a win notice and false a loss notice, each built from the bid result;
            // nothing is sent after onDestroy.
            if (eventType) {
                local.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                local.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }


    /**
     * Listener for loader type 0; adapter4 stays null until onAdEntryCreated runs, so show
     * callbacks before render success do nothing.
     */
    public static final class ExpressListener extends InterstitialAdapter.AdListener {

        public InterstitialExpressAdapter adapter4;

        public ExpressListener(InterstitialAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onADOpened() {
            InterstitialExpressAdapter local = this.adapter4;
            if (local != null) {
                local.getAdData().expose();
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClicked() {
            InterstitialExpressAdapter local = this.adapter4;
            if (local != null) {
                local.getAdData().reportClick();
            }
        }

        @Override
        public void onADClosed() {
            InterstitialExpressAdapter local = this.adapter4;
            if (local != null) {
                // A close counts as reward verification, with null extras, whenever a reward
                // listener is set; the close is then reported and adapter4 is nulled so a repeated
                // close is ignored.
                if (local.rewardListener != null) {
                    this.adapter4.rewardListener.onRewardVerify(null);
                }
                this.adapter4.getAdData().reportRewardClose();
                this.adapter4 = null;
            }
        }

        @Override
        public void onAdEntryCreated(AdResponseHandler entry) {
            this.adapter4 = (InterstitialExpressAdapter) entry;
        }
    }
}
