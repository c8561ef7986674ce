/*
 * Wraps one loaded RewardVideoAD as an AbstractRewardedAd item, used for adType 1. The constructor
 * records the SDK's request_id as placementId. Bid wins and losses go back to the SDK, and doShow
 * starts display. The nested listener receives this wrapper via onAdapterReady and forwards SDK
 * events to its session. The reward event is reported as a session start. The listener forgets the
 * wrapper on close, so any callback after that is ignored.
 */
package com.zj.zjsdkplug.internal.reward9;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.gdtsupport.AdValidator;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class GdtRewardVideoSecondary extends AbstractRewardedAd {
    public static final String AD_CODE = "-1022";
    public RewardVideoAD rewardVideoAD;

    public GdtRewardVideoSecondary(RewardVideoAD rewardVideoAD) {
        this.rewardVideoAD = rewardVideoAD;
        // If the extra map or request_id is absent, or reading it throws, placementId stays at its
        // inherited value.
        try {
            Map<String, Object> map = this.rewardVideoAD.getExtraInfo();
            if (map != null) {
                Object id = map.get("request_id");
                if (id != null) {
                    this.placementId = id.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the ad cleared, bid notices are skipped and getEcpm2 yields 0.
        rewardVideoAD = null;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
        if (this.rewardVideoAD != null) {
            if (isWin) {
                // The BidResult is turned into SDK win or loss info by BidUtils.
                this.rewardVideoAD.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                this.rewardVideoAD.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (this.rewardVideoAD != null) {
            try {
                return this.rewardVideoAD.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(AD_CODE, "getECPM error", e);
            }
        }
        // Returned when the ad was destroyed or getECPM failed.
        return 0;
    }

    @Override
    public boolean isReady() {
        return AdValidator.isRewardValid(this.rewardVideoAD);
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // The confirm listener must be set before showAD to apply to this display. Throws,
            // such as from a null ad after onDestroy, are logged and reported as 993002.
            if (this.getSession().config.extras.isConfirmDialog()) {
                this.rewardVideoAD.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
            }
            rewardVideoAD.showAD();
        } catch (Throwable error) {
            Logger.errorWithStack(AD_CODE, "showAD error", error);
            ErrorReporter.reportError(error, AD_CODE + "_", this.getSession(), ErrorCodes.errorCode993002);
        }
    }

    public static final class GdtRewardVideoSecondaryListener extends RewardVideoAdapter.RewardAdListener {
        /**
         * Set by onAdapterReady when createAdapter builds the item, and reset to null on close.
         */
        public GdtRewardVideoSecondary secondary;

        public GdtRewardVideoSecondaryListener(RewardVideoAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onAdapterReady(AdResponseHandler item) {
            this.secondary = (GdtRewardVideoSecondary) item;
        }

        @Override
        public void onADExpose() {
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (secondary != null) {
                // Unlike the adType 2 and 3 wrapper, the reward callback reports a start on the
                // session, and the map is unused.
                secondary.getSession().reportStart();
            }
        }

        @Override
        public void onADClick() {
            if (secondary != null) {
                secondary.getSession().reportClick();
            }
        }

        @Override
        public void onVideoComplete() {
            if (secondary != null) {
                // Completion of the video is reported as a session pause.
                secondary.getSession().onPause();
            }
        }

        @Override
        public void onADClose() {
            if (secondary != null) {
                secondary.getSession().reportRewardClose();
                // After close, every other callback finds null and does nothing.
                secondary = null;
            }
        }

        @Override
        public void onADShow() {
            if (secondary != null) {
                secondary.getSession().expose();
            }
        }

        @Override
        public void onError(AdError error) {
            // During loading, the base listener reports the error to the loader. After the loader
            // reference is dropped on caching, the error is sent to the session as a bid error and
            // then a session error.
            if (adapter != null) {
                super.onError(error);
            } else if (secondary != null) {
                secondary.getSession().reportBidError(error.getErrorCode(), error.getErrorMsg());
                secondary.getSession().onError(error.getErrorCode(), error.getErrorMsg());
            }
        }
    }
}
