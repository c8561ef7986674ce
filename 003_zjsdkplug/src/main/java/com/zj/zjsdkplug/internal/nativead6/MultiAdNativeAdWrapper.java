/*
 * Exposes one IMultiAdObject through the AbstractNativeAd API, where the caller supplies the
 * container and views. Getters turn the object's title, description, images, media size, logo and
 * compliance data into values that are not null. doRegisterView binds the caller's container and
 * click views. Callbacks from the object are passed on: exposure, clicks and failures go to the
 * session, download-tip events to interactionListener, media state to videoListener, and download
 * progress to downloadListener as percentages. createVideoView creates the video view on first
 * use. After onDestroy nulls the object, the getters fall back to empty strings, empty lists or
 * zero.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qumeng.advlib.core.IAppDownloadListener;
import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultiAdNativeAdWrapper extends AbstractNativeAd implements IMultiAdObject.ADEventListener, IMultiAdObject.ADStateListener, IMultiAdObject.MediaStateListener, IAppDownloadListener {
    public static final String TAG = "-7241";
    public IMultiAdObject multiAdObject;
    /**
     * Video view created on first use by createVideoView and reused afterwards; it stays null for
     * non-video material.
     */
    public View mediaView;
    /**
     * Set by the first progress callback so onDownloadStarted fires once per run; pause, failure
     * and completion clear it, so a resumed download reports a start again. Being volatile, writes
     * are visible across threads.
     */
    public volatile boolean isDownloading = false;

    public MultiAdNativeAdWrapper(final IMultiAdObject multiAdObject) {
        this.multiAdObject = multiAdObject;
    }

    @Override
    public void dispatchEvent(boolean won, @NonNull BidResult result) {
        if (multiAdObject != null) {
            if (won) {
                multiAdObject.winNotice(result.secondEcpm);
            } else {
                final Pair<String, String> lossInfo = BidUtils.getLossParams(result);
                multiAdObject.lossNotice(result.firstEcpm, lossInfo.first, lossInfo.second);
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (multiAdObject != null) {
            BidInfo info = null;
            try {
                info = AdInfoConverter.convert(multiAdObject);
            } catch (Throwable ignored) {
            }
            if (info != null) {
                return info;
            }
        }
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        boolean valid = multiAdObject != null;
        if (valid) {
            try {
                valid = multiAdObject.isValid();
            } catch (Throwable ignored) {
            }
        }
        return valid;
    }

    /**
     * The listener is always stored, but this class registers itself with the object only while
     * the object exists, and then relays the object's download callbacks.
     */
    @Override
    public void setDownloadListener(@NonNull ZJNativeAdDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        if (multiAdObject != null) {
            multiAdObject.setDownloadListener(this);
        }
    }

    /**
     * When a video view exists and videoAutoPlay is off, the view is added as a click view. A null
     * list is replaced by a new one, and a list passed by the caller is changed in place. The
     * state listener is set before bindEvent, and any exception is reported as 993006.
     */
    @Override
    public void doRegisterView(@NonNull final Activity activity, @NonNull final ZJNativeAdContainer container,
                               @Nullable List<View> clickViews, @Nullable List<View> creativeViews,
                               @Nullable FrameLayout.LayoutParams clickButtonLayoutParams) {
        try {
            if (mediaView != null && !videoAutoPlay) {
                if (clickViews == null) {
                    clickViews = new ArrayList<>();
                }
                clickViews.add(mediaView);
            }
            multiAdObject.setADStateListener(this);
            multiAdObject.bindEvent(container, clickViews, creativeViews, this);
        } catch (Throwable throwable) {
            Logger.errorWithStack(TAG, "bindEvent error", throwable);
            getSession().onError(ErrorCodes.errorCode993006, "bindEvent error");
        }
    }

    @Override
    public int getMaterialType() {
        if (multiAdObject != null) {
            int materialType = multiAdObject.getMaterialType();
            // Maps the object's material types to this API's codes: 4, 9 and 12 become 1 (video),
            // 1 and 2 become 2, and 3 stays 3; other values and a destroyed ad give 0.
            switch (materialType) {
                case 4:
                case 9:
                case 12:
                    return 1;
                case 1:
                case 2:
                    return 2;
                case 3:
                    return 3;
            }
        }
        return 0;
    }

    /**
     * The source info carries only the object's logo, with empty first two fields; after destroy
     * the default constructor is used.
     */
    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        if (multiAdObject != null) {
            return new ZJNativeAd.SourceInfo("", "", multiAdObject.getQMLogo());
        }
        return new ZJNativeAd.SourceInfo();
    }

    @Override
    public int getEcpm2() {
        if (multiAdObject != null) {
            try {
                return multiAdObject.getECPM();
            } catch (Throwable throwable) {
                Logger.errorWithStack(TAG, "getECPM error", throwable);
            }
        }
        return 0;
    }

    @Override
    public void onADExposed() {
        getSession().expose();
    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    /**
     * Code 2 reports a reward close; codes 12 and 13 show and dismiss the download-tips dialog
     * through interactionListener and are dropped when no listener is set.
     */
    @Override
    public void onAdEvent(int eventCode, @NonNull Bundle bundle) {
        if (eventCode == 2) {
            getSession().reportRewardClose();
        } else if (eventCode == 12) {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogShow();
            }
        } else if (eventCode == 13) {
            if (interactionListener != null) {
                interactionListener.onDownloadTipsDialogDismiss();
            }
        }
    }

    @Override
    public void onAdFailed(String msg) {
        getSession().reportBidError(70001, msg);
        getSession().onError(70001, msg);
    }

    @Override
    public void onVideoStop() {
    }

    /**
     * Each media callback here is passed to videoListener when one is set (completion goes to
     * onVideoComplete); onVideoStop is dropped.
     */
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
    public void onVideoReady() {
        if (videoListener != null) {
            videoListener.onVideoReady();
        }
    }

    /**
     * Destroys the object after the base class cleanup, ignoring exceptions, and nulls the field
     * so the getters return defaults.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (multiAdObject != null) {
            try {
                multiAdObject.destroy();
            } catch (Throwable ignored) {
            }
            multiAdObject = null;
        }
    }

    @Override
    public int getVideoDuration() {
        return multiAdObject != null ? multiAdObject.getVideoDuration() : 0;
    }

    /**
     * A null title from the object, or a destroyed object, gives ""; getDesc and getIconUrl follow
     * the same rule.
     */
    @NonNull
    @Override
    public String getTitle() {
        String title = null;
        if (multiAdObject != null) {
            title = multiAdObject.getTitle();
        }
        return title != null ? title : "";
    }

    @NonNull
    @Override
    public String getDesc() {
        String desc = null;
        if (multiAdObject != null) {
            desc = multiAdObject.getDesc();
        }
        return desc != null ? desc : "";
    }

    @NonNull
    @Override
    public String getIconUrl() {
        String iconUrl = null;
        if (multiAdObject != null) {
            iconUrl = multiAdObject.getAppLogoUrl();
        }
        return iconUrl != null ? iconUrl : "";
    }

    /**
     * Returns the first entry of getImageUrls, or "" when the list is null or empty or the object
     * is destroyed.
     */
    @NonNull
    @Override
    public String getImageUrl() {
        String imageUrl = null;
        if (multiAdObject != null) {
            List<String> imageUrlList = multiAdObject.getImageUrls();
            imageUrl = imageUrlList != null && !imageUrlList.isEmpty() ? imageUrlList.get(0) : null;
        }
        return imageUrl != null ? imageUrl : "";
    }

    /**
     * Returns a new LinkedList holding the object's URLs, so callers can change it without
     * touching the object's list; it is empty when there are no URLs.
     */
    @NonNull
    @Override
    public List<String> getImageList() {
        List<String> images = new LinkedList<>();
        if (multiAdObject != null) {
            List<String> imageUrlList = multiAdObject.getImageUrls();
            if (imageUrlList != null && !imageUrlList.isEmpty()) {
                images.addAll(imageUrlList);
            }
        }
        return images;
    }

    /**
     * The action button text, download count and app score are not read from the object; they are
     * fixed at "", "" and 0.
     */
    @NonNull
    @Override
    public String getActionButtonText() {
        return "";
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        return "";
    }

    @Override
    public float getAppScore() {
        return 0;
    }

    /**
     * Builds a new adapter on every call; an exception from its constructor is logged and null is
     * returned, as it is after destroy.
     */
    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        ZJNativeAd.ComplianceInfo complianceInfo = null;
        if (multiAdObject != null) {
            try {
                complianceInfo = new ComplianceInfoAdapter(multiAdObject);
            } catch (Throwable throwable) {
                Logger.logThrowable(throwable);
            }
        }
        return complianceInfo;
    }

    /**
     * An app ad is one with interaction type 2, the same test used above for compliance info and
     * app info binding.
     */
    @Override
    public boolean isAppAd() {
        return multiAdObject != null && multiAdObject.getInteractionType() == 2;
    }

    /**
     * Width and height come from the first and second values of getMediaSize; a null size or a
     * destroyed object gives 0.
     */
    @Override
    public int getImageWidth() {
        if (multiAdObject != null) {
            Pair<Integer, Integer> size = multiAdObject.getMediaSize();
            if (size != null) {
                return size.first;
            }
        }
        return 0;
    }

    @Override
    public int getImageHeight() {
        if (multiAdObject != null) {
            Pair<Integer, Integer> size = multiAdObject.getMediaSize();
            if (size != null) {
                return size.second;
            }
        }
        return 0;
    }

    /**
     * Creates the video view once, and only for mapped material type 1, using the container's
     * context, with the media listener registered before the view is requested. Later calls return
     * the cached view whatever container is passed; image material returns null.
     */
    @Override
    public @Nullable View createVideoView(@NonNull final ViewGroup videoContainer) {
        if (mediaView == null && getMaterialType() == 1) {
            multiAdObject.setOnMediaStateListener(this);
            mediaView = multiAdObject.getVideoView(videoContainer.getContext());
        }
        return mediaView;
    }

    @Override
    public void onIdle() {
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    /**
     * The percentage is computed in long arithmetic via 100L, so large byte counts don't overflow:
     * 500,000 of 2,000,000 bytes gives 100 × 500000 / 2000000 = 25. A total of 0 or less reports
     * 0. The start flag is only set while a listener exists.
     */
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName) {
        if (downloadListener != null) {
            if (!isDownloading) {
                downloadListener.onDownloadStarted();
                isDownloading = true;
            }
            downloadListener.onProgressUpdate(totalBytes > 0 ? (int) (100L * currBytes / totalBytes) : 0);
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName) {
        // The flag is cleared even without a listener, and the paused percentage uses the same
        // formula as the progress updates.
        isDownloading = false;
        if (downloadListener != null) {
            downloadListener.onDownloadPaused(totalBytes > 0 ? (int) (100L * currBytes / totalBytes) : 0);
        }
    }

    @Override
    public void onDownloadFailed() {
        isDownloading = false;
        if (downloadListener != null) {
            downloadListener.onDownloadFailed();
        }
    }

    /**
     * Completion clears the flag; onInstalled below leaves it unchanged.
     */
    @Override
    public void onDownloadCompleted(String fileName) {
        isDownloading = false;
        if (downloadListener != null) {
            downloadListener.onDownloadFinished();
        }
    }

    @Override
    public void onInstalled(String fileName) {
        if (downloadListener != null) {
            downloadListener.onInstalled();
        }
    }
}
