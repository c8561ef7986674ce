/*
 * Adapts one Ezviz native ad info item, together with the ad object that loaded it, to the SDK's
 * native ad interface. The getters read creative data from adInfo and fall back to 0 or "" when it
 * or its fields are missing. createVideoView builds the media view lazily, and doRegisterView
 * passes the clickable views to the channel. The adapter itself listens for interaction and media
 * events and for clicks on the video, and it forwards them to the session and to videoListener.
 * The media callbacks and the click toggle share the videoPlaying flag. onDestroy releases both
 * channel objects.
 */
package com.zj.zjsdkplug.internal.ezviz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdMediaListener;
import com.zj.ada.ys.biz.EzvizImageInfo;
import com.zj.ada.ys.biz.nativead.EzvizNativeAd;
import com.zj.ada.ys.biz.nativead.EzvizNativeAdInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdapter extends AbstractNativeAd implements EzvizNativeAdInfo.AdInteractionListener, EzvizAdMediaListener, View.OnClickListener {
    public static final String NATIVE_ADAPTER_TAG = "-7381";
    /**
     * Cleared by onDestroy. The getters check it for null before use, while doRegisterView relies
     * on its try block instead.
     */
    public EzvizNativeAdInfo adInfo;
    public EzvizNativeAd nativeAd;
    public View mediaView;
    /**
     * Starts as true. The media start, complete and error callbacks set it, and onClick flips it,
     * so the first click on a video whose state is not yet known pauses it.
     */
    public boolean videoPlaying = true;

    public NativeAdapter(EzvizNativeAd ezvizNativeAd, EzvizNativeAdInfo ezvizNativeAdInfo) {
        this.nativeAd = ezvizNativeAd;
        this.adInfo = ezvizNativeAdInfo;
        try {
            // A non-empty buyer id replaces the inherited placementId. An empty id or a throw
            // leaves placementId unchanged.
            String buyerId = ezvizNativeAd.getBuyerId(null);
            if (StringUtils.isNotEmpty(buyerId)) {
                this.placementId = buyerId;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            if (win) {
                // On a win, notifies the price that BidUtils derives from the bid result,
                // otherwise the loss info. Nothing is sent after onDestroy.
                ezvizNativeAdInfo.notifyWin(BidUtils.getWinPrice(bidResult));
            } else {
                ezvizNativeAdInfo.notifyLoss(BidUtils.getLossInfo(bidResult));
            }
        }
    }

    @Override
    public int getEcpm2() {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        int ecpm = 0;
        if (ezvizNativeAdInfo != null) {
            try {
                // The cast narrows the channel's ECPM value to an int. A throw is logged and gives
                // 0.
                ecpm = (int) ezvizNativeAdInfo.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(NATIVE_ADAPTER_TAG, "getECPM error", e);
            }
        }
        return ecpm;
    }

    /**
     * Returns the height of the first non-null image entry, so a list of null followed by an image
     * uses that image. Without adInfo, images or any non-null entry the result is 0.
     */
    public int getImageHeight() {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            List imageList = ezvizNativeAdInfo.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                return 0;
            }
            Iterator it = imageList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                EzvizImageInfo ezvizImageInfo = (EzvizImageInfo) it.next();
                if (ezvizImageInfo != null) {
                    return ezvizImageInfo.getHeight();
                }
            }
        }
        return 0;
    }

    /**
     * Uses the same first non-null entry as getImageHeight, so the two describe one image.
     */
    public int getImageWidth() {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            List imageList = ezvizNativeAdInfo.getImageList();
            if (imageList == null || imageList.isEmpty()) {
                return 0;
            }
            Iterator it = imageList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                EzvizImageInfo ezvizImageInfo = (EzvizImageInfo) it.next();
                if (ezvizImageInfo != null) {
                    return ezvizImageInfo.getWidth();
                }
            }
        }
        return 0;
    }

    @NonNull
    public List<String> getImageList() {
        ArrayList<String> urls = new ArrayList<>();
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            List<EzvizImageInfo> imageList = ezvizNativeAdInfo.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                for (EzvizImageInfo ezvizImageInfo : imageList) {
                    if (ezvizImageInfo != null) {
                        String url = ezvizImageInfo.getUrl();
                        if (url == null) {
                            url = "";
                        }
                        urls.add(url);
                    }
                }
            }
        }
        return urls;
    }

    @NonNull
    public String getDesc() {
        String text;
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            text = ezvizNativeAdInfo.getDesc();
        } else {
            text = null;
        }
        return text == null ? "" : text;
    }

    @NonNull
    public String getTitle() {
        String text;
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            text = ezvizNativeAdInfo.getTitle();
        } else {
            text = null;
        }
        return text == null ? "" : text;
    }

    @NonNull
    public String getIconUrl() {
        String text;
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            text = ezvizNativeAdInfo.getIconUrl();
        } else {
            text = null;
        }
        return text == null ? "" : text;
    }

    @NonNull
    public String getImageUrl() {
        String text;
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            text = ezvizNativeAdInfo.getImageUrl();
        } else {
            text = null;
        }
        return text == null ? "" : text;
    }

    public boolean isAppAd() {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        // True only when the channel's interaction type is 1.
        if (ezvizNativeAdInfo == null || ezvizNativeAdInfo.getInteractionType() != 1) {
            return false;
        }
        return true;
    }

    @Nullable
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        return null;
    }

    @NonNull
    public String getActionButtonText() {
        String text;
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            text = ezvizNativeAdInfo.getActionButtonText();
        } else {
            text = null;
        }
        return text == null ? "" : text;
    }

    public float getAppScore() {
        return 0.0f;
    }

    @NonNull
    public String getDownloadCount() {
        return "";
    }

    // Maps the channel's material type onto the SDK's material type codes.
    public int getMaterialType() {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            switch (ezvizNativeAdInfo.getMaterialType()) {
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                case 4:
                    return 1;
                default:
                    break;
            }
        }
        return 0;
    }

    @Override
    @NonNull
    public ZJNativeAd.SourceInfo getSourceInfo() {
        ZJNativeAd.SourceInfo sourceInfo;
        if (this.adInfo != null) {
            try {
                String adSource = this.adInfo.getAdSource();
                String logoUrl = "";
                if (adSource == null) {
                    adSource = "";
                }
                String adLogoUrl = this.adInfo.getAdLogoUrl();
                if (adLogoUrl != null) {
                    logoUrl = adLogoUrl;
                }
                sourceInfo = new ZJNativeAd.SourceInfo(adSource, "", logoUrl, this.adInfo.getAdLogo());
            } catch (Throwable e) {
                Logger.logThrowable(e);
                sourceInfo = null;
            }
            if (sourceInfo != null) {
                return sourceInfo;
            }
        }
        return new ZJNativeAd.SourceInfo();
    }

    @Override
    public int getVideoDuration() {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            return ezvizNativeAdInfo.getVideoDuration();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            return ezvizNativeAdInfo.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            return ezvizNativeAdInfo.getVideoWidth();
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        EzvizNativeAd ezvizNativeAd = this.nativeAd;
        if (ezvizNativeAd != null && ezvizNativeAd.isAdReady()) {
            EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
            if (ezvizNativeAdInfo != null && ezvizNativeAdInfo.isAdValid()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EzvizNativeAd ezvizNativeAd = this.nativeAd;
        if (ezvizNativeAd != null) {
            try {
                ezvizNativeAd.destroy();
            } catch (Throwable ignored) {
            }
            this.nativeAd = null;
        }
        this.adInfo = null;
    }

    /**
     * Show, click and close events from the channel become exposure, click and close reports on
     * the session.
     */
    public void onAdShow(@Nullable EzvizNativeAdInfo ezvizNativeAdInfo) {
        getSession().expose();
    }

    public void onAdClick(@Nullable EzvizNativeAdInfo ezvizNativeAdInfo) {
        getSession().reportClick();
    }

    public void onAdClose(@Nullable EzvizNativeAdInfo ezvizNativeAdInfo) {
        getSession().reportRewardClose();
    }

    /**
     * The video callbacks update videoPlaying before notifying the optional videoListener.
     */
    public void onVideoStart() {
        this.videoPlaying = true;
        ZJNativeAdVideoListener listener = this.videoListener;
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void onVideoComplete() {
        this.videoPlaying = false;
        ZJNativeAdVideoListener listener = this.videoListener;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    public void onVideoError(@NonNull EzvizAdError ezvizAdError) {
        this.videoPlaying = false;
        if (this.videoListener != null) {
            String errorMsg = ezvizAdError.getErrorMsg();
            // A null channel message is replaced by a fixed default text, and the call always
            // carries "onVideoError" as its last argument.
            this.videoListener.onVideoError(ezvizAdError.getErrorCode(), errorMsg == null ? "视频播放出错" : errorMsg, "onVideoError");
        }
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer zJNativeAdContainer, @Nullable List<View> list, @Nullable List<View> list2, @Nullable FrameLayout.LayoutParams layoutParams) {
        try {
            ArrayList views = new ArrayList();
            if (list != null && !list.isEmpty()) {
                views.addAll(list);
            }
            if (list2 != null && !list2.isEmpty()) {
                views.addAll(list2);
            }
            // Without auto play the video view itself must be clickable.
            View view = this.mediaView;
            if (view != null && !this.videoAutoPlay) {
                views.add(view);
            }
            this.adInfo.registerViewForInteraction(activity, zJNativeAdContainer, null, views, null, this);
        } catch (Throwable e) {
            Logger.errorWithStack(NATIVE_ADAPTER_TAG, "registerViewForInteraction error", e);
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    @Override
    @Nullable
    public View createVideoView(@NonNull ViewGroup viewGroup) {
        if (this.mediaView == null) {
            EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
            if (ezvizNativeAdInfo != null && (ezvizNativeAdInfo.getMaterialType() == 3 || this.adInfo.getMaterialType() == 4)) {
                EzvizNativeAd ezvizNativeAd = this.nativeAd;
                if (ezvizNativeAd != null) {
                    ezvizNativeAd.setAdMediaListener(this);
                }
                this.mediaView = this.adInfo.getVideoView();
                EzvizNativeAdInfo.AdController adController = this.adInfo.getAdController();
                if (adController != null) {
                    // The controller gets the videoMuted flag.
                    adController.setVideoMute(this.videoMuted);
                }
                if (this.videoAutoPlay) {
                    this.mediaView.setOnClickListener(this);
                }
            }
        }
        return this.mediaView;
    }

    // Toggles pause and resume of the video on click.
    @Override
    public void onClick(View view) {
        EzvizNativeAdInfo ezvizNativeAdInfo = this.adInfo;
        if (ezvizNativeAdInfo != null) {
            EzvizNativeAdInfo.AdController adController = ezvizNativeAdInfo.getAdController();
            if (adController != null) {
                boolean playing = this.videoPlaying;
                if (playing) {
                    adController.pauseVideo();
                    this.videoPlaying = false;
                } else if (!playing) {
                    adController.resumeVideo();
                    this.videoPlaying = true;
                }
            }
        }
    }
}
