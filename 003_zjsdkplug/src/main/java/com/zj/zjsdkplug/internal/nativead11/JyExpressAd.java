/*
 * Shows a JyFeed as a full-screen ad inside a NativeAdView and ties the SDK's callbacks to the
 * session and to the view's countdown. The constructor fixes whether the creative is a video.
 * doShow builds the view, fills in compliance, logo, media and title, registers this object as the
 * feed's listener and adds the view to the container. After that, SDK callbacks report clicks,
 * exposure and errors to the session. Image ads start the countdown on show; video ads start it on
 * video start. Bid outcomes are passed back to the feed, and onDestroy releases both the feed and
 * the view.
 */
package com.zj.zjsdkplug.internal.nativead11;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jy.ad.sdk.jyapi.JyFeed;
import cn.jy.ad.sdk.jybn.VideoOption;
import cn.jy.ad.sdk.jyinter.NativeADAppMiitInfo;

import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.adview.NativeAdView;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyExpressAd extends AbstractMovieAd implements JyFeed.AdInteractionListener, JyFeed.VideoListener {
    public static final String logTag = "-7265";
    public JyFeed feed;
    public NativeAdView adView;
    /**
     * Set once from the creative type. It picks video or image rendering in doShow and decides
     * which callback starts the countdown.
     */
    public final boolean isVideo;

    public JyExpressAd(JyFeed feed) {
        this.feed = feed;
        // 素材类型 2 为视频
        isVideo = feed.getCreativeType() == 2;
    }

    @Override
    public int getSkipDelay() {
        if (!isVideo) {
            return 0;
        }
        JyFeed ad = feed;
        if (ad == null) {
            return 0;
        }
        return ad.getDuration();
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
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdShow() {
        getSession().expose();
        NativeAdView view = adView;
        if (view != null && !isVideo) {
            view.startCountdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feed != null) {
            try {
                feed.destroy();
            } catch (Throwable ignore) {
            }
            feed = null;
        }
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignore) {
            }
            adView = null;
        }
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
    public boolean isReady() {
        JyFeed ad = feed;
        return ad != null && ad.isValid();
    }

    @Override
    public void doShow(@NonNull Activity activity, @NonNull ViewGroup adContainer) {
        // Any failure while building or binding the view is logged and raised as a session error,
        // so it never reaches the caller.
        try {
            AdConfigUtil.apply(getSession());

            // The first runnable pauses the session, and the second reports the reward close.
            adView = new NativeAdView(activity, getSession().config, super.skipTime, null, new Runnable() {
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

            // 交互类型 2 为应用下载类广告
            boolean interact = feed.getInteractionType() == 2;
            // Compliance details are attached only to download ads, and only when the feed
            // supplies app info.
            if (interact) {
                NativeADAppMiitInfo info = feed.getAppMiitInfo();
                if (info != null) {
                    adView.setComplianceInfo(new JyComplianceInfo(info));
                }
            }
            adView.setInfo(feed.getAdLogoUrl(), feed.getAdLogo(), null, 293f / 100);

            if (isVideo) {
                // The listener is set before getVideoView so that video callbacks reach this
                // object. Autoplay is muted when the session reports it is not enabled.
                feed.setVideoListener(this);
                VideoOption option = new VideoOption.Builder()
                        .setAutoPlayMuted(!getSession().isEnabled())
                        .build();
                feed.setVideoOption(option);

                View video = feed.getVideoView();
                adView.setMediaView(video);

            } else {
                adView.setMediaView(feed.getImageUrl());
            }

            adView.setTitle(feed.getTitle(), feed.getDesc());

            // `feed` 绑定监听器
            feed.setAdInteractionListener(this);
            // Registers the view's own clickable views; clicks and shows then arrive through
            // onAdClicked and onAdShow.
            feed.registerViewForInteraction(adView, adView.getClickableViews());

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // Added last, after all content and registration, and sized to fill the container.
            adContainer.addView(adView, params);

        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "registerViewForInteraction error", e);

            getSession().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void onVideoLoad() {
    }

    @Override
    public void onVideoStart() {
        NativeAdView view = adView;
        if (view != null) {
            view.startCountdown();
        }
    }

    @Override
    public void onVideoPause() {
        NativeAdView view = adView;
        if (view != null) {
            view.pauseCountdown();
        }
    }

    @Override
    public void onVideoResume() {
        NativeAdView view = adView;
        if (view != null) {
            view.cancelCountdown();
        }
    }

    @Override
    public void onVideoComplete() {
        NativeAdView view = adView;
        if (view != null) {
            view.stopCountdown();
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
        getSession().onError(errorCode, errorMsg);
    }
}
