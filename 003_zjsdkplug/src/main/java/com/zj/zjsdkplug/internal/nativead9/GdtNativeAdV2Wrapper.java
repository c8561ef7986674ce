/*
 * Wraps one SDK native ad (NativeUnifiedADData) as a ZJ native ad that the host app renders
 * itself. Getters read material (title, images, icon, counts, compliance info) from the wrapped
 * data and return empty or zero defaults when it is absent. doRegisterView and createVideoView
 * bind the data to host views, and this object is registered as both the event listener and the
 * media listener, so SDK callbacks come back here. Those callbacks are forwarded to the session,
 * the video listener, the download listener or the interaction listener. onDestroy nulls the data,
 * after which getters fall back to defaults and isReady is false.
 */
package com.zj.zjsdkplug.internal.nativead9;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.download.AdDownloadListeners.AdEventBridge;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 将广点通原生自渲染广告封装为ZJ原生广告
 */
public class GdtNativeAdV2Wrapper extends AbstractNativeAd implements AdEventBridge, NativeADEventListener, NativeADMediaListener {

    public static final String ERROR_TAG = "-7021";

    /**
     * 广点通的原生广告
     */
    public NativeUnifiedADData nativeAdData;

    /**
     * 是否已经开始下载
     */
    public boolean downloadStarted = false;

