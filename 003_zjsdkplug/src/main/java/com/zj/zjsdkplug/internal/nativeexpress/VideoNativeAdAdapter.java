/*
 * Exposes a loaded PtgNativeExpressAd as a self-rendered native ad. The app reads title,
 * description, icon, images and compliance data through getters, passes its own views to
 * doRegisterView, and can get a video media view from createVideoView. If createVideoView runs
 * first, registration also adds that media view as a click view when autoplay is off. The SDK
 * calls back into this object for interaction, video and download events, which go to the session,
 * the video listener or the download listener. onDestroy destroys the ad and detaches the media
 * view and its click toggler; the data getters then return empty strings, zeros, false or null.
 */
package com.zj.zjsdkplug.internal.nativeexpress;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.adsdk.lib.interf.NativeAdvertData;
import com.zj.adsdk.lib.interf.PtgAppDownloadListener;
import com.zj.adsdk.lib.interf.PtgNativeExpressAd;
import com.zj.adsdk.lib.interf.PtgVideoAdListener;
import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;
import com.zj.adsdk.lib.model.PtgImageInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class VideoNativeAdAdapter extends AbstractNativeAd implements PtgNativeExpressAd.AdInteractionListener, PtgVideoAdListener, PtgAppDownloadListener {
    public VideoNativeAdAdapter(PtgNativeExpressAd expressAd) {
        this.expressAd = expressAd;

        // placementId is taken from the ad's aid; if reading it fails, the field keeps its prior
        // value.
        try {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                placementId = String.valueOf(advertData.getAid());
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) throws Throwable {
        if (expressAd == null) {
            return;
        }

        // The bid outcome goes straight to the SDK ad; nothing happens once the ad has been
        // destroyed.
        if (win) {
            expressAd.notifyBidWin(bidResult.firstEcpm, bidResult.secondEcpm);
        } else {
            expressAd.notifyBidLoss((AdBidLossReason) BidUtils.toLossReason(bidResult));
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo metadata = null;
        // Metadata is converted from the advert data only for ads that are not self-rendered. A
        // null ad, a self-rendered ad or a failed or null conversion falls back to the base class
        // metadata.
        if (!(expressAd == null || expressAd.isSelfRender())) {
            try {
                metadata = AdInfoConverter.convert(expressAd.getAdvertData());
            } catch (Throwable ignored) {}
        }

        if (metadata == null) {
            metadata = super.getMetadata();
        }

        return metadata;
    }

    @Override
    public boolean isReady() {
        return expressAd != null && expressAd.isReady();
    }

    @Override
    public void doRegisterView(@NonNull Activity activity,
                               @NonNull ZJNativeAdContainer container,
                               @Nullable List<View> clickViews,
                               @Nullable List<View> creativeViews,
                               @Nullable FrameLayout.LayoutParams videoLayoutParams) {
        try {
            // Click and creative views are merged into one list for the SDK; null or empty lists
            // are skipped.
            ArrayList<View> views = new ArrayList<>();
            if (clickViews != null && !clickViews.isEmpty()) {
                views.addAll(clickViews);
            }
            if (creativeViews != null && !creativeViews.isEmpty()) {
                views.addAll(creativeViews);
            }
            // With autoplay the media view keeps its own pause toggler from createVideoView, so it
            // is not registered as an ad click view; without autoplay it is.
            if (mediaView != null && !videoAutoPlay) {
                views.add(mediaView);
            }

            // The listener is set before render so that render success or failure reaches this
            // object.
            expressAd.setExpressInteractionListener(this);
            expressAd.registerAdvertViews(container,
                    views, null, null);
            expressAd.render();
        } catch (Throwable e) {
            Logger.errorWithStack(moduleCode, "registerAdvertViews error", e);
            // Any failure, including a null expressAd, is logged and reported to the session as
            // 993006 rather than thrown.
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup container) {
        // A media view is created at most once and only for advert type 2; for other types null is
        // returned.
        if (mediaView == null && expressAd.getAdvertData().getType() == 2) {
            expressAd.setVideoAdListener(this);
            mediaView = expressAd.getMediaView();
            // An earlier toggler is detached from its ad before a new one can replace it.
            if (mediaClickListener != null) {
                MediaClickListener.clearAd(mediaClickListener);
            }
            // With autoplay, clicking the view pauses and resumes the video; without autoplay, no
            // click listener is set here.
            if (videoAutoPlay) {
                mediaClickListener = new MediaClickListener(expressAd);
                mediaView.setOnClickListener(mediaClickListener);
            }
        }

        return mediaView;
    }

    @Override
    public int getEcpm2() {
        if (expressAd == null) {
            return 0;
        }
        try {
            // toIntExact throws for an eCPM outside int range; that is logged and 0 is returned.
            return Math.toIntExact(expressAd.getEcpm());
        } catch (Throwable e) {
            Logger.errorWithStack(moduleCode, "getECPM error", e);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // After base cleanup, the SDK ad is destroyed, then the media view's click listener and
        // the toggler's ad reference are cleared so neither keeps the destroyed ad.
        super.onDestroy();

        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable ignore2) {
            }
            expressAd = null;
        }

        if (mediaView != null) {
            try {
                mediaView.setOnClickListener(null);
            } catch (Throwable ignore2) {
            }
            mediaView = null;
        }

        if (mediaClickListener != null) {
            try {
                MediaClickListener.clearAd(mediaClickListener);
            } catch (Throwable ignore2) {
            }
            mediaClickListener = null;
        }
    }

    @Override
    public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
        // This object, not the app's listener, is given to the SDK so that its download events can
        // be translated; with a null ad the listener is stored but receives nothing.
        downloadListener = listener;
        if (expressAd != null) {
            expressAd.setDownloadListener(this);
        }
    }

    @NonNull
    @Override
    public String getTitle() {
        String title = null;
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                title = advertData.getTitle();
            }
        }

        return title != null ? title : "";
    }

    @NonNull
    @Override
    public String getDesc() {
        String desc = null;
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                desc = advertData.getDesc();
            }
        }

        return desc != null ? desc : "";
    }

    @NonNull
    @Override
    public String getIconUrl() {
        String icon = null;
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                icon = advertData.getLogo();
            }
        }

        return icon != null ? icon : "";
    }

    @Override
    public float getAppScore() {
        return 0.0f;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        return "";
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        String buttonText = null;
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                buttonText = advertData.getButtonText();
            }
        }

        return buttonText != null ? buttonText : "";
    }

    @Override
    public boolean isAppAd() {
        boolean isAppAd = false;
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            // Action 0 marks an app ad; any other action or missing data gives false.
            if (advertData != null && advertData.getAction() == 0) {
                isAppAd = true;
            }
        }

        return isAppAd;
    }

    @Override
    public int getMaterialType() {
        int materialType = 0;
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                // Style "306" gives 3 whatever the type. Otherwise type 2 gives 1 and any other
                // type gives 2, so a different style with type 2 returns 1.
                materialType = "306".equals(advertData.getStyle()) ? 3 : (advertData.getType() == 2 ? 1 : 2);
            }
        }

        return materialType;
    }

    @Override
    public int getImageWidth() {
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                List<PtgImageInfo> imageInfoList = advertData.getImageList();
                if (imageInfoList != null && !imageInfoList.isEmpty()) {
                    // The width comes from the first non-null image entry even if its URL is
                    // empty; with no such entry it is 0.
                    for (PtgImageInfo imageInfo : imageInfoList) {
                        if (imageInfo != null) {
                            return imageInfo.getWidth();
                        }
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public int getImageHeight() {
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                List<PtgImageInfo> imageInfoList = advertData.getImageList();
                if (imageInfoList != null && !imageInfoList.isEmpty()) {
                    // The height uses the same first non-null entry as getImageWidth.
                    for (PtgImageInfo imageInfo : imageInfoList) {
                        if (imageInfo != null) {
                            return imageInfo.getHeight();
                        }
                    }
                }
            }
        }

        return 0;
    }

    @NonNull
    @Override
    public String getImageUrl() {
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                List<PtgImageInfo> imageInfoList = advertData.getImageList();
                if (imageInfoList != null && !imageInfoList.isEmpty()) {
                    for (PtgImageInfo imageInfo : imageInfoList) {
                        // Unlike width and height, the URL lookup skips entries whose URL is empty
                        // and returns the first non-empty one.
                        if (imageInfo != null) {
                            String image = imageInfo.getImageUrl();
                            if (StringUtils.isNotEmpty(image)) {
                                return image;
                            }
                        }
                    }
                }
            }
        }

        return "";
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        ArrayList<String> list = new ArrayList<>();
        if (expressAd != null) {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                List<PtgImageInfo> imageInfoList = advertData.getImageList();
                if (imageInfoList != null && !imageInfoList.isEmpty()) {
                    // Each non-null entry with a non-empty URL is collected in list order; the
                    // result is an empty list, never null, when none qualify.
                    for (PtgImageInfo imageInfo : imageInfoList) {
                        if (imageInfo != null) {
                            String image = imageInfo.getImageUrl();
                            if (StringUtils.isNotEmpty(image)) {
                                list.add(image != null ? image : "");
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onAdDismiss() {
        getSession().reportRewardClose();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        // Compliance info exists only for ads that carry app info; if the constructor fails, the
        // error is logged and null is returned.
        if (expressAd != null && expressAd.getAdvertData() != null &&
                expressAd.getAdvertData().getApp() != null) {
            try {
                return new AppComplianceInfo(expressAd.getAdvertData().getApp());
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }

        return null;
    }

    @Override
    public void onRenderFail(AdError error) {
        // As in the express adapter, a render failure goes to the session both as a bid error and
        // as an ad error.
        getSession().reportBidError(error.getErrorCode(), error.getMessage());
        getSession().onError(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onRenderSuccess(View view) {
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
    public void onVideoComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(int errorCode, String errorMessage) {
        if (videoListener != null) {
            // The SDK's code and message are passed on along with the label "onVideoError".
            videoListener.onVideoError(errorCode, errorMessage, "onVideoError");
        }
    }

    @Override
    public void onVideoProgressUpdate(long cost, long total) {
    }

    @Override
    public void onIdle() {
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    @Override
    public void onDownloadActive(long total, long progress, String result) {
        // The first active callback also signals the download start; downloadStarted is only ever
        // set to true, so this fires once per adapter.
        if (!downloadStarted) {
            downloadStarted = true;
            if (downloadListener != null) {
                downloadListener.onDownloadStarted();
            }
        }

        if (downloadListener != null) {
            // The percentage is progress*100/total computed as a long before the int cast. For
            // example, 30 of 120 gives 25. A total of 0 or less reports 0 and avoids dividing by
            // zero.
            downloadListener.onProgressUpdate(total > 0 ? (int) (progress * 100L / total) : 0);
        }
    }

    @Override
    public void onDownloadPaused(long total, long progress, String result) {
        if (downloadListener != null) {
            // Uses the same percentage formula as onDownloadActive.
            downloadListener.onDownloadPaused(total > 0 ? (int) (progress * 100L / total) : 0);
        }
    }

    @Override
    public void onDownloadFailed(String reason) {
        // The failure reason is not passed on.
        if (downloadListener != null) {
            downloadListener.onDownloadFailed();
        }
    }

    @Override
    public void onDownloadFinished(String result) {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished();
        }
    }

    @Override
    public void onInstalled(String packageName) {
        if (downloadListener != null) {
            downloadListener.onInstalled();
        }
    }

    @Override
    public void onDownloadCancel() {
    }

    /**
     * onDestroy sets this to null, and most methods check it before use.
     */
    public PtgNativeExpressAd expressAd;
    public View mediaView;

    // Toggles video playback when the media view is clicked
    public static final class MediaClickListener implements View.OnClickListener {
        /**
         * Clearing the ad reference makes later clicks do nothing, so an old toggler cannot
         * control a replaced or destroyed ad.
         */
        public static void clearAd(MediaClickListener listener) {
            listener.expressAd = null;
        }

        public MediaClickListener(PtgNativeExpressAd expressAd) {
            this.expressAd = expressAd;
        }

        @Override
        public void onClick(View v) {
            // paused starts false, so the first click pauses the video and the next one restarts
            // it; the flag flips only when the SDK call succeeds.
            if (expressAd != null) {
                try {
                    if (paused) {
                        expressAd.startVideo();
                        paused = false;
                    } else {
                        expressAd.pauseVideo();
                        paused = true;
                    }
                } catch (Throwable e) {
                    Logger.warnWithStack(moduleCode, "onMediaViewClicked", e);
                }
            }
        }

        /**
         * Has the same effect as clearAd.
         */
        public final void release() {
            this.expressAd = null;
        }

        public PtgNativeExpressAd expressAd;
        /**
         * Tracks this toggler's own record of playback, not the SDK's state.
         */
        public boolean paused;
    }

    public MediaClickListener mediaClickListener;
    /**
     * Makes onDownloadStarted fire only on the first onDownloadActive.
     */
    public boolean downloadStarted;
    public static final String moduleCode = "-5352";
}
