/*
 * Wraps a loaded Kuaishou full-screen video ad as a rewarded ad. dispatchEvent reports the bid
 * outcome and, on a loss, keeps the failure in exposureFailure. load and release report that
 * stored failure again, marked as shown or clicked, and do nothing after a win. doShow plays the
 * ad in the given activity with this object as the listener. The SDK callbacks map to session
 * reports: dismiss reports start then reward close, skip reports an error, and play end pauses.
 */
package com.zj.zjsdkplug.internal.kuaishou2;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class KsRewardFullScreenAd extends AbstractRewardedAd implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, AdLifecycleCallback {
    public static final String ERROR_TAG = "-3012";
    public Pair<Integer, Object> exposureFailure;
    public KsFullScreenVideoAd ksAd;

    public KsRewardFullScreenAd(KsFullScreenVideoAd ksAd) {
        this.ksAd = ksAd;
        try {
            // An llsid in the media extra info is copied into placementId. A missing map or key,
            // or a thrown error, leaves it unchanged.
            Map map = ksAd.getMediaExtraInfo();
            Object val;
            if (map != null && ((val = map.get("llsid")) != null)) {
                this.placementId = val.toString();
            }
        } catch (Throwable th) {
            //ignored
        }
    }

    @Override public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        if (ksAd != null) {
            if (isWin) {
                // A win passes this ad's eCPM and the bid result's secondEcpm to the SDK.
                ksAd.setBidEcpm(ksAd.getECPM(), bidResult.secondEcpm);
            } else {
                // A loss builds the code-and-reason pair, reports it at once and keeps it for load
                // and release.
                exposureFailure = BidUtils.createExposureFailure(bidResult);
                ksAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            }
        }
    }

    @Override public void load() {
        if (exposureFailure != null && ksAd != null) {
            try {
                AdExposureFailedReason reason = (AdExposureFailedReason) exposureFailure.second;
                reason.setIsShow(1);
                ksAd.reportAdExposureFailed(exposureFailure.first, reason);
            } catch (Throwable th) {
                Logger.warnWithStack(ERROR_TAG, "reportAdExposureFailed error", th);
            }
        }
    }

    @Override public int getEcpm2() {
        int ret = 0;
        if (ksAd != null) {
            try {
                ret = ksAd.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", e);
            }
        }
        return ret;
    }

    @Override public void release() {
        if (exposureFailure != null && ksAd != null) {
            try {
                AdExposureFailedReason reason = (AdExposureFailedReason) exposureFailure.second;
                // The stored reason is marked as clicked before it is reported again.
                reason.setIsClick(1);
                ksAd.reportAdExposureFailed(exposureFailure.first, reason);
            } catch (Throwable th) {
                Logger.warnWithStack(ERROR_TAG, "reportAdExposureFailed error", th);
            }
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        this.ksAd = null;
    }

    @Override public boolean isReady() {
        // Ready only while the SDK ad is held and the SDK reports it enabled.
        return ksAd != null && ksAd.isAdEnable();
    }

    @Override public void doShow(@NonNull Activity activity) {
        try {
            // Registers for callbacks before showing. A null ksAd after onDestroy throws here and
            // is reported as 993002.
            ksAd.setFullScreenVideoAdInteractionListener(this);

            // Sound follows the session's enabled flag. Landscape is chosen only when the session
            // orientation is landscape.
            KsVideoPlayConfig.Builder videoPlayConfig = new KsVideoPlayConfig.Builder().videoSoundEnable(getSession().isEnabled());
            try {
                boolean landscape = getSession().getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
                videoPlayConfig.showLandscape(landscape);
            } catch (Throwable ignored) {
            }

            ksAd.showFullScreenVideoAd(activity, videoPlayConfig.build());
        } catch (Throwable th) {
            Logger.errorWithStack(ERROR_TAG, "showFullScreenVideoAd error", th);
            ErrorReporter.reportError(th, ERROR_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }

    @Override public void onAdClicked() {
        getSession().reportClick();
    }

    @Override public void onPageDismiss() {
        // Start is reported before the reward close on every dismiss.
        getSession().reportStart();
        getSession().reportRewardClose();
    }

    @Override public void onSkippedVideo() {
        getSession().reportError();
    }

    @Override public void onVideoPlayError(int what, int extra) {
        // A play error is sent both as bid error -9999 carrying the extra code and as session
        // error 993006, with both codes joined by a pipe.
        getSession().reportBidError(-9999, Integer.toString(extra));
        getSession().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + what + "|" + extra);
    }

    @Override public void onVideoPlayEnd() {
        getSession().onPause();
    }

    @Override public void onVideoPlayStart() {
        getSession().expose();
    }

}