    /**
     * Copies the SDK's "request_id" extra into placementId when it exists; any exception while
     * reading the extras is swallowed, so construction never fails because of them.
     */
    public GdtNativeAdV2Wrapper(NativeUnifiedADData nativeAdData) {
        this.nativeAdData = nativeAdData;
        try {
            Map<String, Object> extraInfo = nativeAdData.getExtraInfo();
            if (extraInfo != null) {
                Object requestId = extraInfo.get("request_id");
                if (requestId != null) {
                    super.placementId = requestId.toString();
                }
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public int getEcpm2() {
        // Stays 0 when the ad was destroyed or the SDK throws, and the error is only logged, so
        // bidding sees a zero price instead of an exception.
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

    @NonNull
    public String getActionButtonText() {
        String text = null;
        if (nativeAdData != null) {
            text = nativeAdData.getCTAText();
            // CTA text is preferred; the button text is used when it is null or empty, and a null
            // result becomes "", as the @NonNull contract requires.
            if (TextUtils.isEmpty(text)) {
                text = nativeAdData.getButtonText();
            }
        }
        return text == null ? "" : text;
    }

    public float getAppScore() {
        return nativeAdData != null ? nativeAdData.getAppScore() : 0;
    }

    @Nullable
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        if (nativeAdData != null) {
            try {
                return new ComplianceInfoAdapter(nativeAdData.getAppMiitInfo());
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }
        return null;
    }

    @NonNull
    public String getDesc() {
        String desc = nativeAdData != null ? nativeAdData.getDesc() : null;
        return desc == null ? "" : desc;
    }

    @NonNull
    public String getDownloadCount() {
        StringBuilder builder = new StringBuilder();
        // Only counts strictly above a threshold are abbreviated, with integer truncation: 25000
        // gives "2W次下载", 10000 gives "10K次下载", 1500 gives "1K次下载", and 1000 stays "1000次下载".
        long downloadCount = nativeAdData != null ? nativeAdData.getDownloadCount() : 0;
        if (downloadCount > 10000) {
            builder.append((int) (downloadCount / 10000)).append("W");
        } else if (downloadCount > 1000) {
            builder.append((int) (downloadCount / 1000)).append("K");
        } else {
            builder.append(downloadCount);
        }
        builder.append("次下载");
        return builder.toString();
    }

    @NonNull
    public String getIconUrl() {
        String img = nativeAdData != null ? nativeAdData.getIconUrl() : null;
        return img == null ? "" : img;
    }

    public int getImageHeight() {
        return nativeAdData != null ? nativeAdData.getPictureHeight() : 0;
    }

    @NonNull
    public List<String> getImageList() {
        List<String> imgList = nativeAdData != null ? nativeAdData.getImgList() : null;
        return imgList == null ? new ArrayList<String>() : imgList;
    }

    @NonNull
    public String getImageUrl() {
        String img = nativeAdData != null ? nativeAdData.getImgUrl() : null;
        return img == null ? "" : img;
    }

    public int getImageWidth() {
        return nativeAdData != null ? nativeAdData.getPictureWidth() : 0;
    }

    public int getMaterialType() {
        if (nativeAdData != null) {
            // SDK pattern types 1 and 4 both map to 2, 2 maps to 1, 3 maps to 3, and any other
            // value, or destroyed data, maps to 0.
            switch (nativeAdData.getAdPatternType()) {
                case 1:
                case 4:
                    return 2;
                case 2:
                    return 1;
                case 3:
                    return 3;
                default:
                    return 0;
            }
        }
        return 0;
    }

    @NonNull
    public String getTitle() {
        String title = nativeAdData != null ? nativeAdData.getTitle() : null;
        return title == null ? "" : title;
    }

    @Override
    public int getVideoDuration() {
        // Integer division by 1000 truncates, so an SDK value of 15500 is reported as 15.
        return nativeAdData != null ? nativeAdData.getVideoDuration() / 1000 : 0;
    }

    public boolean isAppAd() {
        return nativeAdData != null ? nativeAdData.isAppAd() : false;
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first; nulling the field afterwards is what makes every later
        // getter, isReady and dispatchEvent fall back to their no-data paths.
        super.onDestroy();
        if (nativeAdData != null) {
            try {
                nativeAdData.destroy();
            } catch (Throwable ignore) {
            }
            nativeAdData = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        // Sends the bid outcome to the SDK as win or loss info built from the same BidResult;
        // nothing is sent once the ad has been destroyed.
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
            // Falls back to the base metadata when conversion throws or returns null.
            return metadata != null ? metadata : super.getMetadata();
        }
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return nativeAdData != null && nativeAdData.isValid();
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer containerView, @Nullable List<View> clickableViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams logoLayoutParams) {
        try {
            // The SDK binds only to a NativeAdContainer, so when the host's container view is not
            // one, its direct parent is used. If neither is one, the cast throws and the catch
            // reports error 993002 through the session, as it also does when the data was already
            // destroyed.
            View adContainerView = containerView.getContainer();
            if (!(adContainerView instanceof NativeAdContainer)) {
                adContainerView = (ViewGroup) adContainerView.getParent();
            }
            // The listener is set before binding so that exposure, click and status callbacks for
            // the bound views reach this wrapper.
            nativeAdData.setNativeAdEventListener(this);
            nativeAdData.bindAdToView(activity, (NativeAdContainer) adContainerView, logoLayoutParams, clickableViews, creativeViews);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_TAG, "bindAdToView error", e);
            super.getSession().onError(ErrorCodes.errorCode993002, "bindAdToView error");
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup parent) {
        final MediaView mediaView = new MediaView(parent.getContext());
        // Binding is deferred with post, so it runs later on the view's message queue. The ad data
        // is re-checked inside because the ad may have been destroyed in between, and a bind
        // failure is only logged because the view is already returned.
        mediaView.post(new Runnable() {
            @Override
            public void run() {
                if (getAdData(GdtNativeAdV2Wrapper.this) != null) {
                    try {
                        VideoOption videoOption = new VideoOption.Builder()
                                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS) // 总是自动播放
                                .setAutoPlayMuted(videoMuted) // 自动播放时静音
                                .setNeedCoverImage(true) // 视频封面
                                .setNeedProgressBar(true)
                                .setEnableUserControl(videoAutoPlay) // 是否启用用户暂停恢复控制
                                .build();
                        nativeAdData.bindMediaView(mediaView, videoOption, GdtNativeAdV2Wrapper.this);
                    } catch (Throwable t) {
                        Logger.errorWithStack(ERROR_TAG, "bindMediaView error", t);
                    }
                }
            }
        });
        return mediaView;
    }

    @Override
    public void onADExposed() {
        // Exposure and click are reported to the session, not to a host listener directly.
        getSession().expose();
    }

    @Override
    public void onADClicked() {
        getSession().reportClick();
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
        // Each video callback is forwarded only when a video listener is set; init, loading,
        // loaded, stop and clicked are ignored.
        if (videoListener != null) {
            videoListener.onVideoReady();
        }
    }

    @Override
    public void onVideoLoaded(int videoDuration) {
        // do nothing
    }

    @Override
    public void onVideoStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoCompleted() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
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
    public void onADError(AdError error) {
        getSession().onError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onVideoError(AdError error) {
        if (videoListener != null) {
            // The SDK's own code and message are packed into the detail as "code|msg", for example
            // "5002|msg", while the reported code is always 993009.
            videoListener.onVideoError(ErrorCodes.errorCode993009, "视频播放出错", error.getErrorCode() + "|" + error.getErrorMsg());
        }
    }

    @Override
    public void onADStatusChanged() {
        // Download states are reported only for app ads and only when a download listener is set;
        // status values not listed below are ignored.
        if (downloadListener != null) {
            if (nativeAdData != null && nativeAdData.isAppAd()) {
                switch (nativeAdData.getAppStatus()) {
                    case 8:
                        // 应用下载完成
                        downloadListener.onDownloadFinished();
                        break;
                    case 16:
                        // 应用下载失败
                        downloadListener.onDownloadFailed();
                        break;
                    case 1:
                        // 应用已经安装
                        downloadListener.onInstalled();
                        break;
                    case 4:
                        // 应用下载中
                        if (!downloadStarted) {
                            downloadListener.onDownloadStarted();
                            downloadStarted = true;
                        }
                        downloadListener.onProgressUpdate(nativeAdData.getProgress());
                        break;
                    case 32:
                        // 下载已暂停
                        downloadStarted = false;
                        downloadListener.onDownloadPaused(nativeAdData.getProgress());
                        break;
                    case 0:
                        // 应用没有安装
                        downloadListener.onIdle();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        // The field is read once into a local, so the null check and the call use the same
        // listener.
        ZJNativeAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onDownloadTipsDialogDismiss();
        }
    }

    @Override
    public void onShow() {
        ZJNativeAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onDownloadTipsDialogShow();
        }
    }

    @Override
    public void dislike(@Nullable ZJNativeAd.DislikeEvent dislikeEvent) {
        // The dislike event argument is not used; only the SDK's negative feedback is sent, and a
        // failure is only logged.
        if (nativeAdData != null) {
            try {
                nativeAdData.negativeFeedback();
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }
    }

    /**
     * Static accessors used from the posted Runnable; they read the instance fields as they are at
     * call time. isUserControlEnabled returns videoAutoPlay, and isMuted returns videoMuted.
     */
    public static NativeUnifiedADData getAdData(GdtNativeAdV2Wrapper e) {
        return e.nativeAdData;
    }

    public static boolean isUserControlEnabled(GdtNativeAdV2Wrapper e) {
        return e.videoAutoPlay;
    }

    public static boolean isMuted(GdtNativeAdV2Wrapper e) {
        return e.videoMuted;
    }

}
