/*
 * Wraps a loaded SDM rewarded video for the interstitial-style flow. Its playback events go to the
 * session from getSession, but the reward goes to the inherited rewardListener. The constructor
 * points the ad's listener at this wrapper, so playback callbacks reach it instead of the loader.
 * getEcpm2 and dispatchEvent connect the ad to bidding, using prices in RMB cents. onDestroy
 * removes the listener before destroying the ad. Apart from how the reward is delivered, the flow
 * matches the session-based rewarded wrapper.
 */
package com.zj.zjsdkplug.internal.v3;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.smartdigimkt.sdk.api.AdError;
import com.smartdigimkt.sdk.api.SDMAdConst;
import com.smartdigimkt.sdk.api.format.SDMLossInfo;
import com.smartdigimkt.sdk.api.format.SDMRewardVideoListener;
import com.smartdigimkt.sdk.api.format.SDMRewardedVideoAd;
import com.smartdigimkt.sdk.api.format.SDMWinInfo;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Rewarded video that passes the reward to the reward listener.
 */
public class SdmRewardVideoWrapper extends AbstractInterstitialAd implements SDMRewardVideoListener {
    public static final String ERROR_CODE = "-1275";
    /**
     * Null after onDestroy; getEcpm2, dispatchEvent and isReady all check it first.
     */
    public SDMRewardedVideoAd rewardedVideoAd;

    public SdmRewardVideoWrapper(SDMRewardedVideoAd rewardedVideoAd) {
        this.rewardedVideoAd = rewardedVideoAd;
        // Replacing the loader as listener routes every later playback event for this ad to this
        // wrapper.
        this.rewardedVideoAd.setListener(this);
    }

    @Override
    public int getEcpm2() {
        if (rewardedVideoAd != null) {
            try {
                // The eCPM is read in RMB cents and truncated to int, for example 99.9 becomes 99;
                // any failure is logged and gives 0.
                return (int) rewardedVideoAd.getSDMAd().getEcpmInfo().getEcpm(SDMAdConst.CURRENCY.RMB_CENT);
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult event) {
        if (rewardedVideoAd != null) {
            if (win) {
                // A win tells the SDK the winning price from the bid result, in RMB cents.
                rewardedVideoAd.notifyWin(new SDMWinInfo(BidUtils.getWinPrice(event), SDMAdConst.CURRENCY.RMB_CENT));
            } else {
                // A loss passes the loss info built from the bid result, cast to the SDK's own
                // type.
                rewardedVideoAd.notifyLoss((SDMLossInfo) BidUtils.createLossInfo(event));
            }
        }
    }

    @Override
    public void onAdLoaded() {
        // nop
    }

    @Override
    public void onAdLoadFail(AdError adError) {
        // nop
    }

    @Override
    public void onAdPlayStart() {
        // The start of playback is counted as the exposure.
        getSession().expose();
    }

    @Override
    public void onDeeplinkCallback(boolean loadSuccess) {
        // nop
    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    @Override
    public void onAdPlayEnd() {
        // nop
    }

    @Override
    public void onAdPlayFailed(AdError adError) {
        int c;
        try {
            // For example, "3005" becomes 3005, while a null or non-numeric code falls back to
            // 271000.
            c = Integer.parseInt(adError.getCode());
        } catch (Throwable ignore) {
            // ignore
            c = 271000;
        }
        getSession().onError(c, adError.getMessage());
    }

    @Override
    public void onAdReward() {
        // The reward is delivered only when a reward listener has been set, and no reward details
        // are passed with it.
        if (rewardListener != null) {
            rewardListener.onRewardVerify(null);
        }
    }

    @Override
    public void onAdClose() {
        // Closing the video is reported to the session as a close.
        getSession().reportRewardClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardedVideoAd != null) {
            try {
                // The listener is removed before destroy so that no callback reaches this wrapper
                // during teardown.
                rewardedVideoAd.setListener(null);
                rewardedVideoAd.destroy();
            } catch (Throwable ignore) {
                // ignore
            }
            rewardedVideoAd = null;
        }
    }

    @Override
    public boolean isReady() {
        // Ready only while the ad exists and the SDK itself reports it ready.
        return rewardedVideoAd != null && rewardedVideoAd.isAdReady();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            // A show failure is logged and reported to the session as an error instead of being
            // thrown.
            rewardedVideoAd.show(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "show error", e);
            ErrorReporter.reportError(e, "-1275_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
