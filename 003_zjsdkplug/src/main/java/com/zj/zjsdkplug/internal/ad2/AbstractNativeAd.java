/*
 * Runs native ads, where the caller lays out the ad views itself. After onItemLoaded stores the
 * AdUnit, registerViewForInteraction validates it, initialises the SDK, signals readiness and
 * passes the container, click views, creative views and close params to the subclass's
 * doRegisterView. Video creatives go through bindVideoView, which stores the video listener and
 * playback flags and attaches the view returned by createVideoView to the given parent.
 * Render-fail, exposure and click events come back through reportError to the interaction
 * listener, and no close code is handled. Video size, duration, source info, shake, slide and
 * dislike have default bodies that subclasses may override.
 */
package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdListenerAdapter;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.RequestParams;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生广告基类
 */
public abstract class AbstractNativeAd extends ZJNativeAd implements AdResponseHandler {
    /**
     * Null until onItemLoaded and after onDestroy; members reach it through a null check or
     * through getSession.
     */
    public AdUnit session;
    public ZJNativeAdInteractionListener interactionListener;
    public ZJNativeAdDownloadListener downloadListener;
    public ZJNativeAdVideoListener videoListener;
    /**
     * videoMuted first comes from the session's isEnabled at load time, then each bindVideoView
     * call overwrites it; videoAutoPlay stays false until bindVideoView sets it.
     */
    public boolean videoMuted, videoAutoPlay;
    /**
     * Built lazily by getExtraInfo and emptied by onDestroy.
     */
    public HashMap<String, Object> extraInfo;
    /**
     * Applied to the session's request info only at onItemLoaded and only when non-empty.
     */
    public String placementId;

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public BidInfo getMetadata() {
        return new BidInfo(null, null, 1, null);
    }

    @NonNull
    public final AdUnit getSession() {
        // Falls back to a new adapter on each call, so nothing done on it is kept between calls.
        return session != null ? session : new AdListenerAdapter();
    }

    @Override
    public int getEcpm2() {
        return 0;
    }

    public final int getECPM() {
        // The session's priority is reported as the eCPM, or 0 when nothing is loaded.
        return session != null ? session.getPriority(): 0;
    }

    public final Map<String, Object> getExtraInfo() {
        // Cached on first use; a call made before loading caches params built from the fallback
        // adapter.
        if (extraInfo == null) {
            extraInfo = RequestParams.buildRequestParams(getSession());
        }
        return extraInfo;
    }

    public final boolean isValid() {
        // Gates both registerViewForInteraction and bindVideoView.
        return session != null && session.isAvailable();
    }

    public final void onBidFailed(@NonNull BidFailedReason reason) {
        // Bid outcomes are dropped silently without a session.
        if (session != null) {
            session.notifyBidFailed(reason);
        }
    }

