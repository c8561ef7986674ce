/*
 * Wraps one loaded feed ad, builds its drawn view and forwards the SDK's show, click and video
 * events to the plugin's ad data and video listener. The constructor records whether the image
 * mode is video and copies a request id tag from the media extras. renderAd builds an AdDrawView
 * with either a centre-cropped image or the SDK's own video view, binds the texts, and registers
 * it for interaction with this object as listener. It then attaches it. onDestroy destroys the SDK
 * ad, releases the container and nulls both, after which isReady is false.
 */
package com.zj.zjsdkplug.internal.feed4;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.ipd.dsp.open.IPDGlideHelper;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.view.AdDrawView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;
import java.util.Map;

public class TtFeedAdHolder extends DrawAdBase implements
        TTNativeAd.AdInteractionListener, TTFeedAd.VideoAdListener {
    public static final String ERROR_CODE = "-7034";
    /**
     * Fixed at construction and read in renderAd to choose between the image path and the SDK
     * video view.
     */
    public final boolean isVideoMaterial;

    public TTFeedAd feedAd;
    public AdDrawView adContainer;

    public TtFeedAdHolder(TTFeedAd feedAd) {
        this.feedAd = feedAd;
        int materialType = feedAd.getImageMode();
        // image modes that carry a video
        isVideoMaterial = materialType == 5 ||
                materialType == 15 ||
                materialType == 166;
        try {
            // The request_id entry becomes extraTag via toString. A missing map or key, or a
            // throwing call, leaves extraTag unchanged.
            Map<String, Object> map = this.feedAd.getMediaExtraInfo();
            if (map != null) {
                Object v = map.get("request_id");
                if (v != null) {
                    extraTag = v.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public BidInfo getMetadata() {
        TTFeedAd ad = this.feedAd;
        if (ad != null) {
            BidInfo bidInfo = null;
            try {
                // A conversion that throws or returns null falls back to the base class metadata,
                // as does a holder whose ad was destroyed.
                bidInfo = AdInfoConverter.convert(ad);
            } catch (Throwable ignored) {
            }
            if (bidInfo != null) return bidInfo;
        }
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return feedAd != null;
    }

    @Override
    public void renderAd(@NonNull Activity context) {
        try {
            // The runnable given to the container reports a click through the ad data, separately
            // from the SDK's click callbacks.
            adContainer = new AdDrawView(context, getAdDataOrEmpty().config, null, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportClick();
                }
            });
            // Interaction type 4 is treated as an app download. Only then are compliance details
            // shown and the activity handed to the SDK.
            boolean isAppDownload = feedAd.getInteractionType() == 4;
            if (isAppDownload) {
                adContainer.setComplianceInfo(new TtComplianceInfo(feedAd));
                feedAd.setActivityForDownloadApp(context);
            }
            View adView;
            if (!isVideoMaterial) {
                ImageView iv = new ImageView(context);
                adView = iv;
                List<TTImage> imageList = feedAd.getImageList();
                TTImage feedImg;
                // The first image must exist and have a non-empty URL. Otherwise an error is
                // reported and the method returns before binding or attaching anything.
                if (imageList == null || imageList.isEmpty()
                        || (feedImg = imageList.get(0)) == null
                        || TextUtils.isEmpty(feedImg.getImageUrl())) {
                    getAdDataOrEmpty().onError(
                            ErrorCodes.errorCode993006,
                            "getImageList return null, current materialType = "
                                    + feedAd.getImageMode());
                    return;
                }
                IPDGlideHelper.loadImageCenterCrop(
                        adView.getContext(),
                        (ImageView) adView,
                        feedImg.getImageUrl()
                );
            } else {
                // Only video material registers this holder as video listener; image ads never
                // trigger the video callbacks below.
                feedAd.setVideoAdListener(this);
                adView = feedAd.getAdView();
            }
            adContainer.setLogo(
                    feedAd.getAdLogo(),
                    feedAd.getSource(),
                    0
            );
            TTImage icon = feedAd.getIcon();
            String ttIconUrl = icon != null && icon.isValid() ? icon.getImageUrl() : null;
            String btnText = feedAd.getButtonText();
            // A default label is picked from the interaction type only when the ad supplies none.
            // Types not listed keep the empty or null label.
            if (TextUtils.isEmpty(btnText)) {
                switch (feedAd.getInteractionType()) {
                    case 5:
                        btnText = "立即拨打";
                        break;
                    case 4:
                        btnText = "开始下载";
                        break;
                    case 2:
                    case 3:
                        btnText = "查看详情";
                        break;
                }
            }
            adContainer.bind(
                    adView, ttIconUrl, feedAd.getTitle(), feedAd.getDescription(),
                    btnText, isVideoMaterial, isAppDownload
            );
            // After this call the SDK reports show and clicks on these views to onAdShow,
            // onAdClicked and onAdCreativeClick.
            feedAd.registerViewForInteraction(
                    adContainer, adContainer.getClickableViews(),
                    adContainer.getCreativeViews(), TtFeedAdHolder.this
            );
            getAdDataOrEmpty().attachView(adContainer);
        } catch (Throwable ex) {
            // Any failure while building or registering is logged and reported as a render error,
            // and nothing is attached.
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", ex);
            getAdDataOrEmpty().onError(
                    ErrorCodes.errorCode993006,
                    "adView is null"
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedAd != null) {
            try {
                feedAd.destroy();
            } catch (Throwable ignored) {
            }
            // With the ad nulled, isReady returns false and getMetadata falls back to the base
            // class.
            feedAd = null;
        }
        if (adContainer != null) {
            try {
                adContainer.release();
            } catch (Throwable ignored) {
            }
            adContainer = null;
        }
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        // Exposure is reported when the SDK says the ad was shown, not when the view is attached.
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        // Creative clicks are reported the same way as ordinary clicks.
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onVideoLoad(TTFeedAd ttFeedAd) {
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        if (videoListener != null) {
            // Both SDK codes are joined with a pipe; error 3 with extra 10 gives the message
            // "3|10".
            videoListener.onVideoError(ErrorCodes.errorCode993009, errorCode + "|" + extraCode);
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
        if (adContainer != null) {
            // Only the start event also reaches the container; pause, resume and complete go to
            // the listener alone.
            adContainer.onVideoStart();
        }
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }
}
