/*
 * Renders a JyFeed as a template ad inside a SplashAdView placed in a caller's container, and
 * reports its events on the ad data object. renderInto first resolves a live Activity, then builds
 * and binds the view and adds it to the container, then registers this object as the feed's
 * listener. After that it either loads the image and starts the intervalometer, or attaches the
 * video and leaves the intervalometer to onVideoLoad. Video completion and the view's close
 * runnable both report a reward close. onDestroy destroys the feed, drops the Activity reference
 * and releases the view.
 */
package com.zj.zjsdkplug.internal.nativead11;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jy.ad.sdk.jyapi.JyFeed;
import cn.jy.ad.sdk.jybn.VideoOption;
import cn.jy.ad.sdk.jyinter.NativeADAppMiitInfo;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.splashview.SplashAdView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * [灵眸] 模板广告
 */
public class JyTemplateAd extends BaseSplashAd implements JyFeed.AdInteractionListener, JyFeed.VideoListener {
    public static final String logTag = "-7263";
    public JyFeed feed;
    /**
     * Holds its own SoftReference to the caller's Activity, so clearing it in onDestroy leaves the
     * caller's reference untouched.
     */
    public SoftReference<Activity> activityRef;
    public SplashAdView adView;

    public JyTemplateAd(JyFeed feed, SoftReference<Activity> activityRef) {
        this.feed = feed;
        // A null reference leaves activityRef null, and renderInto then takes the Activity from
        // the container's context instead.
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public @Nullable BidInfo getMetadata() {
        BidInfo info = null;
        JyFeed ad = feed;
        if (ad != null) {
            try {
                info = AdInfoConverter.convert(ad);
            } catch (Throwable ignore) {
            }
            if (info != null) {
                return info;
            }
        }
        return super.getMetadata();
    }

    @Override
    public void dispatchEvent(boolean isWinEvent, @NonNull BidResult result) {
        JyFeed ad = feed;
        if (ad != null) {
            if (isWinEvent) {
                ad.reportBiddingSuccess(BidUtils.getWinPrice(result));
            } else {
                ad.reportBiddingFail(BidUtils.getLossInfo(result));
            }
        }
    }

    @Override
    public int getEcpm2() {
        int result = 0;
        JyFeed ad = feed;
        if (ad != null) {
            try {
                result = ad.getEcpm();
            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "getECPM error", e);
            }
        }
        return result;
    }

    @Override
    public boolean isReady() {
        JyFeed ad = feed;
        return ad != null && ad.isValid();
    }

    @Override
    public void onAdClicked() {
        getAdData().reportClick();
    }

    @Override
    public void onAdShow() {
        getAdData().expose();
    }

    @Override
    public void onVideoLoad() {
        SplashAdView adView = this.adView;
        if (adView != null && !adView.startIntervalometer(true)) {
            getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
        }

    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoComplete() {
        getAdData().reportRewardClose();
    }

    @Override
    public void onVideoError(int errorCode, String errorMessage) {
        getAdData().reportBidError(errorCode, errorMessage);
        getAdData().onError(errorCode, errorMessage);
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feed != null) {
            try {
                feed.destroy();
            } catch (Throwable ignore) {
            }
            feed = null;
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        SplashAdView adView = this.adView;
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        Activity userActivity = null;

        // 用户传入的 Activity 引用
        if (activityRef != null) {
            // A stored Activity that is finishing or destroyed is discarded, so the container's
            // context gets tried next.
            Activity activity = activityRef.get();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
            userActivity = activity;
        }

        // 尝试从 container 的 context 获取 Activity
        if (userActivity == null) {
            Context context = container.getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    userActivity = activity;
                }
            }
        }

        if (userActivity == null) {
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            AdConfigUtil.apply(getAdData());

            // 素材类型 2 为视频，其余按图片处理
            boolean image = feed.getCreativeType() != 2;
            SplashAdView adView = new SplashAdView(
                    userActivity,
                    getAdData().config,
                    null,
                    image,
                    new Runnable() {
                        @Override
                        public void run() {
                            JyTemplateAd.this.getAdData().reportRewardClose();
                        }
                    }
            );
            this.adView = adView;

            // May be null. The JyComplianceInfo constructor catches every failing read, so a null
            // here gives empty compliance data rather than an exception.
            NativeADAppMiitInfo compliance = feed.getAppMiitInfo();

            // bindAppInfo returns null on success. Any other value is an error reason, reported with
            // the "-7263_" prefix, and rendering stops before the view is added to the container.
            String result = adView.bindAppInfo(
                    feed.getButtonText(),
                    feed.getInteractionType() == 2,
                    new JyComplianceInfo(compliance)
            );
            if (result != null) {
                getAdData().onError(ErrorCodes.errorCode993006, "-7263_" + result);
                return;
            }
            adView.setInfo(feed.getAdLogoUrl(), feed.getAdLogo(), null, 293f / 100);

            // Added to the caller's container before registration, and before any media is loaded.
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            String errorMsg;
            List<View> clickableViews = new ArrayList<>();
            // Only the view's click view is registered as clickable, and the creative view list is
            // empty.
            clickableViews.add(adView.clickView);

            // `feed` 绑定监听器
            feed.setAdInteractionListener(this);
            feed.registerViewForInteraction(adView.getAdContainer(), clickableViews, new ArrayList<>(), null);

            // On the image path, the intervalometer must start before the image is loaded. A
            // successful load request returns early, and either failure leads to one onError call.
            if (image) {
                if (adView.startIntervalometer(false)) {
                    try {
                        String imageUrl = feed.getImageUrl();
                        IPDGlideHelper.loadImageCenterCrop(userActivity, adView.imageView, imageUrl);
                        return;
                    } catch (Throwable e) {
                        Logger.errorWithStack(logTag, "image.bind error", e);
                        // Only the exception's simple class name is used as the error message.
                        errorMsg = e.getClass().getSimpleName();
                    }
                } else {
                    errorMsg = "intervalometer error";
                    Logger.error("ZjSdk", Logger.formatMessage(logTag, errorMsg));
                }

                Logger.error("ZjSdk", Logger.formatMessage(logTag, errorMsg));
                getAdData().onError(ErrorCodes.errorCode993006, errorMsg);
                return;
            }

            // 视频

            try {
                feed.setVideoListener(this);

                // Template videos always autoplay muted, whatever the session setting.
                VideoOption option = new VideoOption.Builder()
                        .setAutoPlayMuted(true)
                        .build();
                feed.setVideoOption(option);

                View video = feed.getVideoView();
                // The video fills the width, keeps its own height and is centred in the ad
                // container. The intervalometer is started later, by onVideoLoad.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;

                adView.getAdContainer().addView(video, params);
            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "getVideoView error", e);
                errorMsg = "getVideoView error, " + e.getClass().getSimpleName();
                getAdData().onError(ErrorCodes.errorCode993006, errorMsg);
            }

        } catch (Throwable e) {
            // Any other throwable during rendering is logged and reported through ErrorReporter
            // with the "-7263_" prefix and its own error code.
            Logger.errorWithStack(logTag, "registerViewForInteraction error", e);
            ErrorReporter.reportError(e, "-7263_", getAdData(), ErrorCodes.errorCode993002);
        }
    }
}
