/*
 * Wraps one loaded native ad as a full-screen movie-style ad. doShow builds a NativeAdView from
 * the session's config and skipTime, fills it with the ad's video or first image, logo and text,
 * binds clicks through the SDK and adds it to the given container. The view's countdown follows
 * the ad: image ads start it on exposure, while video ads drive it from the media callbacks this
 * class receives as the media listener. Session calls go through getSession(). Bidding uses
 * getEcpm2 and dispatchEvent, and onDestroy releases the SDK objects and the view.
 */
package com.zj.zjsdkplug.internal.nativead10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.AdAppInfo;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.adview.NativeAdView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Collections;
import java.util.List;

public class NativeVideoAdAdapter extends AbstractMovieAd implements NativeADEventListener, WindNativeAdData.NativeADMediaListener {

    public static final String logTag = "-7065";
    public WindNativeAdData nativeAdData;
    public WindNativeUnifiedAd unifiedAd;
    public final boolean isVideoAd;
    public NativeAdView videoView;

    public NativeVideoAdAdapter(WindNativeAdData nativeAdData, WindNativeUnifiedAd unifiedAd) {
        this.nativeAdData = nativeAdData;
        this.unifiedAd = unifiedAd;
        // True only when getAdPatternType() returns 1. It decides both the media path in doShow
        // and which callback starts the countdown.
        isVideoAd = nativeAdData.getAdPatternType() == 1;
        try {
            // Unlike the other adapters, the ad id goes into placementId; a failed lookup just
            // leaves it unset.
            placementId = nativeAdData.getWindAdMetaData().getAdId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo metadata = null;
        if (nativeAdData != null) {
            try {
                // Falls back to the superclass metadata when the conversion throws or returns
                // null.
                metadata = AdInfoConverter.convert(nativeAdData);
            } catch (Throwable ignored) {
            }
            if (metadata != null) {
                return metadata;
            }
        }
        return super.getMetadata();
    }

    @Override
    public int getSkipDelay() {
        return 0;
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        try {
            if (unifiedAd != null) {
                // "980" parses to 980, while a null or non-integer price string is logged and
                // yields 0.
                ecpm = Integer.parseInt(unifiedAd.getEcpm());
            }
        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "getECPM error", e);
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        // Each release is isolated in its own try and its field nulled, so isReady turns false and
        // a repeated call does nothing.
        super.onDestroy();
        if (nativeAdData != null) {
            try {
                nativeAdData.destroy();
            } catch (Throwable ignored) {
            }
            nativeAdData = null;
        }
        if (unifiedAd != null) {
            try {
                unifiedAd.destroy();
            } catch (Throwable ignored) {
            }
            unifiedAd = null;
        }
        if (videoView != null) {
            try {
                videoView.release();
            } catch (Throwable ignored) {
            }
            videoView = null;
        }
    }

    /**
     * 广告数据是否已加载
     *
     * @return true已加载
     */
    @Override
    public boolean isReady() {
        return nativeAdData != null && unifiedAd != null;
    }

    @Override
    public void doShow(@NonNull Activity activity, @NonNull ViewGroup container) {
        try {
            // The first runnable pauses the session and the second reports the reward close; which
            // view actions fire them is decided inside NativeAdView.
            videoView = new NativeAdView(activity, getSession().config, skipTime, null, new Runnable() {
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
            // 设置合规信息
            final boolean isAdAPP = nativeAdData.getInteractionType() == 1;
            final AdAppInfo adAppInfo = nativeAdData.getAdAppInfo();
            // Compliance info is added only for interaction type 1 with app info present.
            if (isAdAPP && adAppInfo != null) {
                videoView.setComplianceInfo(new SigmobComplianceInfo(adAppInfo));
            }
            // 设置广告标识
            videoView.setInfo(nativeAdData.getAdLogo(), "", 1f);

            if (isVideoAd) {
                // The SDK renders the video into the view's media container, and this adapter
                // receives the playback callbacks below.
                nativeAdData.bindMediaViewWithoutAppInfo(videoView.getMediaContainer(), this);
            } else {
                String imgUrl = null;
                final List<SigImage> imageList = nativeAdData.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    final SigImage image = imageList.get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                // imgUrl is null when the image list is empty or its first entry is null.
                videoView.setMediaView(imgUrl);
            }
            // 设置广告内容
            videoView.setTitle(nativeAdData.getTitle(), nativeAdData.getDesc());

            // 绑定交互View
            final List<View> clickViews;
            final List<View> creativeViews;
            // The same clickable views go either to the click list or to the creative list,
            // depending on the isNormalClick extra; the other list stays empty.
            if (getSession().config.extras.isNormalClick()) {
                clickViews = videoView.getClickableViews();
                creativeViews = Collections.emptyList();
            } else {
                clickViews = Collections.emptyList();
                creativeViews = videoView.getClickableViews();
            }
            nativeAdData.bindViewForInteraction(videoView, clickViews, creativeViews, null, this);
            // The view is added last and fills the container in both directions (-1 is
            // MATCH_PARENT). A throw in any earlier step leaves the container untouched and
            // reports errorCode993006 instead.
            container.addView(videoView, new ViewGroup.LayoutParams(-1, -1));
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "bindViewForInteraction error", t);
            getSession().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult info) {
        if (unifiedAd != null) {
            if (win) {
                unifiedAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(info));
                unifiedAd.setBidEcpm(info.secondEcpm);
            } else {
                unifiedAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(info));
            }
        }
    }

    // from NativeADEventListener


    @Override
    public void onAdError(WindAdError windAdError) {
        getSession().reportBidError(windAdError.getErrorCode(), windAdError.getMessage());
        getSession().onError(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onAdExposed() {
        getSession().expose();
        if (videoView != null) {
            // Image ads have no playback events, so exposure starts their countdown; video ads
            // start it in onVideoStart instead.
            if (!isVideoAd) {
                videoView.startCountdown();
            }
        }
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdDetailShow() {
    }

    @Override
    public void onAdDetailDismiss() {
    }

    // from media

    @Override
    public void onVideoStart() {
        if (videoView != null) {
            videoView.startCountdown();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoView != null) {
            videoView.cancelCountdown();
        }
    }

    @Override
    public void onVideoError(WindAdError windAdError) {
        // Playback errors are raised to the session as ad errors, whereas the draw adapter only
        // forwards them to its video listener.
        getSession().onError(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onVideoPause() {
        if (videoView != null) {
            // Pause and completion map to pausing and stopping the countdown respectively.
            videoView.pauseCountdown();
        }
    }

    @Override
    public void onVideoCompleted() {
        if (videoView != null) {
            videoView.stopCountdown();
        }
    }

    @Override
    public void onVideoLoad() {
    }
}
