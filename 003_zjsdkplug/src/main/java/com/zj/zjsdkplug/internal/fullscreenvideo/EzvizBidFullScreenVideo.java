/*
 * Wraps a loaded EzvizScreenVideoAd as an interstitial, which the provider builds for adType 2 or
 * 3. doShow moves the SDK listener from the loading provider to this object before showing.
 * Exposure, click, close and error callbacks therefore reach the session returned by getSession().
 * dispatchEvent passes the auction result to the ad's info object, and onDestroy destroys the SDK
 * object and clears the reference.
 */
package com.zj.zjsdkplug.internal.fullscreenvideo;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.screenvideo.EzvizScreenVideoAd;
import com.zj.ada.ys.biz.screenvideo.EzvizScreenVideoAdListener;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class EzvizBidFullScreenVideo extends AbstractInterstitialAd implements EzvizScreenVideoAdListener {
    public static final String adCode = "-2381";
    public EzvizScreenVideoAd screenVideoAd;

    public EzvizBidFullScreenVideo(EzvizScreenVideoAd screenVideoAd) {
        this.screenVideoAd = screenVideoAd;
        try {
            // A non-empty buyer id replaces placementId; an empty id or any error leaves
            // placementId unchanged.
            String tag = screenVideoAd.getBuyerId(null);
            if (StringUtils.isNotEmpty(tag)) {
                placementId = tag;
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isReady() {
        // Requires both a held object and the SDK's own readiness, so it returns false after
        // onDestroy.
        return screenVideoAd != null && screenVideoAd.isAdReady();
    }

    @Override
    public void doShow(Activity activity) {
        try {
            // Replaces the listener given at load time, so these callbacks receive show events
            // instead of the provider's empty ones.
            screenVideoAd.setScreenVideoAdListener(this);
            screenVideoAd.showFullScreenAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(adCode, "showFullScreenAd error", e);
            ErrorReporter.reportError(e, adCode + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public int getEcpm2() {
        int e = 0;
        if (screenVideoAd != null) {
            try {
                EzvizAdInfo info = screenVideoAd.getAdInfo();
                if (info != null) {
                    // The ECPM is cast to int. A destroyed ad, missing info or an exception all
                    // leave 0.
                    e = (int) info.getECPM();
                }
            } catch (Throwable t) {
                Logger.errorWithStack(adCode, "getECPM error", t);
            }
        }
        return e;
    }

    @Override
    public void dispatchEvent(boolean result, @NonNull BidResult bid) {
        if (screenVideoAd != null) {
            EzvizAdInfo adInfo = screenVideoAd.getAdInfo();
            // Nothing is sent when the ad is gone or has no info. A win passes
            // BidUtils.getWinPrice and a loss passes BidUtils.getLossInfo.
            if (adInfo != null) {
                if (result) {
                    adInfo.notifyWin(BidUtils.getWinPrice(bid));
                } else {
                    adInfo.notifyLoss(BidUtils.getLossInfo(bid));
                }
            }
        }
    }

    @Override
    public void onAdLoaded(@Nullable EzvizAdInfo adInfo) {
    }

    @Override
    public void onAdError(@NonNull EzvizAdError error) {
        // type 1: show stage error
        if (error.getErrorType() == 1) {
            // Other error types are ignored here, because load-stage errors reach the provider,
            // which is the listener during loading. The bid error is reported before the session
            // error.
            getSession().reportBidError(error.getErrorCode(), error.getErrorMsg());
            getSession().onError(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(@NonNull EzvizAdError error) {
        // Video errors are reported regardless of type, in the same order: bid error first, then
        // session error.
        getSession().reportBidError(error.getErrorCode(), error.getErrorMsg());
        getSession().onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onAdShow(@Nullable EzvizAdInfo adInfo) {
        getSession().expose();
    }

    @Override
    public void onAdClose(@Nullable EzvizAdInfo adInfo) {
        // Close is forwarded only as reportRewardClose; no reportStart is sent here, unlike the
        // rewarded variant.
        getSession().reportRewardClose();
    }

    @Override
    public void onAdClick(@Nullable EzvizAdInfo adInfo) {
        getSession().reportClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (screenVideoAd != null) {
            try {
                // Errors from destroy are ignored so the reference is still cleared.
                screenVideoAd.destroy();
            } catch (Throwable t) {
            }
            screenVideoAd = null;
        }
    }
}
