/*
 * Wraps one loaded Kuaishou interstitial ad as a rewarded-style ad, because the class extends
 * AbstractRewardedAd. The flow matches the plain interstitial wrapper: the constructor takes
 * "llsid" as placementId, dispatchEvent reports a win price or a loss, and doShow sets this object
 * as listener and shows the ad. The difference is at close, where the session gets reportStart
 * followed by reportRewardClose. A lost bid's report is kept in exposureFailure and sent again
 * from load with the show flag and from release with the click flag. Clearing ksAd in onDestroy
 * ends readiness and all guarded reporting.
 */
package com.zj.zjsdkplug.internal.ksinterstitial;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class KsInterstitialAdWrapperV2 extends AbstractRewardedAd implements KsInterstitialAd.AdInteractionListener,
        AdLifecycleCallback {
    public static final String ERROR_CODE = "-2012";

    // 竞败上报
    public KsInterstitialAd ksAd;
    /**
     * Holds the code and the AdExposureFailedReason built from a losing BidResult. It stays null
     * when the bid was won or never dispatched.
     */
    public Pair<Integer, Object> exposureFailure;

    public KsInterstitialAdWrapperV2(KsInterstitialAd ksAd) {
        this.ksAd = ksAd;
        try {
            // A missing map or a missing "llsid" entry leaves placementId unchanged, and any
            // exception is ignored.
            Map<String, Object> mediaExtraInfo = ksAd.getMediaExtraInfo();
            Object tag = mediaExtraInfo == null ? null : mediaExtraInfo.get("llsid");
            if (tag != null) {
                super.placementId = tag.toString();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
        if (ksAd != null) {
            if (isWin) {
                // A winning bid passes the ad's own eCPM and the runner-up price result.secondEcpm
                // back to the ad.
                ksAd.setBidEcpm(ksAd.getECPM(), result.secondEcpm);
            } else {
                exposureFailure = BidUtils.createExposureFailure(result);
                ksAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            }
        }
    }

    @Override
    public void load() {
        if (exposureFailure != null && ksAd != null) {
            // The reason object is changed in place before being sent again. Later reports from
            // release therefore carry the show flag too.
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsShow(1);
                ksAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable t) {
                Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", t);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ksAd != null;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // Registering first makes sure the callbacks for this showing, including onAdClosed,
            // are delivered to this wrapper.
            ksAd.setAdInteractionListener(this);
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(getSession().isEnabled());
            try {
                // Only orientation 2 selects landscape. If reading the orientation fails, the
                // builder's own default is used.
                builder.showLandscape(getSession().getOrientation() == 2);
            } catch (Throwable ignored) {
            }
            ksAd.showInterstitialAd(activity, builder.build());
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "showInterstitialAd error", e);
            // A show failure, including a null ksAd after onDestroy, is logged and reported as
            // errorCode993002 with the "-2012_" prefix.
            ErrorReporter.reportError(e, "-2012_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public int getEcpm2() {
        if (ksAd != null) {
            try {
                return ksAd.getECPM();
            } catch (Throwable t) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", t);
            }
        }
        // Reached when ksAd is null or getECPM throws, so callers see an eCPM of 0.
        return 0;
    }

    @Override
    public void release() {
        if (exposureFailure != null && ksAd != null) {
            // The click flag is added to the same stored reason before it is sent again.
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsClick(1);
                ksAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable t) {
                Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", t);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, isReady is false and load, release and getEcpm2 skip the ad.
        ksAd = null;
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // Reports -9999 with the extra code as a bid error, then a session error whose message
        // joins code and extra, for example "onVideoPlayError:5|0".
        getSession().reportBidError(-9999, Integer.toString(extra));
        getSession().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + code + "|" + extra);
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onSkippedAd() {
    }

    @Override
    public void onAdClosed() {
        // The session receives reportStart before reportRewardClose on close.
        getSession().reportStart();
        getSession().reportRewardClose();
    }
}
