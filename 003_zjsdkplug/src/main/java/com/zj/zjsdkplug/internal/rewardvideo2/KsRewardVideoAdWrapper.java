/*
 * Adapts a kwad reward video ad to the interstitial ad base, handling bid reporting, showing and
 * playback callbacks. The constructor copies the ad's "llsid" extra into placementId.
 * dispatchEvent reports the auction result: a win sends the ad's own price with the second price,
 * and a loss builds an exposure failure pair, reports it and keeps it. load and release then
 * report that stored failure again, with isShow and isClick set to 1. doShow registers this object
 * as the interaction listener, so playback callbacks reach the session and the reward listener
 * only after a show.
 */
package com.zj.zjsdkplug.internal.rewardvideo2;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class KsRewardVideoAdWrapper extends AbstractInterstitialAd implements KsRewardVideoAd.RewardAdInteractionListener, AdLifecycleCallback {
    public static final String LOG_TAG = "-1011";
    /**
     * Set only by a lost auction in dispatchEvent; while it stays null, load and release do
     * nothing.
     */
    public Pair<Integer, Object> exposureFailure;
    /**
     * Null after onDestroy; doShow does not check it, so a show after destroy fails inside its try
     * block and is reported.
     */
    public KsRewardVideoAd rewardVideoAd;

    public KsRewardVideoAdWrapper(KsRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
        try {
            // Any failure here, including a null ad, is swallowed and leaves placementId
            // unchanged.
            Map<String, Object> extras = rewardVideoAd.getMediaExtraInfo();
            if (extras != null) {
                Object llsid = extras.get("llsid");
                if (llsid != null) {
                    placementId = llsid.toString();
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void dispatchEvent(boolean isWinner, @NonNull BidResult bidResult) {
        if (rewardVideoAd != null) {
            if (isWinner) {
                // On a win the ad's own ECPM is reported as the bid, together with the
                // second-highest price from the auction.
                rewardVideoAd.setBidEcpm(rewardVideoAd.getECPM(), bidResult.secondEcpm);
                return;
            } else {
                // The pair's first element is passed as the loss code and its second element is
                // cast to AdExposureFailedReason; a different type there throws ClassCastException
                // to the caller.
                this.exposureFailure = BidUtils.createExposureFailure(bidResult);
                rewardVideoAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
                return;
            }
        }
    }

    @Override
    public void load() {
        if (exposureFailure != null && rewardVideoAd != null) {
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsShow(1);
                rewardVideoAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable e) {
                Logger.warnWithStack(LOG_TAG, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (rewardVideoAd != null) {
            try {
                return rewardVideoAd.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        // Returns 0 both after destroy and when getECPM throws.
        return 0;
    }

    @Override
    public void release() {
        if (exposureFailure != null && rewardVideoAd != null) {
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsClick(1);
                rewardVideoAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable e) {
                Logger.warnWithStack(LOG_TAG, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes isReady false and turns the bid and failure reporting into
        // no-ops.
        rewardVideoAd = null;
    }

    @Override
    public void onExtraRewardVerify(int extraRewardType) {
    }

    @Override
    public void onPageDismiss() {
        getSession().reportRewardClose();
    }

    @Override
    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
    }

    @Override
    public void onRewardVerify() {
        // The field is read once into a local so a concurrent clear between the check and the call
        // cannot cause a null dereference.
        ZJRewardListener listener = rewardListener;
        if (listener != null) {
            // The parameterless callback forwards a null payload; the map-taking overload is
            // ignored.
            listener.onRewardVerify(null);
        }
    }

    @Override
    public void onRewardVerify(Map<String, Object> extraInfo) {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // The extra code is reported as the bid error message under the fixed code -9999, then the
        // session error carries both values, for example "onVideoPlayError:3|7".
        getSession().reportBidError(-9999, Integer.toString(extra));
        getSession().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + code + "|" + extra);
    }

    @Override
    public void onVideoPlayStart() {
        // Exposure is counted when playback starts, not when showRewardVideoAd returns.
        getSession().expose();
    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {
    }

    @Override
    public boolean isReady() {
        // Ready only while the wrapper holds the ad and the SDK reports it as enabled.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            // The listener is registered just before showing, so callbacks start only with this
            // show.
            rewardVideoAd.setRewardAdInteractionListener(this);
            KsVideoPlayConfig.Builder config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(getSession().isEnabled());
            try {
                // Landscape is requested only when the session reports landscape; a failure here
                // keeps the builder's default and the show goes on.
                config.showLandscape(getSession().getOrientation() == Configuration.ORIENTATION_LANDSCAPE);
            } catch (Throwable th) {
            }
            rewardVideoAd.showRewardVideoAd(activity, config.build());
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "showRewardVideoAd error", e);
            // A failed show is logged and reported with code 993002 instead of being thrown.
            ErrorReporter.reportError(e, "-1011_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
