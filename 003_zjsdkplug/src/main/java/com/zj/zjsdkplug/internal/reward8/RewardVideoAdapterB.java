/*
 * Wraps a loaded RewardedVideoAd for adType 1 as an ad built on AbstractRewardedAd, and holds the
 * listener that forwards the ad's playback events to this adapter's session. Apart from the base
 * class and log tag, it differs from RewardVideoAdapterA only in its listener. Here completion
 * calls onPause on the session, and the reward calls reportStart, where RewardVideoAdapterA
 * ignores completion and sends the reward to rewardListener. Display, readiness, price, bid
 * notification and teardown all work on the single held ad.
 */
package com.zj.zjsdkplug.internal.reward8;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.beizi.fusion.RewardedVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class RewardVideoAdapterB extends AbstractRewardedAd {
    public static final String logTag = "-1152";

    public RewardedVideoAd ad;

    public static final class Listener extends RewardVideoAdapter.RewardAdListener2 {
        public RewardVideoAdapterB adapter;

        public Listener(RewardVideoAdapter owner) {
            super(owner);
        }

        @Override
        public void handleAdapter(AdResponseHandler adapter) {
            // The cast holds because createAdapter builds RewardVideoAdapterB for adType 1, the
            // same type that chose this listener.
            this.adapter = (RewardVideoAdapterB) adapter;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (adapter != null) {
                adapter.getSession().reportRewardClose();
                // After close the adapter is dropped, so any later callback from the same ad is
                // ignored.
                adapter = null;
            }
        }

        @Override
        public void onRewardedVideoComplete() {
            if (adapter != null) {
                adapter.getSession().onPause();
            }
        }

        @Override
        public void onRewardedVideoPlayError() {
            if (adapter != null) {
                adapter.getSession().onError(ErrorCodes.errorCode993001, "onRewardedVideoPlayError");
            }
        }

        @Override
        public void onRewardedVideoAdShown() {
            if (adapter != null) {
                adapter.getSession().expose();
            }
        }

        @Override
        public void onRewardedVideoClick() {
            if (adapter != null) {
                adapter.getSession().reportClick();
            }
        }

        @Override
        public void onRewarded() {
            if (adapter != null) {
                // The reward is reported through the session's reportStart; no reward listener is
                // called on this path.
                adapter.getSession().reportStart();
            }
        }
    }


    public RewardVideoAdapterB(RewardedVideoAd ad) {
        this.ad = ad;
        try {
            // placementId takes the ad's custom extra JSON; if that call throws, placementId is
            // left as it was.
            super.placementId = ad.getCustomExtraJsonData();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            ad = null;
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad is gone or getECPM throws, after logging the error under this
        // class's tag.
        int ecpm = 0;
        if (ad != null) {
            try {
                ecpm = ad.getECPM();
            } catch (Throwable err) {
                Logger.errorWithStack(logTag, "getECPM error", err);
            }
        }
        return ecpm;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult out) throws Throwable {
        // Win or loss info is built from the bid result inside the try, so failures in building or
        // sending are swallowed.
        if (ad != null) {
            try {
                if (win) {
                    ad.sendWinNotificationWithInfo(BidUtils.buildWinInfo(out));
                } else {
                    ad.sendLossNotificationWithInfo(BidUtils.buildLossInfo(out));
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean isReady() {
        // Ready only while the ad is still held and the network reports it loaded.
        return ad != null && ad.isLoaded();
    }

    @Override
    public void doShow(@NonNull Activity ctx) {
        // Show failures are logged and reported to the session as 993002; a null ad after
        // onDestroy also ends up here as a caught exception.
        try {
            ad.showAd(ctx);
        } catch (Throwable err) {
            Logger.errorWithStack(logTag, "showAd error", err);
            ErrorReporter.reportError(err, logTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
