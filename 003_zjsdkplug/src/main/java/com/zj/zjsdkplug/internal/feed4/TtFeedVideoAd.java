/*
 * Shows one SDK feed ad as a movie ad that fills its container through a NativeAdView. The
 * constructor records whether the creative is video and copies the ad's request_id into
 * placementId. doShow builds the NativeAdView, fills it with logo, source, image or video view,
 * title and description, registers its clickable views and adds it to the container. The view's
 * countdown is driven by SDK callbacks. Image ads start it on show, and video ads start, pause,
 * cancel or stop it from playback events. Clicks, shows and video errors are reported through
 * getSession().
 */
package com.zj.zjsdkplug.internal.feed4;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adview.NativeAdView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TtFeedVideoAd extends AbstractMovieAd implements TTNativeAd.AdInteractionListener, TTFeedAd.VideoAdListener {
    /**
     * Error tag passed to Logger when doShow throws.
     */
    public static final String ERROR_CODE = "-7035";

    public TTFeedAd feedAd;
    /**
     * True for the video, vertical video and live image modes; it picks between the image and
     * video paths in doShow and in the countdown handling.
     */
    public final boolean isVideo;
    /**
     * Created in doShow and released in onDestroy; every callback checks it for null because
     * events may arrive before doShow or after destroy.
     */
    public NativeAdView interactionView;


    public TtFeedVideoAd(TTFeedAd ad) {
        this.feedAd = ad;
        int imageMode = ad.getImageMode();
        isVideo = imageMode == TTAdConstant.IMAGE_MODE_VIDEO ||
                imageMode == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL ||
                imageMode == TTAdConstant.IMAGE_MODE_LIVE;
        // A failing or missing extra-info map only leaves placementId unchanged.
        try {
            Map<String, Object> info = this.feedAd.getMediaExtraInfo();
            if (info != null) {
                Object currentRequestId = info.get("request_id");
                if (currentRequestId != null) {
                    this.placementId = currentRequestId.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getSkipDelay() {
        if (isVideo && this.feedAd != null) {
            // For video the SDK's video duration is cast to int; image ads and destroyed ads
            // return 0.
            return (int) feedAd.getVideoDuration();
        }
        return 0;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        getSession().reportClick();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        getSession().reportClick();
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        getSession().expose();
        // Image ads start the countdown on show, because only video ads get playback callbacks.
        if (this.interactionView != null && !isVideo) {
            this.interactionView.startCountdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.feedAd != null) {
            try {
                this.feedAd.destroy();
            } catch (Throwable ignore) {
            }
            this.feedAd = null;
        }

        if (this.interactionView != null) {
            try {
                this.interactionView.release();
            } catch (Throwable ignore) {
            }
            this.interactionView = null;
        }
    }


    @Override
    public void onProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        if (this.interactionView != null) {
            this.interactionView.stopCountdown();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        if (this.interactionView != null) {
            this.interactionView.cancelCountdown();
        }
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        if (this.interactionView != null) {
            this.interactionView.pauseCountdown();
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        if (this.interactionView != null) {
            this.interactionView.startCountdown();
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Both SDK codes are joined into the message, for example 3 and 5 become "3|5".
        getSession().onError(ErrorCodes.errorCode993009, errorCode + "|" + extraCode);
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {

    }

    @Override
    public boolean isReady() {
        return this.feedAd != null;
    }

    @Override
    public BidInfo getMetadata() {
        if (this.feedAd != null) {
            BidInfo metadata = null;
            try {
                metadata = AdInfoConverter.convert(this.feedAd);
            } catch (Throwable ignore) {
            }
            if (metadata != null) {
                return metadata;
            }
        }
        return super.getMetadata();
    }


    @Override
    public void doShow(@NonNull final Activity context, @NonNull ViewGroup container) {
        try {

            // The view gets skipTime and two callbacks: the first pauses the session and the
            // second reports a close.
            interactionView = new NativeAdView(context,
                    getSession().config, skipTime,
                    null, new Runnable() {
                @Override
                public void run() {
                    getSession().onPause();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    getSession().reportRewardClose();
                }
            });

            // Download ads also get compliance info and the Activity the SDK needs to start the
            // download.
            if (feedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                interactionView.setComplianceInfo(new TtComplianceInfo(this.feedAd));
                feedAd.setActivityForDownloadApp(context);
            }

            interactionView.setInfo(this.feedAd.getAdLogo(), this.feedAd.getSource(), 0);

            if (!isVideo) {
                //图片
                List<TTImage> images = feedAd.getImageList();
                // The image path needs a first image with a non-empty URL; otherwise it reports
                // 993006 and returns before anything is added to the container.
                if (images == null || images.isEmpty()) {
                    getSession().onError(ErrorCodes.errorCode993006, "getImageList return null, current materialType = " + feedAd.getImageMode());
                    return;
                }
                TTImage TTImage = images.get(0);
                if (TTImage == null || TextUtils.isEmpty(TTImage.getImageUrl())) {
                    getSession().onError(ErrorCodes.errorCode993006, "getImageList return null, current materialType = " + feedAd.getImageMode());
                    return;
                }
                interactionView.setMediaView(TTImage.getImageUrl());
            } else {
                //视频
                feedAd.setVideoAdListener(this);
                interactionView.setMediaView(feedAd.getAdView());
            }
            interactionView.setTitle(feedAd.getTitle(), feedAd.getDescription());
            // Clickable views are registered as click views with no creative views, and SDK
            // callbacks come back to this object.
            feedAd.registerViewForInteraction(interactionView, interactionView.getClickableViews(), Collections.<View>emptyList(), this);
            container.addView(interactionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable e) {
            // Any exception while building or registering the view is logged and reported as error
            // 993006.
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", e);
            getSession().onError(ErrorCodes.errorCode993006, "adView is null");
        }

    }

}
