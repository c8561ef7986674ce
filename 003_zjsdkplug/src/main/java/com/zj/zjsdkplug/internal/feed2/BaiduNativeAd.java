/*
 * Renders a native ad response from the ad SDK as a full-screen ad in two ways. BaiduNativeAd
 * builds a NativeAdView in doShow with either a portrait video view or the main image, registers
 * the clickable views, and drives the view's countdown from exposure and video callbacks. The
 * nested SplashAd does the same work in renderInto for splash placement. It picks a live activity,
 * binds the action button, and starts its countdown either at once for images or when video
 * rendering begins. Both report exposure, click and errors to their session or AdUnit, handle
 * bidding through getEcpm2, getMetadata and dispatchEvent, and drop the response in onDestroy.
 */
package com.zj.zjsdkplug.internal.feed2;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.adview.NativeAdView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduNativeAd extends AbstractMovieAd implements
        NativeResponse.AdInteractionListener,
        IFeedPortraitListener {
    public static final String LOG_TAG = "-7045";

    public NativeResponse nativeResponse;
    /**
     * Fixed at construction, this flag chooses video or image in doShow, makes getSkipDelay return
     * the video duration, and keeps exposure from starting the countdown for video.
     */
    public boolean isVideo;

    public NativeAdView adView;
    public BaiduNativeAd(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
        // This line is outside the try block, so unlike the reads below, a null response throws
        // here.
        isVideo = nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO;
        try {
            Object req = nativeResponse.getAdDataForKey("request_id");
            Object payload = this.nativeResponse.getAdDataForKey("");
            placementId = String.format(
                    Locale.getDefault(),
                    "",
                    req instanceof String ? ((String) req) : "",
                    payload instanceof String ? ((String) payload) : ""
            );
        } catch (Throwable e) {
            //no op
        }
    }

    @Override
    public void adActReward(int type) {

    }

    @Override
    public void adActRewardSuccess() {

    }

    @Override
    public int getSkipDelay() {
        // Returns the video duration as the skip delay. Image ads and destroyed ads give 0.
        return isVideo && nativeResponse != null ? nativeResponse.getDuration() : 0;
    }

    @Override
    public int getEcpm2() {
        int t = 0;
        if (nativeResponse != null){
            try {
                // The ECPM string is parsed the same way as elsewhere: "150" gives 150, and a null
                // or non-numeric value is logged and gives 0.
                t = Integer.parseInt(nativeResponse.getECPMLevel());
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return t;
    }

    @Override
    public void onADExposed() {
        // 信息流广告的曝光回调
        getSession().expose();
        // For image ads the countdown starts at exposure, while for video it starts in
        // playRenderingStart once frames are shown.
        if (adView != null && !isVideo) {
            adView.startCountdown();
        }
    }

    @Override
    public void onADExposureFailed(int code) {
        //noinspection StringConcatenationMissingWhitespace
        getSession().onError(ErrorCodes.errorCode993006, code + "");
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    @Override
    public void onAdUnionClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeResponse = null;
        // The view is released with errors ignored and then nulled, so video callbacks arriving
        // later find no view and do nothing.
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable e) {
                //no op
            }
            adView = null;
        }
    }

    @Override
    public void pauseBtnClick() {

    }

    @Override
    public void playCompletion() {
        // The countdown stops when the video finishes.
        if (adView != null) {
            adView.stopCountdown();
        }
    }

    @Override
    public void playError() {
        // A playback failure is reported to the session as error 993009.
        getSession().onError(ErrorCodes.errorCode993009, "视频播放出错");
    }

    @Override
    public void playPause() {
        // Pausing the video also pauses the countdown.
        if (adView != null) {
            adView.pauseCountdown();
        }
    }

    @Override
    public void playRenderingStart() {
        if (adView != null) {
            adView.startCountdown();
        }
    }

    @Override
    public void playResume() {
        if (adView != null) {
            adView.cancelCountdown();
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        if (nativeResponse != null) {
            if (isWin) {
                Throwable t = AdErrorUtils.notifyWin(
                        nativeResponse,
                        bidResult.secondEcpm,
                        BidUtils.buildWinParams(bidResult)
                );
                if (t != null) throw t;
            } else {
                Throwable t = AdErrorUtils.notifyLoss(
                        nativeResponse,
                        BidUtils.buildLossParams(bidResult),
                        new Pair<Integer, HashMap<String, Object>>(BidUtils.getLossCode(bidResult), null)
                );
                if (t != null) throw t;
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeResponse != null) {
            BidInfo info = null;
            try {
                info = AdInfoConverter.convert((XAdNativeResponse) nativeResponse);
            } catch (Throwable e) {
                // no op
            }
            if (info != null) return info;
        }
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return nativeResponse != null && nativeResponse.isReady(null);
    }

    @Override
    public void doShow(@NonNull final Activity activity, @NonNull ViewGroup container) {
        try {
            // Any failure in this whole sequence, including a null response after onDestroy, lands
            // in the catch block and is reported as error 993006.
            AdConfigUtil.prepare(getSession(), "");
            // create ad view
            adView = new NativeAdView(
                    activity,
                    getSession().config,
                    skipTime,
                    null,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The first callback pauses the session, and the second reports a
                            // close through reportRewardClose.
                            getSession().onPause();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            getSession().reportRewardClose();
                        }
                    }
            );
            // Compliance details are attached only to app download ads, that is, action type 2.
            if (nativeResponse.getAdActionType() == 2) {
                adView.setComplianceInfo(new BaiduComplianceInfo(nativeResponse));
            }
            adView.setInfo(nativeResponse.getBaiduLogoUrl(), "");
            if (isVideo) {
                FeedPortraitVideoView videoView = new FeedPortraitVideoView(activity);
                videoView.setAdData(nativeResponse);
                // Video is muted whenever the session is not enabled, and clicks on the video
                // surface are always off here.
                videoView.setVideoMute(!getSession().isEnabled());
                videoView.setCanClickVideo(false);
                videoView.showFeedVideoCover(nativeResponse);
                videoView.setFeedPortraitListener(this);
                videoView.setUseDownloadFrame(getSession().config.extras.isConfirmDialog());
                // Playback starts before the view is attached.
                videoView.play();
                // The view is detached from any parent first, because Android refuses to add a
                // view that already has a parent.
                if (videoView.getParent() != null) {
                    try {
                        ViewGroup gp = (ViewGroup) videoView.getParent();
                        gp.removeView(videoView);
                    } catch (Throwable e) {
                        //no op
                    }
                }
                adView.setMediaView(videoView);
            } else {
                adView.setMediaView(nativeResponse.getImageUrl());
            }
            adView.setTitle(nativeResponse.getTitle(), nativeResponse.getDesc());
            // Shake is checked first, so a slide view is rendered only when shake is off.
            if (getSession().config.extras.getInt("shakeable")==1) {
                nativeResponse.renderShakeView(80, 80, null);
            }else if (getSession().config.extras.getInt("slidable") == 1) {
                nativeResponse.renderSlideView(80, 80, 3, null);
            }

            // The same clickable views go either to the click list, when the confirm dialog is on,
            // or to the creative list, when it is off; the other list is empty.
            List<View> clickViewList = getSession().config.extras.isConfirmDialog() ?
                    adView.getClickableViews() : Collections.<View>emptyList();
            List<View> creativeViewList = !getSession().config.extras.isConfirmDialog() ?
                    adView.getClickableViews() : Collections.<View>emptyList();

            nativeResponse.registerViewForInteraction(adView, clickViewList, creativeViewList, this);

            // The ad view is added to the container only after registration succeeds, and it fills
            // the container in both directions.
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        } catch (Throwable t) {
            Logger.errorWithStack(LOG_TAG, "registerViewForInteraction error", t);
            getSession().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    /**
     * 百度自渲染广告实例
     */
    public static class SplashAd extends BaseSplashAd implements NativeResponse.AdInteractionListener, IFeedPortraitListener {
        public static final String LOG_TAG = "-7043";

        public NativeResponse nativeResponse;
        public SoftReference<Activity> activityRef;
        public com.zj.zjsdkplug.internal.widget.NativeAdView adView;

        /**
         * Keeps its own soft reference to the caller's activity, so clearing the caller's reference
         * does not clear this one; a null argument leaves activityRef null and renderInto falls back to
         * the container's context.
         */
        public SplashAd(NativeResponse nativeResponse, SoftReference<Activity> activityRef) {
            this.nativeResponse = nativeResponse;
            if (activityRef != null) {
                this.activityRef = new SoftReference<>(activityRef.get());
            }

            // 记录请求 id 与 dsp id
            try {
                // Only String values are written into requestId; a missing or non-String value becomes
                // an empty field, and any failure leaves requestId as the base class set it.
                Object requestId = nativeResponse.getAdDataForKey("request_id");
                Object dspId = nativeResponse.getAdDataForKey("dp_id");
                // For example, a request id "abc" and a dsp id "7" give {"rid":"abc","dspId":"7"}.
                this.requestId = String.format(Locale.getDefault(), "{\"rid\":\"%s\",\"dspId\":\"%s\"}",
                        requestId instanceof String ? (String) requestId : "",
                        dspId instanceof String ? (String) dspId : "");
            } catch (Throwable ignored) {}
        }

        /**
         * Returns the ad's AdUnit and is used by the close callback inside renderInto, where it
         * reports the close through that unit.
         */
        public static AdUnit getRequestContext(SplashAd ad) {
            return ad.getAdData();
        }

        @Override
        public BidInfo getMetadata() {
            if (nativeResponse != null) {
                BidInfo bidInfo = null;
                try {
                    bidInfo = AdInfoConverter.convert((XAdNativeResponse) nativeResponse);
                } catch (Throwable ignored) {}
                if (bidInfo != null) {
                    return bidInfo;
                }
            }
            return super.getMetadata();
        }

        // ----------- 竞价相关 ------------
        @Override
        public int getEcpm2() {
            if (nativeResponse != null) {
                try {
                    // A parse failure is logged and the method falls through to 0, so null,
                    // non-numeric or destroyed responses all give 0.
                    return Integer.parseInt(nativeResponse.getECPMLevel());
                } catch (Throwable e) {
                    Logger.errorWithStack(LOG_TAG, "getECPM error", e);
                }
            }
            return 0;
        }

        @Override
        public void dispatchEvent(boolean isWin, @NonNull BidResult event) throws Throwable {
            if (nativeResponse != null) {
                if (isWin) {
                    LinkedHashMap<String, Object> info = BidUtils.buildWinParams(event);
                    // A win sends the second price and the win parameters; a loss sends the loss
                    // parameters and a code paired with a null map. Errors returned by either
                    // helper are rethrown.
                    Throwable error = AdErrorUtils.notifyWin(nativeResponse, event.secondEcpm, info);
                    if (error != null) {
                        throw error;
                    }
                } else {
                    Pair<Integer, LinkedHashMap<String, Object>> lossParams = BidUtils.buildLossParams(event);
                    int lossReason = BidUtils.getLossCode(event);
                    Throwable error = AdErrorUtils.notifyLoss(nativeResponse, lossParams, new Pair<Integer, HashMap<String, Object>>(lossReason, null));
                    if (error != null) {
                        throw error;
                    }
                }
            }
        }

        // ----------- 广告加载成功 ------------
        @Override
        public boolean isReady() {
            return nativeResponse != null && nativeResponse.isReady(null);
        }

        // ----------- renderInto ------------

        @Override
        public void renderInto(ViewGroup container) {
            // A null container is reported as error 992011 and nothing is rendered.
            if (container == null) {
                getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
                return;
            }
            // The stored activity is preferred while it is neither finishing nor destroyed.
            // Otherwise the container's context is used if it is a live Activity, and if neither
            // works the error 992012 is reported.
            Activity attachActivity = null;
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    attachActivity = activity;
                }
            }
            if (attachActivity == null) {
                Context context = container.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        attachActivity = activity;
                    }
                }
            }
            if (attachActivity == null) {
                getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }

            ViewGroup target;

            try {
                boolean isVideo = nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO;

                // The fourth argument is true only for image material, and the close callback
                // reports through the AdUnit.
                adView = new com.zj.zjsdkplug.internal.widget.NativeAdView(attachActivity, getAdData().config, null, !isVideo, new Runnable() {
                    @Override
                    public void run() {
                        getRequestContext(SplashAd.this).reportRewardClose();
                    }
                });
                // A non-null string from bindAction is an error. It is reported with the log tag
                // as a prefix, and rendering stops before anything is added to the container.
                String err = adView.bindAction(nativeResponse.getActButtonString(), nativeResponse.getAdActionType() == 2,
                        new BaiduActionHelper(nativeResponse));

                if (err != null) {
                    getAdData().onError(ErrorCodes.errorCode993006, LOG_TAG + "_" + err);
                    return;
                }

                adView.setLogo(nativeResponse.getBaiduLogoUrl(), "");

                // The ad view is attached first, and its inner container becomes the target for
                // registration and for the video view.
                container.addView(adView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                target = adView.getAdContainer();

                // 交互样式
                ArrayList<View> clickViews = new ArrayList<>();
                // Only the view's clickView is registered for clicks, and null is passed for
                // creative views.
                clickViews.add(adView.clickView);

                if (getAdData().config.extras.getInt("shakeable") == 1) {
                    nativeResponse.renderShakeView(80, 80, null);
                } else if (getAdData().config.extras.getInt("slidable") == 1) {
                    nativeResponse.renderSlideView(80, 80, 3, null);
                }

                nativeResponse.registerViewForInteraction(target, clickViews, null, this);
                if (isVideo) {
                    FeedPortraitVideoView videoView = new FeedPortraitVideoView(attachActivity);

                    videoView.setAdData(nativeResponse);
                    // Splash video is always muted and cannot be clicked, and it starts playing
                    // before it is attached.
                    videoView.setVideoMute(true);
                    videoView.setCanClickVideo(false);
                    videoView.showFeedVideoCover(nativeResponse);
                    videoView.setUseDownloadFrame(getAdData().config.extras.isConfirmDialog());
                    videoView.setFeedPortraitListener(this);
                    videoView.play();

                    if (videoView.getParent() != null) {
                        try {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        } catch (Throwable ignored) {  }
                    }

                    try {
                        // The video fills the width, keeps its own height, and is centered; if
                        // adding it fails, the error is reported but the ad view stays in the
                        // container.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        target.addView(videoView, layoutParams);
                    } catch (Throwable e) {
                        err = "addView error_" + e.getClass().getSimpleName();
                        Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, err));
                        getAdData().onError(ErrorCodes.errorCode993006, err);
                    }
                } else {
                    // Image ads start the countdown here with false, and video ads start it in
                    // playRenderingStart with true. A false return is logged and reported as an
                    // "intervalometer error".
                    if (adView.startCountdown(false)) {
                        try {
                            String imageUrl = nativeResponse.getImageUrl();
                            // The image is loaded center-cropped into the ad view's imageView; a
                            // failure is reported with the exception's class name.
                            IPDGlideHelper.loadImageCenterCrop(attachActivity, adView.imageView, imageUrl);
                        } catch (Throwable e) {
                            Logger.errorWithStack(LOG_TAG, "image.bind error", e);
                            err = e.getClass().getSimpleName();
                            Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, err));
                            getAdData().onError(ErrorCodes.errorCode993006, err);
                        }
                    } else {
                        Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, "intervalometer error"));
                        err = "intervalometer error";
                        Logger.error("ZjSdk", Logger.formatMessage(LOG_TAG, err));
                        getAdData().onError(ErrorCodes.errorCode993006, err);
                    }
                }
            } catch (Throwable t) {
                // Anything not caught above is reported through ErrorReporter with code 993002.
                Logger.errorWithStack(LOG_TAG, "bindAdToView error", t);
                ErrorReporter.reportError(t, LOG_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            this.nativeResponse = null;
            // The soft reference is cleared so that the activity is no longer reachable from this
            // ad, and then the view is released with errors ignored.
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
            if (adView != null) {
                try {
                    adView.release();
                } catch (Throwable ignored) {}
            }
        }

        // ----------- 广告事件 ------------
        @Override
        public void onADExposed() {
            getAdData().expose();
        }

        @Override
        public void onADExposureFailed(int errorCode) {
            // The SDK's code is passed straight through as the error code.
            getAdData().onError(errorCode, "onADExposureFailed");
        }

        @Override
        public void onADStatusChanged() {

        }

        @Override
        public void onAdUnionClick() {
        }

        @Override
        public void onAdClick() {
            getAdData().reportClick();
        }

        @Override
        public void pauseBtnClick() {
        }

        @Override
        public void playPause() {
        }

        @Override
        public void playError() {
            getAdData().onError(12306, "playError");
        }

        @Override
        public void playResume() {
        }

        @Override
        public void playCompletion() {
        }

        @Override
        public void playRenderingStart() {
            if (adView != null) {
                // The countdown for video starts only once the first frames render; a false return
                // is reported as error 993006.
                if (!adView.startCountdown(true)) {
                    String err = "intervalometer error";
                    getAdData().onError(ErrorCodes.errorCode993006, err);
                }
            }
        }

        @Override
        public void adActReward(int type) {
        }

        @Override
        public void adActRewardSuccess() {
        }
    }
}
