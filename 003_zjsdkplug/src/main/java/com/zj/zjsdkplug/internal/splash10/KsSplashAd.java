/*
 * Wraps one loaded splash ad from the ad SDK, places its view into a container, and turns the
 * SDK's interaction callbacks into reports on the plugin's ad data. Bid results arrive through
 * dispatchEvent. A win sets the bid price on the SDK ad; a loss builds an exposure-failure pair
 * and reports it at once. load and release report that stored pair again with the show or click
 * flag set. onDestroy clears the SDK ad, after which isReady is false and getEcpm2 returns 0.
 */
package com.zj.zjsdkplug.internal.splash10;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class KsSplashAd extends BaseSplashAd implements KsSplashScreenAd.SplashScreenAdInteractionListener,
        AdLifecycleCallback {
    public static final String ERROR_CODE = "-0011";

    public KsSplashScreenAd splashAd;
    /**
     * Null until a lost bid in dispatchEvent. It holds the code and reason object that load and
     * release report again.
     */
    public Pair<Integer, Object> exposureFailure;

    public KsSplashAd(KsSplashScreenAd ksSplashScreenAd) {
        splashAd = ksSplashScreenAd;
        try {
            Map<String, Object> map = ksSplashScreenAd.getMediaExtraInfo();
            if (map != null) {
                // The llsid entry becomes requestId. A missing map or key, or a throwing call,
                // leaves it unchanged.
                Object v = map.get("llsid");
                if (v != null) {
                    requestId = v.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onAdShowStart() {
        getAdData().expose();
    }

    @Override
    public void onAdClicked() {
        getAdData().reportClick();
    }

    @Override
    public void onAdShowError(int error, String msg) {
        // A show error is reported both as a bid error and as a general error on the ad data.
        getAdData().reportBidError(error, msg);
        getAdData().onError(error, msg);
    }

    @Override
    public void onAdShowEnd() {
        // Both the normal end of the splash and a skip are reported as a close.
        getAdData().reportRewardClose();
    }

    @Override
    public void onSkippedAd() {
        getAdData().reportRewardClose();
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void onDownloadTipsDialogCancel() {
    }

    @Override
    public boolean isReady() {
        KsSplashScreenAd ad = splashAd;
        // Ready only while the SDK ad is still held and the SDK reports it enabled.
        return ad != null && ad.isAdEnable();
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        try {
            // Existing children are removed so the splash view fills the container alone, at full
            // width and height.
            container.removeAllViews();
            // The view is built with the application context from AdContext, not the container's
            // context, and this object receives its interaction callbacks.
            container.addView(splashAd.getView(AdContext.AppSettingsHolder.ContextProvider.getContext(), this)
                    , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable ex) {
            Logger.errorWithStack(ERROR_CODE, "getView error", ex);
            ErrorReporter.reportError(ex, ERROR_CODE + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void dispatchEvent(boolean isSuccess, @NonNull BidResult res) {
        KsSplashScreenAd ksSplashScreenAd = this.splashAd;
        if (ksSplashScreenAd != null) {
            if (isSuccess) {
                // On a win, the ad's own eCPM is sent as the price together with the second price
                // from the bid result.
                ksSplashScreenAd.setBidEcpm(ksSplashScreenAd.getECPM(), res.secondEcpm);
            } else {
                exposureFailure = BidUtils.createExposureFailure(res);
                splashAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            }
        }
    }

    // the ad that won the bid was shown
    @Override
    public void load() {
        if (exposureFailure != null && splashAd != null) {
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsShow(1);
                splashAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable ex) {
                Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", ex);
            }
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        KsSplashScreenAd ksSplashScreenAd = this.splashAd;
        if (ksSplashScreenAd != null) {
            try {
                // If getECPM throws, the error is logged and 0 is returned, the same value as for
                // a destroyed ad.
                ecpm = ksSplashScreenAd.getECPM();
            } catch (Throwable ex) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", ex);
            }
        }
        return ecpm;
    }

    // the ad that won the bid was clicked
    @Override
    public void release() {
        if (exposureFailure != null && splashAd != null) {
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsClick(1);
                splashAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable ex) {
                Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", ex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        splashAd = null;
    }
}
