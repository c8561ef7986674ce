package com.zj.zjsdkplug.internal.feed2;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.adview.NativeAdView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BaiduNativeAd extends AbstractMovieAd implements
        NativeResponse.AdInteractionListener,
        IFeedPortraitListener {
    public static final String LOG_TAG = "-7045";

    public NativeResponse nativeResponse;
    public boolean isVideo;

    public NativeAdView adView;
    public BaiduNativeAd(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
        isVideo = nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO;
        try {
            Object req = nativeResponse.getAdDataForKey("request_id");
            Object payload = this.nativeResponse.getAdDataForKey("");
            placementId = String.format(
                    Locale.getDefault(),
                    "",
                    req instanceof String ? ((String) req) : "",
                    payload instanceof String ? ((String) payload) : ""
            );
        } catch (Throwable e) {
            //no op
        }
    }

    @Override
    public void adActReward(int i) {

    }

    @Override
    public void adActRewardSuccess() {

    }

    @Override
    public int getSkipDelay() {
        return isVideo && nativeResponse != null ? nativeResponse.getDuration() : 0;
    }

    @Override
    public int getEcpm2() {
        int t = 0;
        if (nativeResponse != null){
            try {
                t = Integer.parseInt(nativeResponse.getECPMLevel());
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return t;
    }

    @Override
    public void onADExposed() {
        // 信息流广告的曝光回调
        getSession().expose();
        if (adView != null && !isVideo) {
            adView.startCountdown();
        }
    }

    @Override
    public void onADExposureFailed(int i) {
        //noinspection StringConcatenationMissingWhitespace
        getSession().onError(993006, i + "");
    }

    @Override
    public void onADStatusChanged() {

    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    @Override
    public void onAdUnionClick() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeResponse = null;
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable e) {
                //no op
            }
            adView = null;
        }
    }

    @Override
    public void pauseBtnClick() {

    }

    @Override
    public void playCompletion() {
        if (adView != null) {
            adView.stopCountdown();
        }
    }

    @Override
    public void playError() {
        getSession().onError(993009, "视频播放出错");
    }

    @Override
    public void playPause() {
        if (adView != null) {
            adView.pauseCountdown();
        }
    }

    @Override
    public void playRenderingStart() {
        if (adView != null) {
            adView.startCountdown();
        }
    }

    @Override
    public void playResume() {
        if (adView != null) {
            adView.cancelCountdown();
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        if (nativeResponse != null) {
            if (isWin) {
                Throwable t = AdErrorUtils.sendWinNotice(
                        nativeResponse,
                        bidResult.price,
                        BidUtils.getWinParams(bidResult)
                );
                if (t != null) throw t;
            } else {
                Throwable t = AdErrorUtils.sendLossNotice(
                        nativeResponse,
                        BidUtils.getLossParams(bidResult),
                        new Pair<>(BidUtils.getLossCode(bidResult), null)
                );
                if (t != null) throw t;
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeResponse != null) {
            BidInfo info = null;
            try {
                info = AdInfoConverter.convert((XAdNativeResponse) nativeResponse);
            } catch (Throwable e) {
                // no op
            }
            if (info != null) return info;
        }
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return nativeResponse != null && nativeResponse.isReady(null);
    }

    @Override
    public void doShow(@NonNull final Activity activity, @NonNull ViewGroup container) {
        try {
            AdConfigUtil.prepare(getSession(), "");
            // create ad view
            adView = new NativeAdView(
                    activity,
                    getSession().adConfig,
                    skipTime,
                    null,
                    new Runnable() {
                        @Override
                        public void run() {
                            getSession().onPause();
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            getSession().reportRewardClose();
                        }
                    }
            );
            if (nativeResponse.getAdActionType() == 2) {
                adView.setComplianceInfo(new BaiduComplianceInfo(nativeResponse));
            }
            adView.setInfo(nativeResponse.getBaiduLogoUrl(), "");
            if (isVideo) {
                FeedPortraitVideoView videoView = new FeedPortraitVideoView(activity);
                videoView.setAdData(nativeResponse);
                videoView.setVideoMute(!getSession().isEnabled());
                videoView.setCanClickVideo(false);
                videoView.showFeedVideoCover(nativeResponse);
                videoView.setFeedPortraitListener(this);
                videoView.setUseDownloadFrame(getSession().adConfig.extras.useDownloadFrame());
                videoView.play();
                if (videoView.getParent() != null) {
                    try {
                        ViewGroup gp = (ViewGroup) videoView.getParent();
                        gp.removeView(videoView);
                    } catch (Throwable e) {
                        //no op
                    }
                }
                adView.setMediaView(videoView);
            } else {
                adView.setMediaView(nativeResponse.getImageUrl());
            }
            adView.setTitle(nativeResponse.getTitle(), nativeResponse.getDesc());
            if (getSession().adConfig.extras.getInt("shakeable")==1) {
                nativeResponse.renderShakeView(80, 80, null);
            }else if (getSession().adConfig.extras.getInt("slidable") == 1) {
                nativeResponse.renderSlideView(80, 80, 3, null);
            }

            List<View> clickViewList = getSession().adConfig.extras.useDownloadFrame() ?
                    adView.getClickableViews() : Collections.<View>emptyList();
            List<View> creativeViewList = !getSession().adConfig.extras.useDownloadFrame() ?
                    adView.getClickableViews() : Collections.<View>emptyList();

            nativeResponse.registerViewForInteraction(adView, clickViewList, creativeViewList, this);

            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        } catch (Throwable t) {
            Logger.errorWithStack(LOG_TAG, "registerViewForInteraction error", t);
            getSession().onError(993006, "adView is null");
        }
    }
}
