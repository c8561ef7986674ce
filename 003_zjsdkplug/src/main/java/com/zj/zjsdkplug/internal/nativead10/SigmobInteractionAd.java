/*
 * Renders a Sigmob native ad into a container the caller supplies. renderInto finds a live
 * Activity, adds a NativeAdView, checks the app compliance info and registers the view's click
 * target. It then either loads the first image or binds the video media view. Sigmob's listener
 * callbacks for exposure, click, errors and video completion go to the session from getAdData(),
 * and dispatchEvent sends bidding win or loss back through the shared unified ad. onDestroy
 * releases both Sigmob objects and nulls them, after which isReady returns false and bid
 * notifications are dropped.
 */
package com.zj.zjsdkplug.internal.nativead10;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.widget.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SigmobInteractionAd extends BaseSplashAd implements NativeADEventListener, WindNativeAdData.NativeADMediaListener {

    /**
     * Used as the log tag and as the prefix of compliance-check error messages, e.g. "-7063_" +
     * checkResult.
     */
    public static final String TAG = "-7063";
    public WindNativeAdData nativeAdData;
    public WindNativeUnifiedAd unifiedAd;
    public NativeAdView interactionView;
    /**
     * Soft reference, so the Activity can be collected; renderInto then falls back to the
     * container's context.
     */
    public SoftReference<Activity> activityRef;

    public SigmobInteractionAd(WindNativeAdData nativeAdData, WindNativeUnifiedAd unifiedAd, SoftReference<Activity> activityRef) {
        this.nativeAdData = nativeAdData;
        this.unifiedAd = unifiedAd;
        if (activityRef != null) {
            // Wraps the caller's referent in a new SoftReference, so clearing the caller's
            // reference (as the loader's detach does) does not clear this one.
            this.activityRef = new SoftReference<>(activityRef.get());
        }

        try {
            // requestId takes the ad id from the metadata; if that lookup throws, requestId keeps
            // its inherited value.
            requestId = nativeAdData.getWindAdMetaData().getAdId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public BidInfo getMetadata() {
        // Prefers bid info converted from the Sigmob data and falls back to the base class when
        // conversion throws or returns null, or after onDestroy has nulled nativeAdData.
        if (nativeAdData != null) {
            BidInfo metadata = null;

            try {
                metadata = AdInfoConverter.convert(nativeAdData);
            } catch (Throwable ignored) {
            }

            if (metadata != null) {
                return metadata;
            }
        }

        return super.getMetadata();
    }

    @Override
    public int getEcpm2() {
        if (unifiedAd != null) {
            try {
                // The eCPM arrives as a string: "120" gives 120. A null or non-integer value such
                // as "12.5" throws, is logged, and 0 is returned.
                return Integer.parseInt(unifiedAd.getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(TAG, "getECPM error", e);
            }
        }

        return 0;
    }

    @Override
    public void onAdError(WindAdError error) {
        // The failure is recorded both as a bid error and as a session error.
        getAdData().reportBidError(error.getErrorCode(), error.getMessage());
        getAdData().onError(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onAdDetailShow() {

    }

    @Override
    public void onAdDetailDismiss() {

    }

    @Override
    public void onAdExposed() {
        getAdData().expose();
    }

    @Override
    public void onAdClicked() {
        getAdData().reportClick();
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCompleted() {
        // Video completion reports the same close event as the close runnable passed to
        // NativeAdView in renderInto.
        getAdData().reportRewardClose();
    }

    @Override
    public void onVideoError(WindAdError error) {
        getAdData().onError(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onVideoLoad() {
        // Re-checks the interval once the video has loaded, passing true, and reports 993006 if
        // the check fails; nothing happens before a view exists.
        if (interactionView != null && !interactionView.isIntervalometerValid(true)) {
            getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
        }
    }

    @Override
    public void onDestroy() {
        // Each destroy call has its own try block, so a throwing destroy cannot stop the other one
        // or the nulling that follows.
        super.onDestroy();

        if (nativeAdData != null) {
            try {
                nativeAdData.destroy();
            } catch (Throwable ignored) {
            }

            nativeAdData = null;
        }

        if (unifiedAd != null) {
            try {
                unifiedAd.destroy();
            } catch (Throwable ignored) {
            }

            unifiedAd = null;
        }
    }

    // ------ BaseSplashAd ------

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        if (unifiedAd != null) {
            if (win) {
                unifiedAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(result));
                // On a win, the win info is sent first, and then the bid eCPM is set to the second
                // price carried in the result.
                unifiedAd.setBidEcpm(result.secondEcpm);
            } else {
                unifiedAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public boolean isReady() {
        return nativeAdData != null && unifiedAd != null;
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            // A null container is rejected with 992011 before any view is created.
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        // The Activity is chosen in this order: the stored reference first, then the container's
        // context. Either one is discarded if it is finishing or destroyed.
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();

            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
        }

        if (activity == null) {
            Context context = container.getContext();

            // A context that is not an Activity, such as a wrapper, leaves activity null, which
            // leads to the 992012 error below.
            if (context instanceof Activity) {
                activity = (Activity) context;

                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
        }

        if (activity == null) {
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            // Pattern type 1 is treated as video and every other value as an image;
            // SigmobNativeAd.createVideoView uses the same value 1.
            boolean isImageAd = nativeAdData.getAdPatternType() != 1;

            interactionView = new NativeAdView(activity, getAdData().config, null, isImageAd, new Runnable() {
                @Override
                public void run() {
                    getAdData().reportRewardClose();
                }
            });

            // The view is attached before validation, so a failed check leaves it inside the
            // container.
            container.addView(interactionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Interaction type 1 is passed as the flag that SigmobNativeAd.isAppAd also reads as
            // an app ad. A non-null result means the check failed.
            String checkResult = interactionView.validateAppInfo(nativeAdData.getCTAText(), nativeAdData.getInteractionType() == 1, new SigmobComplianceInfo(nativeAdData.getAdAppInfo()));

            if (checkResult != null) {
                getAdData().onError(ErrorCodes.errorCode993006, TAG + "_" + checkResult);
                return;
            }

            interactionView.setLogo(nativeAdData.getAdLogo(), "", 1f);

            List<View> views = new ArrayList<>();
            // Only the view's clickView is registered as clickable.
            views.add(interactionView.clickView);
            nativeAdData.bindViewForInteraction(container, views, null, null, this);

            String error;
            // Each failing step in the image branch sets error and falls through to a single
            // log-and-report of 993006 at the end; success returns early instead.
            if (isImageAd) {
                if (interactionView.isIntervalometerValid(false)) {
                    List<SigImage> imageList = nativeAdData.getImageList();

                    if (imageList != null && !imageList.isEmpty()) {
                        SigImage sigImage = imageList.get(0);

                        if (sigImage != null) {
                            try {
                                String imageUrl = sigImage.getImageUrl();
                                // Returns as soon as the load has been started, so only exceptions
                                // thrown synchronously by this call are caught here.
                                IPDGlideHelper.loadImageCenterCrop(activity, interactionView.imageView, imageUrl);
                                return;
                            } catch (Throwable e) {
                                Logger.errorWithStack(TAG, "image.bind error", e);
                                error = e.getClass().getSimpleName();
                            }
                        } else {
                            Logger.error("ZjSdk", Logger.formatMessage(TAG, "image is null or invalid"));
                            error = "image is null or invalid";
                        }
                    } else {
                        Logger.error("ZjSdk", Logger.formatMessage(TAG, "getImageList return null or empty"));
                        error = "imageList is null or empty";
                    }
                } else {
                    Logger.error("ZjSdk", Logger.formatMessage(TAG, "intervalometer error"));
                    error = "intervalometer error";
                }

                Logger.error("ZjSdk", Logger.formatMessage(TAG, error));
                getAdData().onError(ErrorCodes.errorCode993006, error);
            } else {
                // Video ads bind the media view into the NativeAdView's ad container; video
                // callbacks then arrive on this object's listener methods.
                nativeAdData.bindMediaViewWithoutAppInfo(interactionView.getAdContainer(), this);
            }
        } catch (Throwable e) {
            // Any exception thrown while building or binding the view is logged and reported as
            // 993002.
            Logger.errorWithStack(TAG, "registerViewForInteraction error", e);
            ErrorReporter.reportError(e, "-7063_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

}
