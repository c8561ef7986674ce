/*
 * Renders a DSP SDK native ad into a splash container. renderInto first picks a live Activity,
 * then builds a splash NativeAdView and validates the ad's call-to-action and compliance info. It
 * binds the action view as the only clickable view, then either starts the countdown and loads the
 * image or binds the video. SDK callbacks report exposure, clicks and errors to the ad data. For
 * video, the countdown starts when playback begins, and completion is reported as a reward close.
 * dispatchEvent stores any bid failure reason, which load and release resend with the exposure or
 * click flag set.
 */
package com.zj.zjsdkplug.internal.dspnative;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.BidFailedReason;
import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.splashview.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DspNativeAdViewWrapper extends BaseSplashAd implements  DspNativeAd.InteractionListener, DspNativeAd.VideoListener, AdLifecycleCallback {
    public static final String ERROR_TAG = "-7103";
    public DspNativeAd nativeAd;
    public NativeAdView adView;
    public BidFailedReason bidFailedReason;
    public SoftReference<Activity> activityRef;

    public DspNativeAdViewWrapper(@NonNull DspNativeAd nativeAd, SoftReference<Activity> activityRef) {
        this.nativeAd = nativeAd;
        if (activityRef != null) {
            // A new soft reference to the same Activity is held, so clearing it in onDestroy
            // leaves the caller's reference untouched. If the caller's referent is already gone,
            // the new reference is empty too.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        try {
            super.requestId = nativeAd.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void renderInto(ViewGroup view) {
        // A null container fails with 992011 before any view is built.
        if (view == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        Activity act = null;
        // The stored Activity is preferred, but a finishing or destroyed one is discarded. For
        // example, if the stored Activity is destroyed and the container's context is a live
        // Activity, the ad renders into that live one.
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
            act = activity;
        }
        if (act == null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
                if (activity != null) {
                    act = activity;
                }
            }
        }
        // Neither source gave a live Activity, so rendering fails with 992012.
        if (act == null) {
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        final Activity activity = act;
        try {
            // Material type 1 is the only image case; every other type takes the video branch.
            final boolean isImage = nativeAd.getMaterialType() == 1;
            adView = new NativeAdView(activity, getAdData().config, null, isImage, new Runnable() {
                @Override
                public void run() {
                    getAdData().reportRewardClose();
                }
            });
            // The view is attached before validation, so a failed validation returns with the view
            // already in the container.
            view.addView(adView, new ViewGroup.LayoutParams(-1, -1));
            // A null result means the info passed. Any other string is the failure reason,
            // reported as the error tag, an underscore and that reason.
            String checkResult = adView.validateInfo(nativeAd.getCTAText(), nativeAd.isAppAd(), new AppComplianceInfo(nativeAd.getAppMiitInfo()));
            if (checkResult != null) {
                getAdData().onError(ErrorCodes.errorCode993006, ERROR_TAG + "_" + checkResult);
                return;
            }

            adView.setInfo(nativeAd.getSourceLogo(), nativeAd.getSourceName());
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adView.actionView);
            nativeAd.setInteractionListener(this);
            // Only the action view is passed as clickable, and null is passed for the creative
            // views.
            nativeAd.bindAdView(adView.getAdContainer(), clickableViews,null);
            if (isImage) {
                String error;
                // A false result means the countdown could not start, and in that case the image
                // is never loaded.
                if (adView.startCountdown(false)) {
                    try {
                        String image = nativeAd.getImage();
                        IPDGlideHelper.loadImageCenterCrop(activity, adView.imageView, image);
                        // Success returns here. Both failure paths fall through to the shared
                        // report with code 993006.
                        return;
                    } catch (Throwable throwable) {
                        Logger.errorWithStack(ERROR_TAG, "image.bind error", throwable);
                        // The error message is just the simple class name of the exception.
                        error = throwable.getClass().getSimpleName();
                    }
                } else {
                    error = "intervalometer error";
                    Logger.error("ZjSdk", Logger.formatMessage(ERROR_TAG, error));
                }
                Logger.error("ZjSdk", Logger.formatMessage(ERROR_TAG, error));
                getAdData().onError(ErrorCodes.errorCode993006, error);
            } else {
                //视频
                nativeAd.bindVideoView(adView.getAdContainer(), false,this);
            }

        } catch (Throwable th) {
            Logger.errorWithStack(ERROR_TAG, "registerViewForInteraction error", th);
            // Any other failure during rendering goes to ErrorReporter with code 993002.
            ErrorReporter.reportError(th, ERROR_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) throws Throwable {
        if (nativeAd == null) {
            return;
        }
        if (success) {
            try {
                nativeAd.onBiddingSuccess(result.firstEcpm, result.secondEcpm);
            } catch (Throwable e) {
                // This reflective call runs only if the typed call throws, and it sends only the
                // second price. Its own failure propagates out of this method.
                nativeAd.getClass().getMethod("biddingSuccess", int.class).invoke(nativeAd, result.secondEcpm);
            }
        } else {
            try {
                // The reason is kept even if onBiddingFailed throws. In the reflective fallback,
                // result code 102 maps to 2 and any other code maps to 3.
                bidFailedReason = BidUtils.toBidFailedReason(result);
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                nativeAd.getClass().getMethod("biddingFail", int.class, int.class).invoke(nativeAd, result.firstEcpm, result.resultCode == 102 ? 2 : 3);
            }
        }

    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAd != null) {
            BidInfo info = null;
            try {
                // If the conversion throws or yields null, or the ad is destroyed, the superclass
                // metadata is returned.
                info = AdInfoConverter.toBidInfo(nativeAd);
            } catch (Throwable ignore) {

            }
            if (info != null) {
                return info;
            }
        }
        return super.getMetadata();
    }

    // reports the exposure of a lost bid
    @Override
    public void load() {
        if (bidFailedReason != null && nativeAd != null) {
            try {
                // This runs only after a lost bid. The stored reason is resent with its exposure
                // flag raised.
                bidFailedReason.exposureStatus = 1;
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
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

    // reports the click of a lost bid
    @Override
    public void release() {
        if (bidFailedReason != null && nativeAd != null) {
            try {
                // The click flag is added to the same reason object, so a prior exposure flag
                // stays set.
                bidFailedReason.clickStatus = 1;
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void onNativeAdShow() {
        getAdData().expose();
    }

    @Override
    public void onNativeAdClick() {
        getAdData().reportClick();
    }

    @Override
    public void onNativeAdError(int code, String message) {
        getAdData().onError(code, message);
    }

    @Override
    public void onVideoPlayStart() {
        // If the countdown cannot start when playback begins, the ad fails with 993006. When there
        // is no view, the check is skipped.
        if (adView != null && !adView.startCountdown(true)) {
            getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
        }
    }

    @Override
    public void onVideoPlayComplete() {
        // Completing the video is reported as a reward close.
        getAdData().reportRewardClose();
    }

    @Override
    public void onVideoPlayError(int code, String message) {
        getAdData().onError(code, message);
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
            // Dismissing the download dialog resumes the countdown that was paused when the dialog
            // appeared.
            adView.resumeCountdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK ad is destroyed and dereferenced here. adView is released but stays
        // referenced.
        if (nativeAd != null) {
            try {
                nativeAd.onDestroy();
            } catch (Throwable ignore) {
            }
            nativeAd = null;
        }
        if (activityRef != null) {
            // Clearing the reference drops the held Activity, so the destroyed wrapper no longer
            // keeps it.
            activityRef.clear();
            activityRef = null;
        }
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignore) {
            }
        }
    }
}
