/*
 * Wraps a DSP SDK native ad as a full-screen movie-style ad. doShow builds a NativeAdView, fills
 * it with the ad's source, title, description and either its video or its image, binds the
 * clickable views and attaches the view to the container. The SDK's interaction and video
 * callbacks come back to this object, which reports exposure, clicks and errors to the session and
 * drives the view's countdown. dispatchEvent forwards the bid outcome and keeps any failure
 * reason, which load and release resend with the exposure or click flag set.
 */
package com.zj.zjsdkplug.internal.dspnative;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.nativeview.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Collections;

public class DspBiddingNativeAd extends AbstractMovieAd implements AdLifecycleCallback, DspNativeAd.InteractionListener, DspNativeAd.VideoListener {
    public static final String ERROR_TAG = "-7105";
    public DspNativeAd nativeAd;
    public final boolean isVideo;
    public NativeAdView adView;
    public BidFailedReason bidFailedReason;

    public DspBiddingNativeAd(@NonNull DspNativeAd ad) {
        this.nativeAd = ad;
        // Material type 3 is the only value treated as video. It decides whether doShow binds a
        // video or shows an image, and whether onNativeAdShow starts the countdown.
        this.isVideo = nativeAd.getMaterialType() == 3;
        try {
            // If the request id can't be read, the failure is ignored and placementId keeps
            // whatever value the superclass gave it.
            super.placementId = nativeAd.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean isReady() {
        // This becomes false once onDestroy has released the SDK ad.
        return nativeAd != null;
    }

    @Override
    public int getSkipDelay() {
        return 0;
    }

    @Override
    public void doShow(@NonNull Activity activity, @NonNull ViewGroup container) {
        try {
            // The view runs these callbacks: the first pauses the session and the second reports
            // the reward close.
            adView = new NativeAdView(activity, getSession().config, super.skipTime, null, new Runnable() {
                @Override
                public void run() {
                    getSession().onPause();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    getSession().reportRewardClose();
                }
            });

            final boolean isAppAd = nativeAd.isAppAd();
            DspNativeAd.AppMiitInfo miiInfo = nativeAd.getAppMiitInfo();
            // Compliance info is set only for app-download ads whose SDK compliance info is
            // present.
            if (isAppAd && miiInfo != null) {
                adView.setComplianceInfo(new AppComplianceInfo(miiInfo));
            }
            adView.setInfo(nativeAd.getSourceLogo(), nativeAd.getSourceName());
            if (isVideo) {
                //视频
                nativeAd.bindVideoView(adView.getMediaContainer(), getSession().isEnabled(), this);
            } else {
                //图片广告
                adView.setMediaView(nativeAd.getImage());
            }

            adView.setTitle(nativeAd.getTitle(), nativeAd.getDesc());

            // The listener is registered before bindAdView, so the show, click and error callbacks
            // for the bound view arrive here.
            nativeAd.setInteractionListener(this);
            // When normal click is enabled, the view's clickable views go in the SDK's clickable
            // list and the creative list is empty. Otherwise the same views go in the creative
            // list and the clickable list is empty.
            nativeAd.bindAdView(adView, getSession().config.extras.isNormalClick() ? adView.getClickableViews() : Collections.<View>emptyList(), getSession().config.extras.isNormalClick() ? Collections.<View>emptyList() : adView.getClickableViews());
            // -1 is MATCH_PARENT, so the ad view fills the container in both directions.
            container.addView(adView, new ViewGroup.LayoutParams(-1, -1));
        } catch (Throwable e) {
            // Any failure while building or binding the view ends the show with error 993006
            // instead of being thrown to the caller.
            Logger.errorWithStack(ERROR_TAG, "bindAdView error", e);
            getSession().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.onDestroy();
            } catch (Throwable ignore) {
            }
            nativeAd = null;
        }

        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignore) {
            }
            adView = null;
        }
    }


    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) throws Throwable {
        // Once the ad is destroyed, no bid result is reported.
        if (nativeAd == null) {
            return;
        }
        if (success) {
            // Both prices are sent. If this typed call throws, the reflective biddingSuccess(int)
            // is tried with only the second price. A failure there propagates out of this method.
            try {
                nativeAd.onBiddingSuccess(result.firstEcpm, result.secondEcpm);
            } catch (Throwable e) {
                nativeAd.getClass().getMethod("biddingSuccess", int.class).invoke(nativeAd, result.secondEcpm);
            }
        } else {
            try {
                // The reason is stored before the SDK call, so load and release can still resend
                // it if onBiddingFailed throws. If the conversion itself throws, the reflective
                // fallback is used: result code 102 maps to 2 and any other code maps to 3.
                bidFailedReason = BidUtils.toBidFailedReason(result);
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                nativeAd.getClass().getMethod("biddingFail", int.class, int.class).invoke(nativeAd, result.firstEcpm, result.resultCode == 102 ? 2 : 3);
            }
        }

    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (nativeAd != null) {
            try {
                // This returns 0 when the ad is destroyed or the SDK call throws.
                ecpm = nativeAd.getEcpm();
            } catch (Throwable throwable) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", throwable);
            }
        }
        return ecpm;
    }

    // reports the exposure of a lost bid
    @Override
    public void load() {
        if (bidFailedReason != null && nativeAd != null) {
            try {
                // This applies only to a lost bid, that is, when dispatchEvent stored a reason.
                // The same reason object is resent with its exposure flag raised.
                bidFailedReason.exposureStatus = 1;
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    // reports the click of a lost bid
    @Override
    public void release() {
        if (bidFailedReason != null && nativeAd != null) {
            try {
                // The click flag is set on the same stored object, so an exposure flag raised
                // earlier by load is still set in this report.
                bidFailedReason.clickStatus = 1;
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAd != null) {
            BidInfo info = null;
            try {
                // If the conversion throws or yields null, the superclass metadata is returned.
                // The same happens after onDestroy.
                info = AdInfoConverter.toBidInfo(nativeAd);
            } catch (Throwable ignore) {

            }
            if (info != null) {
                return info;
            }
        }
        return super.getMetadata();
    }

    @Override
    public void onNativeAdShow() {
        getSession().expose();
        // Image ads start the countdown on exposure. Video ads start it in onVideoPlayStart
        // instead.
        if (adView != null && !isVideo) {
            adView.startCountdown();
        }
    }

    @Override
    public void onNativeAdClick() {
        getSession().reportClick();
    }

    @Override
    public void onNativeAdError(int code, String message) {
        getSession().onError(code, message);
    }

    @Override
    public void onVideoPlayStart() {
        if (adView != null) {
            adView.startCountdown();
        }
    }

    @Override
    public void onVideoPlayComplete() {
        if (adView != null) {
            adView.stopCountdown();
        }
    }

    @Override
    public void onVideoPlayError(int code, String message) {
        getSession().onError(code, message);
    }

    @Override
    public void onDownloadConfirmDialogShow() {
        if (adView != null) {
            adView.pauseCountdown();
        }
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
        if (adView != null) {
            // Dismissing the download dialog cancels the countdown that was paused when the dialog
            // appeared.
            adView.cancelCountdown();
        }
    }
}
