/*
 * Exposes a JyFeed as self-rendered native ad data, so the caller can build its own layout. The
 * getters read straight from the feed, and they return "", 0 or an empty list when the feed is
 * destroyed or the SDK value is null. The caller may first call createVideoView to get and cache
 * the video view, then call doRegisterView. Registration adds that video view to the click views
 * when autoplay is off, and sets this object as the feed's listener. SDK callbacks are then passed
 * on to the session, or to the interaction and video listeners held by the base class.
 */
package com.zj.zjsdkplug.internal.nativead11;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jy.ad.sdk.jyapi.JyFeed;
import cn.jy.ad.sdk.jybn.VideoOption;
import cn.jy.ad.sdk.jyinter.ApkDownloadInterface;
import cn.jy.ad.sdk.jyinter.NativeADAppMiitInfo;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * [灵眸] NativeAdData
 */
public class JyNativeAdData extends AbstractNativeAd implements
        JyFeed.AdInteractionListener,
        JyFeed.VideoListener,
        ApkDownloadInterface.DownloadDialogCallBack {
    public static final String logTag = "-7261";
    /**
     * Cached by createVideoView so that repeated calls return the same view. doRegisterView reads
     * it to decide whether the video is clickable.
     */
    public View videoView;
    public JyFeed feed;

    public JyNativeAdData(JyFeed feed) {
        this.feed = feed;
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
    public int getVideoWidth() {
        JyFeed ad = feed;
        if (ad == null) {
            return 0;
        }

        return ad.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        JyFeed ad = feed;
        if (ad == null) {
            return 0;
        }

        return ad.getVideoHeight();
    }

    @Override
    public int getVideoDuration() {
        JyFeed ad = feed;
        if (ad == null) {
            return 0;
        }
        return ad.getDuration();
    }

    @Override
    public int getMaterialType() {
        JyFeed ad = feed;
        if (ad == null) {
            return 0;
        }

        // 灵眸素材类型：2 为视频，1 为图片
        int videoType = ad.getCreativeType();
        if (videoType == 2) {
            return 1;
        } else if (videoType == 1) {
            return 2;
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        JyFeed ad = feed;
        return ad != null && ad.isValid();
    }

    public void onAdShow() {
        // Each show signalled by the SDK is counted as an exposure on the session.
        getSession().expose();
    }

    @Override
    public void onDestroy() {
        // Destroys the feed and drops the cached video view, so the getters afterwards return
        // their empty defaults.
        super.onDestroy();
        if (feed != null) {
            try {
                feed.destroy();
            } catch (Throwable ignore) {
            }
            feed = null;
        }

        videoView = null;
    }

    @Override
    public @NonNull ZJNativeAd.SourceInfo getSourceInfo() {
        JyFeed ad = feed;
        if (ad == null) {
            return new ZJNativeAd.SourceInfo();
        }

        String url = ad.getAdLogoUrl();
        return new ZJNativeAd.SourceInfo(
                "",
                "",
                url == null ? "" : url,
                ad.getAdLogo()
        );
    }

    @Override
    public @NonNull String getIconUrl() {
        JyFeed ad = feed;
        if (ad == null) {
            return "";
        }
        String url = ad.getIconUrl();
        if(url == null){
            return "";
        }
        return url;
    }

    @Override
    public @NonNull String getTitle() {
        JyFeed ad = feed;
        if (ad == null) {
            return "";
        }
        String title = ad.getTitle();
        if (title == null) {
            return "";
        }
        return title;
    }

    @Override
    public @NonNull String getDesc() {
        JyFeed ad = feed;
        if (ad == null) {
            return "";
        }

        String desc = ad.getDesc();
        if (desc == null) {
            return "";
        }
        return desc;
    }

    @Override
    public @NonNull String getActionButtonText() {
        JyFeed ad = feed;
        if (ad == null) {
            return "";
        }
        String text = ad.getButtonText();
        if (text == null) {
            return "";
        }
        return text;
    }

    @Override
    public boolean isAppAd() {
        JyFeed ad = feed;
        // 交互类型 2 为应用下载类广告
        return ad != null && ad.getInteractionType() == 2;
    }

    @Override
    public float getAppScore() {
        return 0;
    }

    @Override
    public int getImageWidth() {
        JyFeed ad = feed;
        if (ad == null) {
            return 0;
        }

        return ad.getWidth();
    }

    @Override
    public int getImageHeight() {
        JyFeed ad = feed;
        if (ad == null) {
            return 0;
        }

        return ad.getHeight();
    }

    @Override
    public @NonNull String getImageUrl() {
        JyFeed ad = feed;
        if (ad == null) {
            return "";
        }
        String url = ad.getImageUrl();
        if (url == null) {
            return "";
        }
        return url;
    }

    @Override
    public @NonNull List<String> getImageList() {
        List<String> results = new ArrayList<>();

        JyFeed ad = feed;
        if (ad == null) {
            return results;
        }

        List<String> list = ad.getImageUrls();

        if (list != null && !list.isEmpty()) {
            for (String url : list) {
                if (StringUtils.isNotEmpty(url)) {
                    results.add(url);
                }
            }
        }

        return results;
    }

    @Override
    public @NonNull String getDownloadCount() {
        return "";
    }

    @Override
    public @Nullable ZJNativeAd.ComplianceInfo getComplianceInfo() {
        NativeADAppMiitInfo info = null;

        JyFeed ad = feed;
        if (ad != null) {
            info = ad.getAppMiitInfo();
        }

        if (info != null) {
            return new JyComplianceInfo(info);
        }

        return null;
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public @Nullable View createVideoView(@NonNull ViewGroup container) {
        if (videoView != null) {
            return videoView;
        }
        if (feed.getCreativeType() != 2) {
            return null;
        }
        VideoOption option = new VideoOption.Builder().setAutoPlayMuted(videoMuted).build();
        feed.setVideoOption(option);
        feed.setVideoListener(this);
        videoView = feed.getVideoView();
        return videoView;
    }

    @Override
    public void doRegisterView(@NonNull Activity activity,
                                  @NonNull ZJNativeAdContainer parentView,
                                  @Nullable List<View> clickViews,
                                  @Nullable List<View> creativeViews,
                                  @Nullable FrameLayout.LayoutParams layoutParams) {
        try {
            // 如果是视频，并且不是自动播放，需要加到 clickViews 上
            if (clickViews == null) {
                // A null list is replaced so the video view can still be added to it.
                clickViews = new ArrayList<>();
            }

            // The video view becomes clickable only when autoplay is off. This needs
            // createVideoView to have run first; until then videoView is null and nothing is
            // added.
            if (videoView != null && !videoAutoPlay) {
                clickViews.add(videoView);
            }

            // Listeners are set before registration so that download-dialog, click and show
            // callbacks reach this object.
            feed.setDownloadDialogCallBack(this);
            feed.setAdInteractionListener(this);
            feed.registerViewForInteraction(parentView, clickViews, creativeViews, layoutParams);

        } catch (Throwable e) {
            // Registration failures are logged and reported to the session instead of being
            // thrown.
            Logger.errorWithStack(logTag, "registerViewForInteraction error", e);
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    @Override
    public void onDownloadDialogClose() {
        ZJNativeAdInteractionListener listener = super.interactionListener;
        if (listener != null) {
            listener.onDownloadTipsDialogDismiss();
        }
    }

    @Override
    public void onVideoLoad() {
        ZJNativeAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoReady();
        }
    }

    @Override
    public void onVideoStop() {

    }

    @Override
    public void onVideoClicked() {
    }

    @Override
    public void onVideoError(int errorCode, String errorMsg) {
        ZJNativeAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoError(errorCode, errorMsg, "onVideoError");
        }
    }

    @Override
    public void onVideoStart() {
        ZJNativeAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        ZJNativeAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoComplete() {
        ZJNativeAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoResume() {
        ZJNativeAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoResume();
        }
    }
}
