/*
 * Wraps a Ks SDK native ad so it can be shown as a full-screen movie-style ad inside a
 * NativeAdView. The constructor fixes whether the creative is a video and takes the placement id
 * from the SDK's extra info. doShow builds the view, fills in the media, title and click targets,
 * registers the view with the SDK and adds it to the parent. SDK interaction and video callbacks
 * then drive the session (expose, click, error) and the view's countdown. dispatchEvent records
 * the bid outcome, and a lost bid's exposure-failure pair is reused by load and release. onDestroy
 * drops the SDK object, after which isReady is false and most methods do nothing.
 */
package com.zj.zjsdkplug.internal.nativead7;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.session.AdSession;
import com.zj.zjsdkplug.internal.adview.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeAdAdapter extends AbstractMovieAd implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener, AdLifecycleCallback {

    /**
     * Tag passed to Logger by every log call in this class.
     */
    public static final String ERROR_CODE = "-7015";

    public KsNativeAd nativeAd;
    /**
     * Set only by dispatchEvent when the bid is lost. first is the reason code and second is cast
     * to AdExposureFailedReason before each report.
     */
    public Pair<Integer, Object> exposureFailure;

    /**
     * Fixed at construction. It selects video or image media in doShow, makes getSkipDelay return
     * the video duration, and stops onAdShow from starting the countdown for videos.
     */
    public final boolean isVideo;
    /**
     * Created in doShow and released and nulled in onDestroy. Each callback copies it to a local
     * first, so the null check and the call use the same object.
     */
    public NativeAdView adView;

    public KsNativeAdAdapter(KsNativeAd nativeAd) {
        this.nativeAd = nativeAd;

        // Material types 1 and 8 carry a video.
        int materialType = nativeAd.getMaterialType();
        isVideo = materialType == 1
                || materialType == 8;

        // Any failure while reading the extra info is swallowed, so placementId keeps its
        // inherited value. A non-null "llsid" entry replaces it through toString().
        try {
            Map<String, Object> map = this.nativeAd.getMediaExtraInfo();

            if (map != null) {
                Object llsid = map.get("llsid");

                if (llsid != null) {
                    placementId = llsid.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static AdSession getCallbackForDismiss(KsNativeAdAdapter context) {
        return context.getSession();
    }

    @Override
    public int getSkipDelay() {
        // Videos use the SDK-reported duration as the skip delay. Images, or a destroyed ad, give
        // 0.
        if (isVideo && nativeAd != null) {
            return nativeAd.getVideoDuration();
        }

        return 0;
    }

    @Override
    public void load() {
        // Acts only after a lost bid. It sets isShow on the stored reason object and reports it
        // again. Because release later sets isClick on the same object, calling both leaves both
        // flags set.
        if (exposureFailure != null && nativeAd != null) {
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsShow(1);
                nativeAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;

        // Returns 0 when the ad was destroyed or getECPM throws. The throw is logged as an error.
        if (nativeAd != null) {
            try {
                ecpm = nativeAd.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", e);
            }
        }

        return ecpm;
    }

    public static AdSession getCallbackForClick(KsNativeAdAdapter context) {
        return context.getSession();
    }

    @Override
    public void release() {
        // Same pattern as load, but sets isClick on the shared reason object before re-reporting.
        if (exposureFailure != null && nativeAd != null) {
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsClick(1);
                nativeAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
        return false;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ad) {
        getCallbackForClick(this).reportClick();
    }

    @Override
    public void onDownloadTipsDialogShow() {
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
    }

    @Override
    public void onAdShow(KsNativeAd ad) {
        // Exposure is reported on every show. Image ads start the countdown here, while video ads
        // start it from onVideoPlayStart instead.
        getCallbackForDismiss(this).expose();

        NativeAdView adView = this.adView;

        if (adView != null && !isVideo) {
            adView.startCountdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared first so isReady turns false even if releasing the view fails.
        nativeAd = null;

        NativeAdView adView = this.adView;

        if (adView != null) {
            // A failing release is swallowed so that adView is still cleared afterwards.
            try {
                adView.release();
            } catch (Throwable ignored) {
            }

            this.adView = null;
        }
    }

    @Override
    public void onVideoPlayComplete() {
        NativeAdView adView = this.adView;

        if (adView != null) {
            adView.stopCountdown();
        }
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // The two SDK values are joined with a bar, e.g. code 5 and extra -3 give "5|-3".
        getCallbackForDismiss(this).onError(ErrorCodes.errorCode993009, code + "|" + extra);
    }

    @Override
    public void onVideoPlayPause() {
        NativeAdView adView = this.adView;

        if (adView != null) {
            adView.pauseCountdown();
        }
    }

    @Override
    public void onVideoPlayReady() {
    }

    @Override
    public void onVideoPlayResume() {
        NativeAdView adView = this.adView;

        if (adView != null) {
            adView.cancelCountdown();
        }
    }

    @Override
    public void onVideoPlayStart() {
        NativeAdView adView = this.adView;

        if (adView != null) {
            adView.startCountdown();
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        if (nativeAd != null) {
            if (isWin) {
                // On a win, the ad's own eCPM is passed together with the second price from the
                // bid result.
                nativeAd.setBidEcpm(nativeAd.getECPM(), bidResult.secondEcpm);
            } else {
                // On a loss, the failure pair is built, reported at once and kept for later
                // re-reports from load and release.
                exposureFailure = BidUtils.createExposureFailure(bidResult);

                nativeAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAd != null) {
            BidInfo info = null;

            try {
                // If conversion throws or returns null, the superclass metadata is used instead.
                info = AdInfoConverter.convert(nativeAd);
            } catch (Throwable ignored) {
            }

            if (info != null) {
                return info;
            }
        }

        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void doShow(@NonNull Activity activity, @NonNull ViewGroup parent) {
        try {
            // The view takes the session config and skipTime. The first Runnable forwards to the
            // session's onPause, and the second reports a reward close.
            adView = new NativeAdView(activity, getSession().config, skipTime, null, new Runnable() {
                @Override
                public void run() {
                    getCallbackForDismiss(KsNativeAdAdapter.this).onPause();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    getCallbackForClick(KsNativeAdAdapter.this).reportRewardClose();
                }
            });

            // Interaction type 1 counts as an app ad. That adds compliance info and uses the app
            // name as the title.
            boolean isAppAd = nativeAd.getInteractionType() == 1;

            if (isAppAd) {
                adView.setComplianceInfo(new KsComplianceInfo(nativeAd));
            }

            adView.setInfo(nativeAd.getAdSourceLogoUrl(1), nativeAd.getAdSource());

            if (isVideo) {
                nativeAd.setVideoPlayListener(this);

                // Sound is on when the session reports isEnabled.
                View video = nativeAd.getVideoView(activity, new KsAdVideoPlayConfig.Builder().videoSoundEnable(getSession().isEnabled()).build());

                adView.setMediaView(video);
            } else {
                List<KsImage> imageList = nativeAd.getImageList();

                // Image ads need a first image with a non-empty URL. Otherwise error 993006 is
                // reported and the method returns before anything is added to the parent.
                if (imageList == null || imageList.isEmpty()) {
                    getSession().onError(ErrorCodes.errorCode993006, "getImageList return null, current materialType = " + nativeAd.getMaterialType());
                    return;
                }

                KsImage image = imageList.get(0);

                String imageUrl;

                // The URL is read in the condition, and only when the image is non-null.
                if (image == null || TextUtils.isEmpty(imageUrl = image.getImageUrl())) {
                    getSession().onError(ErrorCodes.errorCode993006, "getImageList return null, current materialType = " + nativeAd.getMaterialType());
                    return;
                }

                adView.setMediaView(imageUrl);
            }

            adView.setTitle(isAppAd ? nativeAd.getAppName() : nativeAd.getProductName(), nativeAd.getAdDescription());

            // Click type passed to the SDK for each clickable view.
            Map<View, Integer> clickMap = new HashMap<>();

            for (View item : adView.getClickableViews()) {
                // Every clickable view gets the same value: 2 when the config says normal click,
                // otherwise 3.
                clickMap.put(item, getSession().config.extras.isNormalClick() ? 2 : 3);
            }

            // Registering with this as listener is what makes the SDK deliver onAdClicked and
            // onAdShow here.
            nativeAd.registerViewForInteraction(activity, adView, clickMap, this);

            // -1 is MATCH_PARENT, so the ad view fills the parent in both directions.
            parent.addView(adView, new ViewGroup.LayoutParams(-1, -1));
        } catch (Throwable e) {
            // Any throwable during setup, including one caused by a destroyed ad, is logged and
            // reported to the session as error 993006.
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", e);

            getSession().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }
}
