/*
 * Wraps a loaded RewardedVideoAd for adType 2 or 3 as an ad built on AbstractInterstitialAd, and
 * holds the listener that forwards playback events. The loader's listener receives this adapter
 * through handleAdapter. It maps shown, click, play error and close to the session's expose,
 * reportClick, onError and reportRewardClose, and sends the reward to rewardListener. isReady,
 * getEcpm2, dispatchEvent and doShow all act on the one held ad, which onDestroy destroys and
 * nulls.
 */
package com.zj.zjsdkplug.internal.reward8;

import androidx.annotation.NonNull;

import com.beizi.fusion.RewardedVideoAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import android.app.Activity;

public class RewardVideoAdapterA extends AbstractInterstitialAd {
    public static final String logTag = "-1151";

    public RewardedVideoAd ad;

    public static final class Listener extends RewardVideoAdapter.RewardAdListener2 {
        public RewardVideoAdapterA adapter;

        public Listener(RewardVideoAdapter owner) {
            super(owner);
        }

        @Override
        public void handleAdapter(AdResponseHandler adapter) {
            // The cast holds because createAdapter builds RewardVideoAdapterA for the same adType
            // that chose this listener.
            this.adapter = (RewardVideoAdapterA) adapter;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            if (adapter != null) {
                adapter.getSession().reportRewardClose();
                // After close the adapter is dropped, so any later callback from the same ad
                // reaches no session.
                adapter = null;
            }
        }

        /**
         * Completion is not forwarded for this ad type.
         */
        @Override
        public void onRewardedVideoComplete() {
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
            // The reward goes to the adapter's rewardListener rather than the session, and only
            // when one is set.
            if (adapter != null && adapter.rewardListener != null) {
                adapter.rewardListener.onRewardVerify(null);
            }
        }
    }


    public RewardVideoAdapterA(RewardedVideoAd ad) {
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
        // Returns 0 when the ad is gone or getECPM throws, so callers get a number rather than an
        // exception.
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
        // sending are swallowed here.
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
