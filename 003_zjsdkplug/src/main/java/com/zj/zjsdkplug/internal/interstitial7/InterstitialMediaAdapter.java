/*
 * Display entry shared by loader types 2 and 3: wraps a loaded UnifiedInterstitialAD and shows it
 * windowed or full screen. It reports reward verification, exposure, clicks, close and video
 * errors to its session. MediaListener receives the entry through onAdEntryCreated and maps SDK
 * callbacks to the session, optionally closing the ad right after a click. doShow registers this
 * entry as the media listener and, for type 2, an SDK reward listener that forwards to
 * rewardListener.
 */
package com.zj.zjsdkplug.internal.interstitial7;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.gdtsupport.AdValidator;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class InterstitialMediaAdapter extends AbstractInterstitialAd implements UnifiedInterstitialMediaListener {

    public static final String TAG = "-2021";

    public UnifiedInterstitialAD interstitialAd;

    /**
     * The type argument from createEntry: 0 shows with show(activity), any other value with
     * showFullScreenAD, and 2 also adds a reward listener.
     */
    public final int adType;

    /**
     * The request_id extra goes to placementId when present; a missing value or any Throwable
     * leaves it unset.
     */
    public InterstitialMediaAdapter(UnifiedInterstitialAD ad, int type) {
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
        // true sends a win notice and false a loss notice from the bid result; nothing is sent
        // once the ad is cleared.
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
    public void doShow(@NonNull Activity activity) {
        // One try covers setup and show; any Throwable, including one from a listener setter,
        // skips the remaining steps and reports 993002 to the session.
        try {
            if (getSession().config.extras.isConfirmDialog()) {
                this.interstitialAd.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
            }

            if (this.adType == 2) {
                this.interstitialAd.setRewardListener(new ADRewardListener() {
                    @Override
                    public void onReward(Map<String, Object> map) {
                        // Verification is passed on with null extras; if no rewardListener is set,
                        // the SDK reward is dropped.
                        if (InterstitialMediaAdapter.this.rewardListener != null) {
                            InterstitialMediaAdapter.this.rewardListener.onRewardVerify(null);
                        }
                    }
                });
            }
            // This entry receives media callbacks only for pattern type 2, and among them only
            // onVideoError acts.
            if (this.interstitialAd.getAdPatternType() == 2) {
                this.interstitialAd.setMediaListener(this);
            }
            // Example: type 0 calls the windowed show, while types 2 and 3 call showFullScreenAD.
            if (this.adType == 0) {
                this.interstitialAd.show(activity);
            } else {
                this.interstitialAd.showFullScreenAD(activity);
            }

        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "showAD error", e);
            ErrorReporter.reportError(e, TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A throw from destroy is ignored and the field is still cleared, so a repeated call does
        // nothing to the ad.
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
     * adapter2 holds the entry from onAdEntryCreated until the first close; callbacks outside that
     * window do nothing.
     */
    public static final class MediaListener extends InterstitialAdapter.AdListener {

        public InterstitialMediaAdapter adapter2;

        public MediaListener(InterstitialAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onADOpened() {
            InterstitialMediaAdapter local = this.adapter2;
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
            InterstitialMediaAdapter local = this.adapter2;
            if (local != null) {
                local.getSession().reportClick();
                try {
                    // When the session config asks for click-to-close, the ad is closed right
                    // after the click is reported; a throw there is only logged, and the click
                    // stays reported.
                    if (AdConfigUtil.isClickToClose(this.adapter2.getSession().config)) {
                        this.adapter2.interstitialAd.close();
                    }
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
            }
        }

        @Override
        public void onADClosed() {
            InterstitialMediaAdapter local = this.adapter2;
            // The close is reported without any reward call, because rewards here come only from
            // the SDK reward listener set in doShow.
            if (local != null) {
                local.getSession().reportRewardClose();
                this.adapter2 = null;
            }
        }

        @Override
        public void onAdEntryCreated(AdResponseHandler entry) {
            this.adapter2 = (InterstitialMediaAdapter) entry;
        }


    }

}
