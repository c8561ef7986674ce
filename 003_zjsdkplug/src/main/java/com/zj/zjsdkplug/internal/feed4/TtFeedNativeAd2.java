/*
 * Adapts one TTFeedAd from the ad SDK to the AbstractNativeAd contract, so callers can read its
 * text, images, score and source info, register their views, and receive click, exposure, video
 * and download events. The constructor copies the ad's "request_id" media extra into placementId.
 * After that, each getter reads from feedAd and falls back to an empty string, zero or a default
 * object when feedAd is null or a value is missing. The instance registers itself with the SDK as
 * interaction, video and download listener, and passes those callbacks on to the session,
 * videoListener and downloadListener. onDestroy destroys the SDK ad and clears feedAd and adView,
 * after which isReady reports false.
 */
package com.zj.zjsdkplug.internal.feed4;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TtFeedNativeAd2 extends AbstractNativeAd implements TTNativeAd.AdInteractionListener, TTFeedAd.VideoAdListener, TTAppDownloadListener {

    /**
     * Prefix used when logging a failure in doRegisterView.
     */
    public static final String ERROR_CODE = "-7031";

    /**
     * Set by the constructor and nulled by onDestroy; most methods treat null as "ad gone" and
     * return a fallback.
     */
    public TTFeedAd feedAd;

    /**
     * Cached video view, built at most once by createVideoView and dropped in onDestroy.
     */
    public View adView;

    /**
     * True from the first onDownloadActive until a failed, finished, paused or installed callback,
     * so onDownloadStarted fires once per active run rather than on every progress tick.
     */
    public volatile boolean downloading = false;

    public TtFeedNativeAd2(TTFeedAd adObject) {
        this.feedAd = adObject;
        // Reading the media extras is wrapped so any SDK failure leaves placementId as the base
        // class set it.
        try {
            final Map<String, Object> mediaExtraInfo = feedAd.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                final Object ttAdReqId = mediaExtraInfo.get("request_id");
                if (ttAdReqId != null) super.placementId = ttAdReqId.toString();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isReady() {
        return feedAd != null;
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo info = null;
        if (feedAd != null) {
            try {
                // A conversion failure or a null result falls through to the base class metadata.
                info = AdInfoConverter.convert(feedAd);
            } catch (Throwable ignored) {
            }
        }
        if (info != null) return info;
        return super.getMetadata();
    }

    @Override
    public void dislike(@Nullable ZJNativeAd.DislikeEvent event) {
        if (feedAd != null) {
            String ed = event != null ? event.getName() : null;
            // A fixed fallback reason is sent when there is no event or the event has no name.
            if (ed == null) ed = "其他";
            feedAd.uploadDislikeEvent(ed);
        }
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        if (feedAd != null) {
            final String adBtnText = feedAd.getButtonText();
            // The SDK's own button text wins; otherwise a label is picked by interaction type (2
            // and 3 share one). Other types, and a null feedAd, give an empty string.
            if (StringUtils.isNotEmpty(adBtnText)) return adBtnText;
            switch (feedAd.getInteractionType()) {
                case 2:
                case 3:
                    return "查看详情";
                case 4:
                    return "开始下载";
                case 5:
                    return "立即拨打";
            }
        }
        return "";
    }

    @Override
    public float getAppScore() {
        return feedAd != null ? feedAd.getAppScore() : 0;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        return feedAd != null ? new TtComplianceInfo(feedAd) : null;
    }

    @NonNull
    @Override
    public String getDesc() {
        String desc = null;
        if (feedAd != null) desc = feedAd.getDescription();
        return desc != null ? desc : "";
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        // The SDK's count is not read, so this is always empty.
        return "";
    }

    @NonNull
    @Override
    public String getIconUrl() {
        if (feedAd != null) {
            final TTImage icon = feedAd.getIcon();
            if (icon != null) {
                final String url = icon.getImageUrl();
                return url == null ? "" : url;
            }
        }
        return "";
    }

    @Override
    public int getImageHeight() {
        // Height of the first image only; zero when there is no ad, no list, an empty list or a
        // null first image.
        if (feedAd != null) {
            final List<TTImage> imageList = feedAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                final TTImage image = imageList.get(0);
                if (image != null) return image.getHeight();
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        // Null or invalid images are skipped, while a valid image with a null URL still adds "".
        // For example, three images with the second invalid give two entries.
        final LinkedList<String> objects = new LinkedList<>();
        if (feedAd != null) {
            final List<TTImage> imageList = feedAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                for (final TTImage image : imageList) {
                    if (image != null && image.isValid()) {
                        String url = image.getImageUrl();
                        objects.add(url == null ? "" : url);
                    }
                }
            }
        }
        return objects;
    }

    @NonNull
    @Override
    public String getImageUrl() {
        if (feedAd != null) {
            final List<TTImage> imageList = feedAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                final TTImage image = imageList.get(0);
                if (image != null) {
                    String url = image.getImageUrl();
                    return url == null ? "" : url;
                }
            }
        }
        return "";
    }

    @Override
    public int getImageWidth() {
        if (feedAd != null) {
            final List<TTImage> imageList = feedAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                final TTImage image = imageList.get(0);
                if (image != null) return image.getWidth();
            }
        }
        return 0;
    }

    @Override
    public int getMaterialType() {
        // Maps SDK image modes to material types: 2, 3 and 16 become 2; 4 becomes 3; the video
        // modes 5, 15 and 166 become 1. Any other mode, or no ad, gives 0. For example, mode 16
        // returns 2.
        if (feedAd != null) {
            switch (feedAd.getImageMode()) {
                case 2:
                case 3:
                case 16:
                    return 2;
                case 4:
                    return 3;
                // video image modes
                case 5:
                case 15:
                case 166:
                    return 1;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        ZJNativeAd.SourceInfo info = null;
        if (feedAd != null) {
            try {
                // Built from the SDK source name and logo with the two middle fields empty. Any
                // exception falls back to a default SourceInfo, so the result is never null.
                info = new ZJNativeAd.SourceInfo(feedAd.getSource(), "", "", feedAd.getAdLogo());
            } catch (Throwable ignored) {
            }
        }
        if (info != null) return info;
        info = new ZJNativeAd.SourceInfo();
        return info;
    }

    @NonNull
    @Override
    public String getTitle() {
        String title = null;
        if (feedAd != null) title = feedAd.getTitle();
        return title != null ? title : "";
    }

    @Override
    public int getVideoDuration() {
        // The cast to int truncates toward zero.
        return feedAd != null ? (int) feedAd.getVideoDuration() : 0;
    }

    @Override
    public int getVideoHeight() {
        // Video size is taken from the SDK ad view's dimensions.
        return feedAd != null ? feedAd.getAdViewHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return feedAd != null ? feedAd.getAdViewWidth() : 0;
    }

    @Override
    public boolean isAppAd() {
        // Interaction type 4 counts as an app ad. This also decides whether doRegisterView hands
        // the Activity to the SDK.
        return feedAd != null && feedAd.getInteractionType() == 4;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // Both click callbacks report one click each through the session.
        getSession().reportClick();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        getSession().reportClick();
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        getSession().expose();
    }

    @Override
    public void onDestroy() {
        // The base class cleans up first, then the SDK ad is destroyed. An exception from destroy
        // is swallowed so feedAd is still nulled.
        super.onDestroy();
        if (feedAd != null) {
            try {
                feedAd.destroy();
            } catch (Throwable ignored) {
            }
            feedAd = null;
        }
        adView = null;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (downloadListener != null) {
            if (!downloading) {
                downloadListener.onDownloadStarted();
                downloading = true;
            }
            // Percent in long arithmetic. For example, 500 of 2000 bytes gives 500*100/2000 = 25.
            // A totalBytes of 0 or less reports 0 instead of dividing.
            downloadListener.onProgressUpdate((int) (totalBytes > 0 ? currBytes * 100L / totalBytes : 0));
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // Clearing the flag makes a later onDownloadActive report onDownloadStarted again.
        downloading = false;
        if (downloadListener != null) {
            downloadListener.onDownloadFailed();
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        downloading = false;
        if (downloadListener != null) {
            downloadListener.onDownloadFinished();
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        downloading = false;
        if (downloadListener != null) {
            downloadListener.onDownloadPaused((int) (totalBytes > 0 ? currBytes * 100L / totalBytes : 0));
        }
    }

    @Override
    public void onIdle() {
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        downloading = false;
        if (downloadListener != null) {
            downloadListener.onInstalled();
        }
    }

    @Override
    public void onProgressUpdate(long cur, long total) {
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        if (videoListener != null) {
            // The SDK error code passes through with a fixed message, and extraCode is sent as its
            // string form.
            videoListener.onVideoError(errorCode, "视频播放出错", String.valueOf(extraCode));
        }
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        if (videoListener != null) {
            videoListener.onVideoReady();
        }
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams controlPlacementParams) {
        try {
            // only app ad need to set the activity
            if (isAppAd() && !activity.isDestroyed()) feedAd.setActivityForDownloadApp(activity);
            // With autoplay off and a video view created, the video view is added to the click
            // views. If the caller supplied a list, this adds to that same list; otherwise a new
            // one is made.
            if (adView != null && !videoAutoPlay) {
                if (clickViews == null) clickViews = new ArrayList<>();
                clickViews.add(adView);
            }
            // Passing this as listener routes the SDK's click and show callbacks to onAdClicked,
            // onAdCreativeClick and onAdShow.
            feedAd.registerViewForInteraction(container, clickViews, creativeViews, this);
        } catch (Throwable t) {
            // Registration failures are logged and reported to the session as error 993006 instead
            // of propagating.
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", t);
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    @Override
    public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
        // The listener is stored before wiring the SDK, so the first download callback can already
        // reach it.
        downloadListener = listener;
        if (feedAd != null) feedAd.setDownloadListener(this);
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup container) {
        // A view is made only for video image modes and only once, with the video listener set
        // before the view is requested. For non-video modes the result stays null.
        if (adView == null && (feedAd.getImageMode() == 5 || feedAd.getImageMode() == 15 || feedAd.getImageMode() == 166)) {
            feedAd.setVideoAdListener(this);
            adView = feedAd.getAdView();
        }
        return adView;
    }
}
