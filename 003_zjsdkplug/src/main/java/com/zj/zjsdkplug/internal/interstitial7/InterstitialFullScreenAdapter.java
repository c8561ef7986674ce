/*
 * Rewarded-style display entry for loader type 1: wraps a loaded UnifiedInterstitialAD, shows it
 * full screen, and reports reward start, exposure, clicks, close and video errors to its session.
 * FullScreenListener receives this entry through onAdEntryCreated and drives expose, click and
 * close from the SDK callbacks. doShow registers the entry itself as media listener and, for type
 * 2, an SDK reward listener. Reward start comes from onReward for type 2 and from onADClosed for
 * other types.
 */
package com.zj.zjsdkplug.internal.interstitial7;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.gdtsupport.AdValidator;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class InterstitialFullScreenAdapter extends AbstractRewardedAd implements UnifiedInterstitialMediaListener {

    public static final String TAG = "-2022";
    public UnifiedInterstitialAD interstitialAd;

    /**
     * The type argument from createEntry; the value 2 moves the reward-start report from close to
     * the SDK reward callback.
     */
    public final int adType;

    /**
     * The request_id extra, when present, is stored as placementId; a missing value or any
     * Throwable is ignored.
     */
    public InterstitialFullScreenAdapter(UnifiedInterstitialAD ad, int type) {
        super();
        this.interstitialAd = ad;
        this.adType = type;
        try {
            Map<String, Object> map = ad.getExtraInfo();
            if (map != null) {
                Object requestIdObj = map.get("request_id");
                if (requestIdObj != null) {
                    this.placementId = requestIdObj.toString();
                }
            }
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void dispatchEvent(boolean eventType, @NonNull BidResult result) {
        // true sends a win notice and false a loss notice built from the bid result; ignored once
        // onDestroy has cleared the ad.
        UnifiedInterstitialAD local = this.interstitialAd;
        if (local != null) {
            if (eventType) {
                local.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                local.sendLossNotification(BidUtils.buildLossInfo(result));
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
    public boolean isReady() {
        // Delegates to AdValidator with the current ad, which is null after onDestroy.
        return AdValidator.isInterstitialValid(this.interstitialAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A throw from destroy is ignored and the field is still cleared, so a second onDestroy
        // does nothing to the ad.
        UnifiedInterstitialAD local = this.interstitialAd;
        if (local != null) {
            try {
                local.destroy();
            } catch (Throwable ignored) {

            }
            this.interstitialAd = null;
        }
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        // Setup and show share one try, so a failure in any listener setter skips the show and
        // reports 993002 to the session.
        try {
            if (getSession().config.extras.isConfirmDialog()) {
                this.interstitialAd.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
            }

            if (this.adType == 2) {
                this.interstitialAd.setRewardListener(new ADRewardListener() {
                    @Override
                    public void onReward(Map<String, Object> map) {
                        InterstitialFullScreenAdapter.this.getSession().reportStart();
                    }
                });
            }
            // This entry receives media callbacks only for pattern type 2, and among them only
            // onVideoError acts.
            if (this.interstitialAd.getAdPatternType() == 2) {
                this.interstitialAd.setMediaListener(this);
            }
            this.interstitialAd.showFullScreenAD(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "showAD error", e);
            ErrorReporter.reportError(e, TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long videoDuration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(AdError adError) {
        // Reports the SDK error first as a bid error and then as a session error.
        getSession().reportBidError(adError.getErrorCode(), adError.getErrorMsg());
        getSession().onError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

    /**
     * adapter3 is set by onAdEntryCreated and nulled on close, so callbacks outside that window do
     * nothing.
     */
    public static final class FullScreenListener extends InterstitialAdapter.AdListener {

        public InterstitialFullScreenAdapter adapter3;

        public FullScreenListener(InterstitialAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onADOpened() {
            InterstitialFullScreenAdapter local = this.adapter3;
            if (local != null) {
                local.getSession().expose();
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
            InterstitialFullScreenAdapter local = this.adapter3;
            if (local != null) {
                local.getSession().reportClick();
            }
        }

        @Override
        public void onADClosed() {
            InterstitialFullScreenAdapter local = this.adapter3;
            if (local != null) {
                // Types other than 2 report reward start on close, since type 2 reported it in
                // onReward. Example: type 1 closing gives reportStart then reportRewardClose; type
                // 2 closing gives reportRewardClose only.
                if (local.adType != 2) {
                    this.adapter3.getSession().reportStart();
                }
                this.adapter3.getSession().reportRewardClose();
                this.adapter3 = null;
            }
        }

        @Override
        public void onAdEntryCreated(AdResponseHandler entry) {
            this.adapter3 = (InterstitialFullScreenAdapter) entry;
        }
    }

}
