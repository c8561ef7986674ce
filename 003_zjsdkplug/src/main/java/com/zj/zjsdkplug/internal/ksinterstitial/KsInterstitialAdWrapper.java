/*
 * Wraps one loaded Kuaishou interstitial ad for the interstitial pipeline. The constructor copies
 * the ad's "llsid" media extra into placementId. dispatchEvent returns the bidding outcome to the
 * ad, and doShow registers this object as the interaction listener before showing. SDK callbacks
 * then reach the session from getSession(): a show becomes expose, a click becomes reportClick, a
 * close becomes reportRewardClose, and a video error becomes a bid error plus a session error. A
 * lost bid keeps its failure report in exposureFailure so that load and release can send it again
 * with the show or click flag set.
 */
package com.zj.zjsdkplug.internal.ksinterstitial;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class KsInterstitialAdWrapper extends AbstractInterstitialAd implements KsInterstitialAd.AdInteractionListener,
        AdLifecycleCallback {
    public static final String ERROR_CODE = "-2011";

    // 竞败上报
    public KsInterstitialAd ksAd;
    /**
     * Set only when dispatchEvent reports a lost bid: first is the code and second the
     * AdExposureFailedReason for reportAdExposureFailed. It stays null after a win, so load and
     * release send nothing.
     */
    public Pair<Integer, Object> exposureFailure;

    public KsInterstitialAdWrapper(KsInterstitialAd ksAd) {
        this.ksAd = ksAd;
        try {
            // Any failure while reading the extras is swallowed, and placementId keeps the value
            // the superclass gave it.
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
                // On a win the ad's own eCPM is reported together with the second price from the
                // bid result.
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
            // This marks the stored reason as shown and sends it again. The flag is set on the
            // same object that release later sends, so a click report after load carries both
            // flags.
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
    public void doShow(Activity activity) {
        try {
            // The listener must be set before showInterstitialAd, so that the show, click and
            // close callbacks of this showing reach the session.
            ksAd.setAdInteractionListener(this);
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(getSession().isEnabled());
            // An orientation value of 2 turns on landscape. A failure while reading the
            // orientation is ignored, and the builder keeps its default.
            try {
                builder.showLandscape(getSession().getOrientation() == 2);
            } catch (Throwable ignored) {
            }
            ksAd.showInterstitialAd(activity, builder.build());
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_CODE, "showInterstitialAd error", e);
            // Any failure while setting up or showing is logged and reported to the session as
            // errorCode993002 instead of being thrown to the caller.
            ErrorReporter.reportError(e, "-2011_", getSession(), ErrorCodes.errorCode993002);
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
        // Returns 0 when the ad has been released or reading its eCPM throws.
        return 0;
    }

    @Override
    public void release() {
        if (exposureFailure != null && ksAd != null) {
            // This marks the stored reason as clicked and sends it again. A show flag that load
            // set earlier is still on the object.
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
        // Dropping the reference makes isReady false and turns the guarded report methods into
        // no-ops.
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
        // The extra code goes to reportBidError with the fixed code -9999, and both codes are
        // joined for the session error; for example, code 1 and extra 2 give
        // "onVideoPlayError:1|2".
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
        getSession().reportRewardClose();
    }
}
