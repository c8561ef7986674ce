/*
 * Wraps one native ad from the ad SDK so the plugin can bid with it, render it into a host
 * container and relay its events. The constructor keeps the ad data and, if the ad's extra info
 * has one, a request id. getEcpm2, getMetadata and dispatchEvent serve bidding. renderInto builds
 * a NativeAdView, binds the ad to it and registers this object as the SDK's event and media
 * listener. The SDK callbacks are then forwarded to the object returned by getAdData. adData,
 * activityRef and adView are shared by all these paths. onDestroy nulls the first two, so
 * afterwards isReady is false and dispatchEvent does nothing.
 */
package com.zj.zjsdkplug.internal.nativead9;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.download.AdDownloadListeners;
import com.zj.zjsdkplug.internal.download.AdDownloadListeners.DownloadConfirmListener;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.widget.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeAdImpl extends BaseSplashAd implements AdDownloadListeners.AdEventBridge, NativeADEventListener, NativeADMediaListener {

    /**
     * Prefix used on this class's log lines and render error messages.
     */
    public static final String ERROR_PREFIX = "-7023";

    public SoftReference<Activity> activityRef;
    public NativeUnifiedADData adData;
    public NativeAdView adView;

    /**
     * The caller's reference is not kept: a new SoftReference to the same activity is made, so
     * clearing it in onDestroy leaves the caller's intact. Reading request_id is best effort. Any
     * throw, including one from a null data, is swallowed and requestId keeps its base value.
     */
    public NativeAdImpl(NativeUnifiedADData data, SoftReference<Activity> activity) {
        this.adData = data;
        if (activity != null) {
            this.activityRef = new SoftReference<>(activity.get());
        }

        try {
            Map<String, Object> extraInfo = data.getExtraInfo();
            if (extraInfo != null) {
                Object requestIdObj = extraInfo.get("request_id");
                if (requestIdObj != null) {
                    super.requestId = requestIdObj.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getEcpm2() {
        // Yields 0 when the ad was destroyed or the SDK call throws, so a failed read never
        // escapes as an exception.
        NativeUnifiedADData data = this.adData;

        try {
            return data != null ? data.getECPM() : 0;
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_PREFIX, "getECPM error", e);
            return 0;
        }
    }

    @Override
    public void onADClicked() {
        this.getAdData().reportClick();
    }

    @Override
    public void onADError(AdError adError) {
        this.getAdData().onError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADExposed() {
        this.getAdData().expose();
    }

    @Override
    public void onADStatusChanged() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.adData = null;
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }

        NativeAdView view = this.adView;
        if (view != null) {
            try {
                view.destroy();
            } catch (Throwable ignore) {
            }
        }

    }

    @Override
    public void onDismiss() {
        NativeAdView view = this.adView;
        if (view != null) {
            view.onDismiss();
        }

    }

    @Override
    public void onShow() {
        NativeAdView view = this.adView;
        if (view != null) {
            view.onShow();
        }

    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVideoCompleted() {
        this.getAdData().reportRewardClose();
    }

    @Override
    public void onVideoError(AdError adError) {
        this.getAdData().onError(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onVideoInit() {
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
    }

    @Override
    public void onVideoLoading() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoReady() {
        NativeAdView view = this.adView;
        if (view != null && !view.startIntervalometer(true)) {
            this.getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
        }

    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void dispatchEvent(boolean isRenderWin, @NonNull BidResult bidResult) {
        NativeUnifiedADData data = this.adData;
        if (data != null) {
            if (isRenderWin) {
                data.sendWinNotification(BidUtils.buildWinInfo(bidResult));
            } else {
                data.sendLossNotification(BidUtils.buildLossInfo(bidResult));
            }

        }
    }

    @Override
    public BidInfo getMetadata() {
        if (this.adData != null) {
            BidInfo bidInfo = null;
            try {
                bidInfo = AdInfoConverter.convert(this.adData);
            } catch (Throwable ignore) {
            }
            if (bidInfo != null) {
                return bidInfo;
            }
        }
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return this.adData != null && this.adData.isValid();
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            this.getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
        } else {
            Activity hostActivity = null;
            if (this.activityRef != null) {
                Activity activity = this.activityRef.get();
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    activity = null;
                }

                hostActivity = activity;
            }

            if (hostActivity == null) {
                Context activityCtx = container.getContext();
                if (activityCtx instanceof Activity) {
                    Activity activityCopy = (Activity) activityCtx;
                    if (!activityCopy.isFinishing() && !activityCopy.isDestroyed()) {
                        hostActivity = activityCopy;
                    }
                }
            }

            if (hostActivity == null) {
                this.getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            } else {
                try {
                    // When the config asks for a confirm dialog, download actions of this ad go
                    // through a DownloadConfirmListener that receives this object.
                    if (this.getAdData().config.extras.isConfirmDialog()) {
                        this.adData.setDownloadConfirmListener(new DownloadConfirmListener(this));
                    }

                    this.adData.setNativeAdEventListener(this);
                    // Image ads pass !isVideo as true to NativeAdView. The runnable reports the
                    // close event whenever the view runs it.
                    boolean isVideo = this.adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO;
                    NativeAdContainer adContainer = new NativeAdContainer(container.getContext());
                    this.adView = new NativeAdView(hostActivity, this.getAdData().config, adContainer, !isVideo, new Runnable() {
                        @Override
                        public void run() {
                            NativeAdImpl.this.getAdData().reportRewardClose();
                        }
                    });
                    // -1 is MATCH_PARENT, so the ad view fills the container in both directions.
                    container.addView(this.adView, new ViewGroup.LayoutParams(-1, -1));

                    NativeUnifiedADAppMiitInfo androidAppInfo = this.adData.getAppMiitInfo();
                    // Compliance info is built from the SDK's app info. The permissions URL is set
                    // only when that info exists.
                    ZJNativeAd.ComplianceInfo complianceInfo = new ComplianceInfoAdapter(androidAppInfo);
                    if (androidAppInfo != null) {
                        complianceInfo.appPermissionsUrl = androidAppInfo.getPermissionsUrl();
                    }

                    // a non-null result is the render error message
                    String renderError = this.adView.render(this.adData.getCTAText(), this.adData.isAppAd(), complianceInfo);
                    // On a render error the method returns before bindAdToView, so the view stays
                    // in the container but unbound.
                    if (renderError != null) {
                        this.getAdData().onError(ErrorCodes.errorCode993006, "-7023_" + renderError);
                        return;
                    }

                    // Only the view's clickView is registered as clickable. WRAP_CONTENT params
                    // with bottom gravity are handed to bindAdToView along with the new container.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(this.adView.clickView);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams.gravity = Gravity.BOTTOM;
                    this.adData.bindAdToView(hostActivity, adContainer, layoutParams, clickableViews, null);
                    if (isVideo) {
                        final MediaView mediaView = new MediaView(container.getContext());
                        // Binding is posted so that it runs after the media view has been added
                        // below. The null check covers the ad being destroyed before the post
                        // runs. Options: autoplay muted always, cover image and progress bar on,
                        // user control off.
                        mediaView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (NativeAdImpl.this.adData != null) {
                                    try {
                                        VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).setNeedCoverImage(true).setNeedProgressBar(true).setEnableUserControl(false).build();
                                        NativeAdImpl.this.adData.bindMediaView(mediaView, videoOption, NativeAdImpl.this);
                                    } catch (Throwable e) {
                                        Logger.errorWithStack(NativeAdImpl.ERROR_PREFIX, "bindMediaView error", e);
                                    }
                                }

                            }
                        });
                        // Full width, wrap height, centered inside the ad container.
                        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-1, -2);
                        layoutParams1.gravity = Gravity.CENTER;
                        this.adView.getAdContainer().addView(mediaView, layoutParams1);
                    } else {
                        // Binds the single image view, then starts the countdown at once with
                        // false, because only video ads wait for onVideoReady.
                        List<ImageView> imageViews = new ArrayList<>();
                        imageViews.add(this.adView.imageView);
                        this.adData.bindImageViews(imageViews, 0);
                        if (this.adView != null && !this.adView.startIntervalometer(false)) {
                            this.getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
                        }
                    }
                } catch (Throwable e) {
                    // Any throw during setup is logged and reported through ErrorReporter with
                    // code 993002.
                    Logger.errorWithStack(ERROR_PREFIX, "bindAdToView error", e);
                    ErrorReporter.reportError(e, "-7023_", this.getAdData(), ErrorCodes.errorCode993002);
                }

            }
        }
    }
}
