/*
 * Wraps one loaded channel native response as a renderable ad that reports price and readiness for
 * bidding, draws itself into a host container, and forwards video errors and lifecycle calls.
 * renderInto picks a live Activity, nests the channel container inside a NativeAdView, validates
 * compliance info for download ads, and registers the click view. It then fills the view by
 * material type: image, video or HTML. A failing step reports through getAdData().onError and
 * returns before notifyAdViewShow, so the show is signalled only after material is attached.
 * onDestroy releases the channel object, the activity reference and the view.
 */
package com.zj.zjsdkplug.internal.nativead3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.splashview.NativeAdView;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdNativePot;
import com.zj.zk.common.nativepot.AdBaseInfo;
import com.zj.zk.common.nativepot.HtmlBean;
import com.zj.zk.common.nativepot.NativeWMResponse;
import com.zj.zk.common.nativepot.WMVideoBean;
import com.zj.zk.common.nativepot.WMVideoListener;
import com.zj.zk.common.nativepot.WMVideoOption;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class NativeAdImpl extends BaseSplashAd implements WMVideoListener {

    /**
     * Used as the log tag and as the prefix of built messages, as in ERROR_PREFIX + "_" + message.
     */
    public static final String ERROR_PREFIX = "-7293";
    @Nullable
    public SoftReference<Activity> activityRef;
    public WMAdNativePot nativePot;
    public NativeWMResponse response;
    public NativeAdView adView;

    /**
     * A fresh SoftReference wraps the caller's referent, so clearing this object's reference in
     * onDestroy leaves the caller's reference untouched. If the channel call throws, requestId
     * keeps its inherited value.
     */
    public NativeAdImpl(WMAdNativePot nativePot, NativeWMResponse response, @Nullable SoftReference<Activity> activityRef) {
        this.nativePot = nativePot;
        this.response = response;
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
        try {
            requestId = nativePot.getRequestId();
        } catch (Throwable e) {
        }
    }

    /**
     * 渠道提供的标准价格
     */
    @Override
    public int getEcpm2() {
        // Reads the field once into a local so the null check and the call use the same reference.
        // Returns 0 when the channel object is gone or getECPM throws.
        final WMAdNativePot p = nativePot;
        if (p != null) {
            try {
                return p.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_PREFIX, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        final WMAdNativePot p = nativePot;
        // Losses are ignored, and the bid result is not forwarded on a win.
        if (p != null && isWin) {
            //竞胜时通知渠道, 不传入竞价信息
            p.sendWinNotificationWithInfo(null);
        }
    }

    @Override
    public BidInfo getMetadata() {
        return AdInfoConverter.convert(response);
    }

    @Override
    public boolean isReady() {
        return nativePot != null && nativePot.isReady() && response != null;
    }

    @Override
    public void renderInto(ViewGroup container) {
        // A null container is rejected before any Activity lookup.
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        // Prefers the remembered Activity, then falls back to the container's own Context. Either
        // one is used only if it is neither finishing nor destroyed.
        Activity act = null;
        if (activityRef != null) {
            final Activity a = activityRef.get();
            if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                act = a;
            }
        }
        if (act == null) {
            final Context c = container.getContext();
            if (c instanceof Activity) {
                final Activity a = (Activity) c;
                if (!a.isFinishing() && !a.isDestroyed()) {
                    act = a;
                }
            }
        }
        if (act == null) {
            getAdData().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The same container instance is nested in NativeAdView here and passed to
            // bindToAdContainer below, so both calls must get this one object.
            final ViewGroup nativeAdContainer = response.buildContainer();
            final AdBaseInfo baseInfo = response.getBaseInfo();
            final boolean isNormal = baseInfo.getMaterialType() == AdBaseInfo.MaterialType.NORMAL;
            //noinspection ConstantConditions
            container.addView(adView = new NativeAdView(act, getAdData().config, nativeAdContainer, isNormal, new Runnable() {
                @Override
                public void run() {
                    getAdData().reportRewardClose();
                }
            }), new ViewGroup.LayoutParams(-1, -1));
            final boolean isDownloadApp = baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD;
            //合规信息
            @Nullable DownloadComplianceInfo info = null;
            if (isDownloadApp) {
                AdBaseInfo.WMDownloadAppInfo appInfo = baseInfo.getDownloadAppInfo();
                if (appInfo != null) {
                    info = new DownloadComplianceInfo(appInfo);
                }
            }
            // A non-null message means validation failed. The message is reported with the prefix
            // and nothing more is rendered, but adView stays added to the container.
            final String errMsg = adView.validateInfo(null, isDownloadApp, info);
            if (errMsg != null) {
                getAdData().onError(ErrorCodes.errorCode993006, ERROR_PREFIX + "_" + errMsg);
                return;
            }
            adView.setInfo(baseInfo.getAdLogoUrl(), "广告");
            // Only adView.clickView is handed to the channel as a clickable view.
            final List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adView.clickView);
            response.registerClickableViews(clickableViews);
            response.bindToAdContainer(nativeAdContainer, container);
            switch (baseInfo.getMaterialType()) {
                case NORMAL: {
                    // If the single URL is empty, the first entry of getImageUrls is used instead.
                    // For example, an empty imageUrl with the list [a, b] loads a.
                    String url = baseInfo.getImageUrl();
                    if (TextUtils.isEmpty(url)) {
                        final List<String> imageUrls = baseInfo.getImageUrls();
                        if (imageUrls != null && !imageUrls.isEmpty()) {
                            url = imageUrls.get(0);
                        }
                    }
                    if (TextUtils.isEmpty(url)) {
                        getAdData().onError(ErrorCodes.errorCode993006, "image is null or invalid");
                        return;
                    }
                    // The image path passes false to startCountdown and the HTML path passes true.
                    // A false return is reported as an error and no image is loaded.
                    if (adView.startCountdown(false)) {
                        try {
                            IPDGlideHelper.loadImageCenterCrop(act, adView.imageView, url);
                        } catch (Throwable e) {
                            getAdData().onError(ErrorCodes.errorCode993006, "image.bind error");
                            return;
                        }
                    } else {
                        getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
                        return;
                    }
                    break;
                }
                case VIDEO: {
                    // Plays muted and starts by itself. Passing this object as the listener routes
                    // playback errors to onError below.
                    final WMVideoOption option = new WMVideoOption();
                    option.setAutoPlay(true);
                    option.setSilence(true);
                    @Nullable
                    final WMVideoBean videoBean = response.buildVideoView(option, this);
                    // Success breaks out to notifyAdViewShow, while every null case falls through
                    // to the shared error report and return.
                    if (videoBean != null) {
                        final View videoView = videoBean.getVideoView();
                        if (videoView != null) {
                            //尝试释放掉原有的容器
                            if (videoView.getParent() != null) {
                                try {
                                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                                } catch (Throwable ignored) {
                                }
                            }
                            try {
                                // With -1, -2 the view matches the parent's width, wraps its
                                // content height, and sits centered in the frame.
                                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
                                lp.gravity = Gravity.CENTER;
                                adView.getAdContainer().addView(videoView, lp);
                            } catch (Throwable e) {
                                getAdData().onError(ErrorCodes.errorCode993006, "addView error_" + e.getClass().getSimpleName());
                                return;
                            }
                            break;
                        }
                    }
                    getAdData().onError(ErrorCodes.errorCode993006, "getVideoView return null");
                    return;
                }
                case HTML: {
                    @Nullable
                    final HtmlBean htmlBean = response.buildHtmlView();
                    if (htmlBean != null) {
                        final View htmlView = htmlBean.getView();
                        if (htmlView != null) {
                            //尝试释放掉原有的容器
                            if (htmlView.getParent() != null) {
                                try {
                                    ((ViewGroup) htmlView.getParent()).removeView(htmlView);
                                } catch (Throwable ignored) {
                                }
                            }
                            // Unlike the image path, the countdown is started before the view is
                            // added.
                            if (adView.startCountdown(true)) {
                                try {
                                    final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
                                    lp.gravity = Gravity.CENTER;
                                    adView.getAdContainer().addView(htmlView, lp);
                                } catch (Throwable e) {
                                    getAdData().onError(ErrorCodes.errorCode993006, "addView error_" + e.getClass().getSimpleName());
                                    return;
                                }
                            } else {
                                getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
                                return;
                            }
                            break;
                        }
                    }
                    getAdData().onError(ErrorCodes.errorCode993006, "getHtmlView return null");
                    return;
                }
            }
            // Reached only after a switch case breaks. A material type not listed in the switch
            // also reaches here without adding any material.
            response.notifyAdViewShow();
        } catch (Throwable e) {
            // Any throw, including one from the channel builder calls, is logged and reported with
            // code 993002 instead of reaching the caller.
            Logger.errorWithStack(ERROR_PREFIX, "notifyAdViewShow error", e);
            ErrorReporter.reportError(e, ERROR_PREFIX + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        // Each release step swallows its own exception so the remaining steps still run.
        super.onDestroy();
        if (nativePot != null) {
            try {
                nativePot.destroy();
            } catch (Throwable ignored) {
            }
            // Fields are nulled so a second call skips the cleanup and isReady returns
            // false.
            nativePot = null;
        }
        if (activityRef != null) {
            try {
                activityRef.clear();
            } catch (Throwable ignored) {
            }
            activityRef = null;
        }
        response = null;
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onStart() {
        // Calls startCountdown(true) whenever a view exists, whatever the material type, and
        // reports a false return as an error.
        if (adView != null && !adView.startCountdown(true)) {
            getAdData().onError(ErrorCodes.errorCode993006, "intervalometer error");
        }
    }

    /**
     * Stop and completion video callbacks are ignored; only playback errors are acted on.
     */
    @Override
    public void onStop() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(String errorCode) {
        // The channel's own error code is appended to the message.
        getAdData().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + errorCode);
    }

    /**
     * Channel listener for adType 0. bindImpl keeps the created NativeAdImpl so that exposure,
     * click and later no-ad callbacks can reach its ad data.
     */
    public static final class NativeAdImplListener extends NativeAdLoader.NativeAdLoadListener2 {

        public NativeAdImpl adImpl;

        public NativeAdImplListener(NativeAdLoader loader) {
            super(loader);
        }

        @Override
        public void bindImpl(AdResponseHandler impl) {
            adImpl = (NativeAdImpl) impl;
        }

        @Override
        public void onNoAd(String ecode) {
            // While loader is still set, no response has arrived, and the base class reports a
            // load failure. After onNativePresent clears loader, a no-ad is reported as both a bid
            // error and an ad error on the bound implementation.
            if (loader != null) {
                super.onNoAd(ecode);
            } else if (adImpl != null) {
                adImpl.getAdData().reportBidError(ErrorCodes.errorCode993001, ecode);
                adImpl.getAdData().onError(ErrorCodes.errorCode993001, ecode);
            }
        }

        /**
         * Download result callbacks are ignored.
         */
        @Override
        public void onAdDownloadFail(String msg) {
        }

        @Override
        public void onAdDownloadSuccess() {
        }

        @Override
        public void onExposure() {
            if (adImpl != null) {
                adImpl.getAdData().expose();
            }
        }

        @Override
        public void onClick() {
            if (adImpl != null) {
                adImpl.getAdData().reportClick();
            }
        }
    }

}