    public final void onBidSuccess(@NonNull BidSuccessInfo info) {
        if (session != null) {
            session.notifyBidSuccess(info);
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // The video flags and placement id are kept; the session and all three listeners are
        // cleared. Overrides must call super.
        session = null;
        interactionListener = null;
        downloadListener = null;
        videoListener = null;
        if (extraInfo != null) {
            extraInfo.clear();
            extraInfo = null;
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) throws Throwable {

    }

    public abstract void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer viewGroup, @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams closeParams);

    @Override
    public final void onItemLoaded(AdUnit session) {
        this.session = session;
        if (StringUtils.isNotEmpty(placementId)) {
            AdRequestInfo.AdParams requestInfo = this.session.requestInfo;
            if (requestInfo != null) {
                requestInfo.placementId = placementId;
            }
        }
        // Read after the session is assigned, so the value comes from the loaded unit and not from
        // the fallback adapter.
        videoMuted = getSession().isEnabled();
    }

    @Override
    public final void reportError(int what, int code, String msg, Object payload) {
        // Any other code, including close, is ignored.
        switch (what) {
            case 2://渲染失败
                if (interactionListener != null) {
                    interactionListener.onNativeAdRenderFailed(code, msg);
                }
                // The session is released even when no listener is set.
                getSession().release();
                break;
            case 4://曝光成功
                if (interactionListener != null) {
                    interactionListener.onNativeAdShow();
                }
                break;
            case 5://点击
                if (interactionListener != null) {
                    interactionListener.onNativeAdClick();
                }
                break;
        }
    }

    @NonNull
    public ZJNativeAd.SourceInfo getSourceInfo() {
        // Unless overridden, this returns a new, empty SourceInfo on every call.
        return new ZJNativeAd.SourceInfo();
    }

    public boolean addShakeView(@NonNull ViewGroup parent, int width, int height, @Nullable ShakeViewListener listener) {
        // By default no shake view is added, and false reports that.
        return false;
    }

    public void addSlideView(@NonNull ViewGroup parent, int position, int offset, int count, @Nullable ShakeViewListener listener) {

    }

    public void dislike(@Nullable DislikeEvent dislikeEvent) {

    }

    public final void setInteractionListener(@NonNull ZJNativeAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @CallSuper
    public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
        this.downloadListener = listener;
    }

    //获取视频宽
    public int getVideoWidth() {
        return 0;
    }

    //获取视频高
    public int getVideoHeight() {
        return 0;
    }

    //获取视频时长
    public int getVideoDuration() {
        return 0;
    }

    @Nullable
    public abstract View createVideoView(@NonNull ViewGroup viewGroup);

    public final void bindVideoView(@NonNull ViewGroup videoParent, @NonNull ZJNativeAdVideoListener listener) {
        // Defaults to muted with autoplay off.
        bindVideoView(videoParent, listener, true, false);
    }

    public final void bindVideoView(@NonNull ViewGroup videoParent, @NonNull ZJNativeAdVideoListener listener, boolean muted) {
        // Autoplay defaults to off.
        bindVideoView(videoParent, listener, muted, false);
    }

    public final void bindVideoView(@NonNull ViewGroup videoParent, @NonNull ZJNativeAdVideoListener listener, boolean muted, boolean autoPlay) {
        // An invalid ad makes this a no-op: no listener is stored and no error is reported, unlike
        // registerViewForInteraction.
        if (isValid()) {
            videoListener = listener;
            videoMuted = muted;
            videoAutoPlay = autoPlay;
            try {
                final View videoView = createVideoView(videoParent);
                // A view that has a parent cannot be added to another, so it is detached first; a
                // failed detach is only logged and the add is still tried.
                if (videoView != null && videoView.getParent() != videoParent) {
                    // 从原父容器中移除
                    if (videoView.getParent() != null) {
                        try {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        } catch (Throwable e) {
                            Logger.logThrowable(e);
                        }
                    }
                    ViewGroup.LayoutParams lp;
                    // A FrameLayout parent gets centred match-parent params; any other parent gets
                    // plain match-parent params.
                    if (videoParent instanceof FrameLayout) {
                        lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
                    } else {
                        lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    videoParent.addView(videoView, lp);
                }
            } catch (Throwable e) {
                // Any exception from createVideoView or from the add is logged and reported to the
                // session with the exception message.
                Logger.errorWithStack("ZJNativeAd", "bindVideoView error", e);
                getSession().onError(ErrorCodes.errorCode993006, e.getMessage());
            }
        }
    }

    public final void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer parent, @Nullable List<View> clicks, @Nullable List<View> creative) {
        // Passes null close params.
        registerViewForInteraction(activity, parent, clicks, creative, null);
    }

    public final void registerViewForInteraction(@NonNull Activity activity, @NonNull ZJNativeAdContainer parent, @Nullable List<View> clicks, @Nullable List<View> creative, @Nullable FrameLayout.LayoutParams closeParams) {
        // An invalid ad reports the expiry error; otherwise the SDK is initialised before
        // notifyReady(false) and doRegisterView.
        if (isValid()) {
            AdLoader.initSdk(getSession().config);
            getSession().notifyReady(false);
            doRegisterView(activity, parent, clicks, creative, closeParams);
        } else {
            getSession().onError(ErrorCodes.errorCode993003, "广告过期，请重新请求");
        }
    }
}
