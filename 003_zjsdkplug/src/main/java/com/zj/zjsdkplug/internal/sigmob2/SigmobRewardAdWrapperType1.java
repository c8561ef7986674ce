/*
 * Wraps a loaded Sigmob reward video ad as a rewarded ad for ad type 1 and passes Sigmob playback
 * events on to its session. The loader creates the nested callback before loading. On load success
 * it builds this wrapper and binds it through setWrapper, and then start, end, click, error, close
 * and reward events reach the wrapper's session until close unbinds it. Unlike
 * SigmobRewardAdWrapper, a granted reward is reported as reportStart on the session rather than
 * through a reward listener, and play end calls onPause on the session. onDestroy releases the
 * Sigmob ad and empties the wrapper.
 */
package com.zj.zjsdkplug.internal.sigmob2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public
class SigmobRewardAdWrapperType1 extends AbstractRewardedAd {
    public static final String errorTag = "-1062";

    public WindRewardVideoAd rewardVideoAd;

    public SigmobRewardAdWrapperType1(WindRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        try {
            // If reading the ad id from the metadata throws, placementId keeps the value it
            // already had.
            placementId = rewardVideoAd.getWindAdMetaData().getAdId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardVideoAd != null) {
            try {
                rewardVideoAd.destroy();
            } catch (Throwable ignored) {
            }
            // After this, isReady returns false, getEcpm2 returns 0, dispatchEvent does nothing
            // and a repeated onDestroy skips destroy.
            rewardVideoAd = null;
        }
    }

    @Override
    public void doShow(@NonNull Activity currentActivity) {
        try {
            rewardVideoAd.show(null);
        } catch (Throwable error) {
            Logger.errorWithStack(errorTag, "show error", error);
            ErrorReporter.reportError(error, errorTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
        if (rewardVideoAd != null) {
            if (isWin) {
                rewardVideoAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(result));
                // The winner's bid price is set to the second-ranked eCPM, after the win info is
                // sent.
                rewardVideoAd.setBidEcpm(result.secondEcpm);
            } else {
                rewardVideoAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (rewardVideoAd != null) {
            try {
                // The eCPM string must hold a whole number: "80" gives 80, while a decimal or null
                // string throws, is logged and yields 0.
                ecpm = Integer.parseInt(rewardVideoAd.getEcpm());
            } catch (Throwable error) {
                Logger.errorWithStack(errorTag, "getECPM error", error);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    public static final class SigmobRewardCallbackType1 extends SigmobRewardVideoLoader.RewardLoadListener {
        /**
         * Bound on load success and cleared on close, so it is null outside that span and each
         * handler checks it first.
         */
        public SigmobRewardAdWrapperType1 wrapper;

        public SigmobRewardCallbackType1(SigmobRewardVideoLoader loader) {
            super(loader);
        }

        @Override
        public void setWrapper(AdResponseHandler wrapper) {
            // Safe for this callback because the loader creates both it and
            // SigmobRewardAdWrapperType1 only for ad type 1.
            this.wrapper = (SigmobRewardAdWrapperType1) wrapper;
        }

        @Override
        public void onRewardAdPlayStart(String placementId) {
            if (wrapper != null) {
                wrapper.getSession().expose();
            }
        }

        @Override
        public void onRewardAdPlayEnd(String placementId) {
            if (wrapper != null) {
                // The end of playback is reported to the session as a pause.
                wrapper.getSession().onPause();
            }
        }

        @Override
        public void onRewardAdClicked(String placementId) {
            if (wrapper != null) {
                wrapper.getSession().reportClick();
            }
        }

        @Override
        public void onRewardAdPlayError(WindAdError error, String placementId) {
            if (wrapper != null) {
                wrapper.getSession().reportBidError(error.getErrorCode(), error.getMessage());
                // The Sigmob error code and message are reported both as a bid error and as a
                // session error.
                wrapper.getSession().onError(error.getErrorCode(), error.getMessage());
            }
        }

        @Override
        public void onRewardAdClosed(String placementId) {
            if (wrapper != null) {
                wrapper.getSession().reportRewardClose();
                // Unbinding here makes any later reward or play event on this callback a no-op.
                wrapper = null;
            }
        }

        @Override
        public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String placementId) {
            if (wrapper == null) {
                return;
            }
            // A null reward info counts as granted, and only an explicit false from isReward stops
            // the report.
            if (windRewardInfo != null && !windRewardInfo.isReward()) {
                return;
            }
            wrapper.getSession().reportStart();
        }
    }
}
