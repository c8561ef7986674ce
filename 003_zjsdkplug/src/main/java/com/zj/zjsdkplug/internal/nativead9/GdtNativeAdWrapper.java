/*
 * Shows one SDK native ad as a full-screen view with a countdown, built from an internal
 * NativeAdView. doShow builds the view tree, adds compliance info for app ads, and fills the media
 * area with either a MediaView bound to the video or the ad's image URL. It then binds the data to
 * the SDK container and adds the view to the parent. SDK callbacks come back to this object:
 * exposure and errors go to the session, and video progress drives the countdown. onDestroy
 * releases both the SDK data and the view, and nulls both fields.
 */
package com.zj.zjsdkplug.internal.nativead9;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adview.NativeAdView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Collections;
import java.util.Map;

/**
 * 使用广点通原生自渲染广告数据, 构建广告视图并展示
 */
public class GdtNativeAdWrapper extends AbstractMovieAd implements NativeADEventListener, NativeADMediaListener {

    public static final String ERROR_TAG = "-7025";

    /**
     * 当前是否是视频广告
     */
    public final boolean video;

    /**
     * 广点通提供的原生广告
     */
    public NativeUnifiedADData nativeAdData;
    /**
     * 原生广告视图
     */
    public NativeAdView nativeAdView;

    public GdtNativeAdWrapper(NativeUnifiedADData nativeAdData) {
        this.nativeAdData = nativeAdData;
        // 2: 视频广告
        this.video = nativeAdData.getAdPatternType() == 2;
        try {
            Map<String, Object> extraInfo = nativeAdData.getExtraInfo();
            if (extraInfo != null) {
                Object requestId = extraInfo.get("request_id");
                if (requestId != null) {
                    // Copies the "request_id" extra into placementId; failures while reading the
                    // extras are ignored.
                    super.placementId = requestId.toString();
                }
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad was destroyed or the SDK throws.
        int ecpm = 0;
        if (nativeAdData != null) {
            try {
                ecpm = nativeAdData.getECPM();
            } catch (Throwable t) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", t);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        // The SDK data is destroyed before the view is released; each step swallows its own
        // exception, so one failure does not skip the other.
        super.onDestroy();
        if (nativeAdData != null) {
            try {
                nativeAdData.destroy();
            } catch (Throwable ignore) {
            }
            nativeAdData = null;
        }
        if (nativeAdView != null) {
            try {
                nativeAdView.release();
            } catch (Throwable ignore) {
            }
            nativeAdView = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        if (nativeAdData != null) {
            if (win) {
                nativeAdData.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                nativeAdData.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAdData != null) {
            BidInfo metadata = null;
            try {
                metadata = AdInfoConverter.convert(nativeAdData);
            } catch (Throwable t) {
                // ignore
            }
            return metadata != null ? metadata : super.getMetadata();
        }
        return super.getMetadata();
    }

    @Override
    public int getSkipDelay() {
        // Only video ads get a skip delay: the SDK's video duration divided by 1000 with
        // truncation, for example 15500 gives 15. Image ads and destroyed data give 0.
        if (video) {
            if (nativeAdData != null) {
                return nativeAdData.getVideoDuration() / 1000;
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return nativeAdData != null && nativeAdData.isValid();
    }

    @Override
    public void doShow(@NonNull final Activity activity, @NonNull ViewGroup parent) {
        try {
            // 创建NativeAdContainer 用于包裹广点通提供的广告view
            NativeAdContainer wrappedContainerView = new NativeAdContainer(activity);

            // 创建被包装的广点通广告View
            nativeAdView = new NativeAdView(activity, super.getSession().config, super.skipTime, wrappedContainerView, new Runnable() {
                @Override
                public void run() {
                    getSdkListener(GdtNativeAdWrapper.this).onPause();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    getCloseListener(GdtNativeAdWrapper.this).reportRewardClose();
                }
            });

            // APP合规信息
            if (nativeAdData.isAppAd()) {
                NativeUnifiedADAppMiitInfo appMiitInfo = nativeAdData.getAppMiitInfo();
                if (appMiitInfo != null) {
                    nativeAdView.setComplianceInfo(new ComplianceInfoAdapter(appMiitInfo));
                }
            }

            if (video) {
                final MediaView mediaView = new MediaView(activity);
                nativeAdView.setMediaView(mediaView);
                // The video is bound after a post, and only if the view and data still exist at
                // that point. Playback is muted whenever the session's isEnabled is false, and
                // user pause control is off.
                mediaView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getAdView(GdtNativeAdWrapper.this) != null && nativeAdData != null) {
                            VideoOption videoOption = new VideoOption.Builder()
                                    .setAutoPlayMuted(!getAdListener(GdtNativeAdWrapper.this).isEnabled())
                                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS) // 总是自动播放
                                    .setNeedCoverImage(true) // 视频封面
                                    .setNeedProgressBar(true)
                                    .setEnableUserControl(false) // 不启用用户暂停恢复控制
                                    .build();
                            nativeAdData.bindMediaView(mediaView, videoOption, GdtNativeAdWrapper.this);
                        }
                    }
                });
            } else {
                // Image ads show only the single image URL, and image lists are not used.
                nativeAdView.setMediaView(nativeAdData.getImgUrl());
            }
            nativeAdView.setTitle(nativeAdData.getTitle(), nativeAdData.getDesc());
            nativeAdData.setNativeAdEventListener(this);
            // With normal click enabled, the view's clickable views are passed as clickable views
            // and no creative views are passed. Otherwise the same views are passed as creative
            // views and the clickable list is empty.
            nativeAdData.bindAdToView(activity, wrappedContainerView, buildLogoParams(activity), super.getSession().config.extras.isNormalClick() ? nativeAdView.getClickableViews() : Collections.<View>emptyList(), super.getSession().config.extras.isNormalClick() ? Collections.<View>emptyList() : nativeAdView.getClickableViews());
            parent.addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_TAG, "bindAdToView error", e);
            // Any failure in building or binding, including destroyed data, is reported to the
            // session as 993006.
            super.getSession().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void onADExposed() {
        getAdListener(this).expose();
        if (nativeAdView != null) {
            // Image ads start their countdown on exposure; video ads start it from onVideoStart
            // instead.
            if (!video) {
                // 非视频广告
                nativeAdView.startCountdown();
            }
        }
    }

    @Override
    public void onADClicked() {
        getAdListener(this).reportClick();
    }

    @Override
    public void onADError(AdError error) {
        getAdListener(this).onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onADStatusChanged() {
        // do nothing
    }

    @Override
    public void onVideoInit() {
        // do nothing
    }

    @Override
    public void onVideoLoading() {
        // do nothing
    }

    @Override
    public void onVideoReady() {
        // do nothing
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
        // do nothing
    }

    @Override
    public void onVideoStart() {
        if (nativeAdView != null) {
            nativeAdView.startCountdown();
        }
    }

    @Override
    public void onVideoPause() {
        if (nativeAdView != null) {
            nativeAdView.pauseCountdown();
        }
    }

    @Override
    public void onVideoResume() {
        if (nativeAdView != null) {
            nativeAdView.cancelCountdown();
        }
    }

    @Override
    public void onVideoCompleted() {
        if (nativeAdView != null) {
            nativeAdView.stopCountdown();
        }
    }

    @Override
    public void onVideoStop() {
        // do nothing
    }

    @Override
    public void onVideoClicked() {
        // do nothing
    }

    @Override
    public void onVideoError(AdError error) {
        getAdListener(this).onError(error.getErrorCode(), error.getErrorMsg());
    }

    public static NativeAdView getAdView(GdtNativeAdWrapper e) {
        return e.nativeAdView;
    }

    public static NativeUnifiedADData getNativeAdData(GdtNativeAdWrapper e) {
        return e.nativeAdData;
    }

    public static AdUnit getAdListener(GdtNativeAdWrapper e) {
        // All three accessors return the same session; only the caller's role differs.
        return e.getSession();
    }

    public static AdUnit getSdkListener(GdtNativeAdWrapper e) {
        return e.getSession();
    }

    public static AdUnit getCloseListener(GdtNativeAdWrapper e) {
        return e.getSession();
    }

    private FrameLayout.LayoutParams buildLogoParams(Activity activity) {
        // The SDK logo gets a 46 by 14 dp box with a 5 dp start and top margin, all converted to
        // pixels for this activity.
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(DisplayUtils.dp2px(activity, 46f), DisplayUtils.dp2px(activity, 14f));
        int margin = DisplayUtils.dp2px(activity, 5f);
        logoLayoutParams.setMarginStart(margin);
        logoLayoutParams.topMargin = margin;
        return logoLayoutParams;
    }

}
