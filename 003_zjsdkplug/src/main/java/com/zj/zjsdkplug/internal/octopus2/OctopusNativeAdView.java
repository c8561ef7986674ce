/*
 * Renders an Octopus native ad as a splash ad that fills a caller's container, built on
 * BaseSplashAd. renderInto chooses a live Activity, inflates a NativeAdView layout, and binds the
 * button, logo and either the image or the video. It then starts the layout's timer and finally
 * registers the layout with the SDK for click and exposure tracking. If a step fails, the failure
 * is reported through getAdData() and rendering stops. SDK callbacks and bid notices go through
 * the same ad data, and onDestroy releases the SDK objects, the Activity reference and the layout.
 */
package com.zj.zjsdkplug.internal.octopus2;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.widget.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class OctopusNativeAdView extends BaseSplashAd implements NativeAdEventListener {

    public static final String LOG_TAG = "-7213";

    public NativeAd nativeAd;
    public NativeAdResponse nativeAdResponse;
    /**
     * The reference is a new SoftReference to the caller's Activity, so clearing it in onDestroy
     * leaves the caller's own reference untouched.
     */
    public SoftReference<Activity> activityRef;
    /**
     * adLayout is created in renderInto and destroyed in onDestroy.
     */
    public NativeAdView adLayout;

    public OctopusNativeAdView(NativeAd nativeAd, NativeAdResponse nativeAdResponse, SoftReference<Activity> activityRef) {
        this.nativeAd = nativeAd;
        this.nativeAdResponse = nativeAdResponse;
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        try {
            // adTag comes from the request id. Any throw, including one from a null nativeAd, is
            // ignored.
            this.adTag = this.nativeAd.getRequestId();
        } catch (Throwable ignore) { }
    }

    @Override
    public void onADExposed() {
        // SDK listener callbacks go to the ad data. The close runnable given to the layout in
        // renderInto reports the same reward close as onAdClose.
        getAdData().expose();
    }

    @Override
    public void onAdRenderFailed(int originCode) {
        getAdData().onError(originCode, "onAdRenderFailed");
    }

    @Override
    public void onAdClick() {
        getAdData().reportClick();
    }

    @Override
    public void onAdClose() {
        getAdData().reportRewardClose();
    }

    @Override
    public void onDestroy() {
        // Each resource is released in its own try so one failure does not block the rest. The
        // adLayout field is destroyed but is not nulled.
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable ignore) { }
            nativeAd = null;
        }
        if (nativeAdResponse != null) {
            try {
                nativeAdResponse.destroy();
            } catch (Throwable ignore) { }
            nativeAdResponse = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (adLayout != null) {
            try {
                adLayout.destroy();
            } catch (Throwable ignore) {
            }
        }
    }

    // region base
    @Override
    public void dispatchEvent(boolean winOrLoss, @NonNull BidResult result) {
        // Same bid notices as the plain native ad: secondEcpm on a win, firstEcpm plus the loss
        // params on a loss, and nothing without a response.
        if (nativeAdResponse != null) {
            if (winOrLoss) {
                nativeAd.sendWinNotice(result.secondEcpm);
            }
            else {
                Pair<String, String> loss = BidUtils.getLossParams(result);
                nativeAd.sendLossNotice(result.firstEcpm, loss.first, loss.second);
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAdResponse != null) {
            BidInfo info = null;
            try {
                // Converted bid info is preferred, and a throw or a null result falls back to the
                // base class metadata.
                info = AdInfoConverter.convert(nativeAdResponse);
            } catch (Throwable ignore) { }
            if (info != null) {
                return info;
            }
        }
        return super.getMetadata();
    }

    @Override
    public int getEcpm2() {
        // The price falls back to 0, and a throw is logged under LOG_TAG.
        int ecpm = 0;
        if (nativeAdResponse != null) {
            try {
                ecpm = nativeAdResponse.getPrice();
            } catch (Throwable thr) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", thr);
            }
        }
        return ecpm;
    }
    // endregion

    // region render
    @Override
    public boolean isReady() {
        // Readiness only requires that a response is held. SDK validity and expiry are not checked
        // here.
        return nativeAdResponse != null;
    }

    @Override
    public void renderInto(ViewGroup container) {
        // 校验容器
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        // 校验宿主 activity
        Activity activity = null;
        // A stored Activity is used only while it is neither finishing nor destroyed. Otherwise
        // the container's Context is tried, so a finished stored Activity and a container inside a
        // running Activity resolve to the container's Activity.
        if (activityRef != null) {
            activity = activityRef.get();
            if (activity != null) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    activity = null;
                }
            }
        }
        if (activity == null) {
            Context ctx = container.getContext();
            if (ctx instanceof Activity) {
                Activity hostActivity = (Activity) ctx;
                if (hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    activity = null;
                }
                else {
                    activity = hostActivity;
                }
            }
        }
        if (activity == null) {
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        // 添加图片或视频
        try {
            boolean isImage = !nativeAdResponse.isVideo();
            // isImage picks the image or video layout variant, and the runnable given to the
            // layout reports a reward close when run.
            adLayout = new NativeAdView(activity, getAdData().config, null, isImage, new Runnable() {
                @Override
                public void run() {
                    getAdData().reportRewardClose();
                }
            });
            container.addView(adLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
            // bindButton returns an error message or null. Interaction type 2 is passed as the
            // app-ad flag, and any message aborts rendering with LOG_TAG and "_" prefixed.
            String errMsg = adLayout.bindButton(
                    nativeAdResponse.getButtonText(), nativeAdResponse.getInteractionType() == 2, new NativeComplianceInfo(nativeAdResponse)
            );
            if (errMsg != null) {
                getAdData().onError(ErrorCodes.errorCode993006, LOG_TAG + "_" + errMsg);
                return;
            }
            adLayout.bindLogo(nativeAdResponse.getLogoUrl(), "广告");

            // 绑定点击事件
            List<View> clickableViews = new ArrayList<>();
            // Only the layout's clickableView is registered for clicks.
            clickableViews.add(adLayout.clickableView);
            if (isImage) {
                try {
                    // 加载图片素材
                    String imageUrl = nativeAdResponse.getImageUrl();
                    // The image is loaded center-cropped into the layout's image view. A throw
                    // reports a bind error and stops rendering before the timer starts.
                    IPDGlideHelper.loadImageCenterCrop(activity, adLayout.imageView, imageUrl);
                } catch (Throwable thr) {
                    // 图片绑定异常
                    Logger.errorWithStack(LOG_TAG, "image.bind error", thr);
                    getAdData().onError(ErrorCodes.errorCode993006, "image.bind error, " + thr.getClass().getSimpleName());
                    return;
                }
            }
            else {
                try {
                    // 加载视频素材
                    View videoView = nativeAdResponse.getVideoView(activity);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    layoutParams.gravity = Gravity.CENTER;
                    adLayout.getAdContainer().addView(videoView, layoutParams);
                } catch (Throwable thr) {
                    // 视频绑定异常
                    Logger.errorWithStack(LOG_TAG, "getVideoView error", thr);
                    getAdData().onError(ErrorCodes.errorCode993006, "getVideoView error, " + thr.getClass().getSimpleName());
                    return;
                }
            }

            // 启动计时器
            boolean ok = adLayout.startTimer(false);
            if (!ok) {
                // 计时器启动失败
                getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
                return;
            }
            // Binding is the last step, on the ad container, with this object as listener so that
            // SDK callbacks reach the handlers above.
            nativeAdResponse.bindUnifiedView(adLayout.getAdContainer(), clickableViews, this);
        } catch (Throwable thr) {
            Logger.errorWithStack(LOG_TAG, "showAd error", thr);
            // Any other throw, such as a missing response, goes to ErrorReporter with a tag prefix
            // and a general error code.
            ErrorReporter.reportError(thr, "-7213_", getAdData(), ErrorCodes.errorCode993002);
        }
    }
    // endregion
}
