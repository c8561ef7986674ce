/*
 * Renders a TTFeedAd into a caller's container through NativeAdView, as a BaseSplashAd that
 * reports click, exposure, close and error events through getAdData(). renderInto picks an
 * Activity that is still alive, attaches a new NativeAdView, binds the action button, compliance
 * info and logo, and registers the clickable view with the SDK. Image ads then start the view's
 * intervalometer and load the first image. Video ads insert the SDK's video view, and onVideoLoad
 * starts the intervalometer later. Each failing step reports through onError and stops rendering.
 * onDestroy releases the SDK ad, the Activity reference and the render view.
 */
package com.zj.zjsdkplug.internal.feed4;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.widget.NativeAdView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TtFeedRenderAd extends BaseSplashAd implements TTNativeAd.AdInteractionListener, TTFeedAd.VideoAdListener {

    /**
     * Prefix for log entries and error messages produced while rendering.
     */
    public static final String ERROR_CODE = "-7033";

    public TTFeedAd feedAd;

    /**
     * Set by renderInto, so it is still null if onVideoLoad runs before rendering.
     */
    public NativeAdView renderView;

    /**
     * A reference owned by this object, so clearing it in onDestroy does not clear the caller's
     * reference.
     */
    public SoftReference<Activity> activityRef;

    public TtFeedRenderAd(TTFeedAd adObject, SoftReference<Activity> activityRef) {
        this.feedAd = adObject;
        if (activityRef != null) {
            // Wraps the caller's current referent, which may already be null.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        try {
            final Map<String, Object> mediaExtraInfo = feedAd.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                final Object ttAdReqId = mediaExtraInfo.get("request_id");
                // The SDK request id, when present, becomes requestId.
                if (ttAdReqId != null) super.requestId = ttAdReqId.toString();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo info = null;
        if (feedAd != null) {
            try {
                info = AdInfoConverter.convert(feedAd);
            } catch (Throwable ignored) {
            }
        }
        if (info != null) return info;
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return feedAd != null;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        getAdData().reportClick();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        getAdData().reportClick();
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        getAdData().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedAd != null) {
            try {
                feedAd.destroy();
            } catch (Throwable ignored) {
            }
            feedAd = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (renderView != null) {
            try {
                renderView.release();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onProgressUpdate(long cur, long total) {
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        // Finishing the video reports the same close event that NativeAdView's close Runnable
        // reports.
        getAdData().reportRewardClose();
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Both codes are packed into the message. For example, error 3 with extra 7 gives
        // "onVideoError:3|7".
        getAdData().onError(ErrorCodes.errorCode993006, "onVideoError:" + errorCode + "|" + extraCode);
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        if (renderView != null) {
            // The video path starts the intervalometer with true once the video has loaded. A
            // false result is reported as an error.
            final boolean st = renderView.startIntervalometer(true);
            if (!st) {
                getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
            }
        }
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        // The stored Activity is used only if it is neither finishing nor destroyed. Otherwise the
        // container's context is tried under the same test, and error 992012 is raised if neither
        // qualifies.
        Activity actRef = null;
        if (activityRef != null) {
            actRef = activityRef.get();
            if (actRef != null && (actRef.isFinishing() || actRef.isDestroyed())) {
                actRef = null;
            }
        }
        if (actRef == null) {
            final Context context = container.getContext();
            if (context instanceof Activity) {
                final Activity act = (Activity) context;
                if (!act.isFinishing() && !act.isDestroyed()) actRef = act;
            }
        }
        if (actRef == null) {
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        final Activity act = actRef;
        try {
            // Only app-download ads (interaction type 4) receive the Activity.
            if (feedAd.getInteractionType() == 4) {
                feedAd.setActivityForDownloadApp(act);
            }
            final boolean imageAd = isImageAd(feedAd);
            // The Runnable lets the view report a close through the ad data.
            final NativeAdView adp = new NativeAdView(act, getAdData().config, null, imageAd, new Runnable() {
                @Override
                public void run() {
                    getAdData().reportRewardClose();
                }
            });
            renderView = adp;
            final ViewGroup.LayoutParams adBoxParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(renderView, adBoxParams);
            // bindAction returns a non-null text on failure. That aborts rendering and reports
            // ERROR_CODE plus "_" plus that text.
            final String vae = adp.bindAction(feedAd.getButtonText(), feedAd.getInteractionType() == 4, new TtComplianceInfo(feedAd));
            if (vae != null) {
                getAdData().onError(ErrorCodes.errorCode993006, ERROR_CODE + "_" + vae);
                return;
            }
            adp.setLogo(feedAd.getAdLogo(), feedAd.getSource(), 0);
            ArrayList<View> clickViews = new ArrayList<>();
            // Only the view's clickableView is registered for clicks, with no creative views.
            clickViews.add(renderView.clickableView);
            feedAd.registerViewForInteraction(renderView, clickViews, null, this);
            if (imageAd) {
                String msg = "";
                // For image ads the intervalometer is started with false before the image loads. A
                // false result skips loading and reports an error.
                if (adp.startIntervalometer(false)) {
                    final List<TTImage> imageList = feedAd.getImageList();
                    if (imageList == null || imageList.isEmpty()) {
                        msg = "imageList is null or empty";
                        Logger.error("ZjSdk", Logger.formatMessage(ERROR_CODE, "getImageList return null or empty"));
                    } else {
                        final TTImage image = imageList.get(0);
                        if (image != null && image.isValid()) {
                            try {
                                final String imageUrl = image.getImageUrl();
                                IPDGlideHelper.loadImageCenterCrop(act, renderView.imageView, imageUrl);
                                // Returning here is the only successful image path; every other
                                // branch ends at the shared report below.
                                return;
                            } catch (Throwable t) {
                                Logger.errorWithStack(ERROR_CODE, "image.bind error", t);
                                msg = t.getClass().getSimpleName();
                            }
                        } else {
                            msg = "image is null or invalid";
                            Logger.error("ZjSdk", Logger.formatMessage(ERROR_CODE, "image is null or invalid"));
                        }
                    }
                } else {
                    msg = "intervalometer error";
                    Logger.error("ZjSdk", Logger.formatMessage(ERROR_CODE, "intervalometer error"));
                }
                // Each image failure is logged once more with its message and reported as error
                // 993006.
                Logger.error("ZjSdk", Logger.formatMessage(ERROR_CODE, msg));
                getAdData().onError(ErrorCodes.errorCode993006, msg);
            } else {
                // The listener is set before getAdView, so load, complete and error callbacks
                // reach this object.
                feedAd.setVideoAdListener(this);
                final View adView = feedAd.getAdView();
                if (adView != null) {
                    // Android allows a view only one parent, and addView would throw, so the video
                    // view is detached from any other parent first.
                    if (adView.getParent() != null && adView.getParent() != renderView.getAdContainer()) {
                        try {
                            final ViewGroup vg = (ViewGroup) adView.getParent();
                            vg.removeView(adView);
                        } catch (Throwable err) {
                            Logger.logThrowable(err);
                        }
                    }
                    // The video fills the width, keeps its own height and is centered.
                    final FrameLayout.LayoutParams videoBoxParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    videoBoxParams.gravity = Gravity.CENTER;
                    renderView.getAdContainer().addView(adView, videoBoxParams);
                } else {
                    Logger.error("ZjSdk", Logger.formatMessage(ERROR_CODE, "getVideoView return null"));
                    getAdData().onError(ErrorCodes.errorCode993006, "getVideoView return null");
                }
            }
        } catch (Throwable t) {
            // Any other exception is logged and handed to ErrorReporter with code 993002.
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", t);
            ErrorReporter.reportError(t, ERROR_CODE + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Every mode other than 5, 15 and 166 is treated as an image ad; those three are the video
     * modes that TtFeedNativeAd2 also maps to material type 1.
     */
    public final boolean isImageAd(TTFeedAd feedAd) {
        final int imageMode = feedAd.getImageMode();
        return imageMode != 5 && imageMode != 15 && imageMode != 166;
    }
}
