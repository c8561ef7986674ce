/*
 * Adapts one IMultiAdObject to AbstractMovieAd. doShow builds a NativeAdView with logo, title,
 * compliance info and either the object's video view or its first image, binds it for events, and
 * adds it to the caller's container. The view's countdown is driven by callbacks from the object:
 * image material starts it at exposure and video material at the first onVideoStart, and pause,
 * resume and completion are passed on. isVideo is fixed at construction and makes the video
 * duration the skip delay. Bid notices, metadata, readiness and eCPM return defaults after
 * onDestroy nulls the object.
 */
package com.zj.zjsdkplug.internal.nativead6;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.nativeview.NativeAdView;
import com.zj.zjsdkplug.internal.session.AdSession;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class MultiAdNativeAd extends AbstractMovieAd implements IMultiAdObject.ADEventListener, IMultiAdObject.ADStateListener, IMultiAdObject.MediaStateListener {
    public static final String TAG = "-7245";
    /**
     * Material types 4, 9 and 12 count as video. The value is set once in the constructor, which
     * reads the material type directly, so the ad object passed in must be non-null.
     */
    public final boolean isVideo;
    public IMultiAdObject multiAdObject;
    public NativeAdView nativeView;
    /**
     * Set on the first onVideoStart and not reset in this class, so any later start takes the
     * cancel branch.
     */
    public boolean videoStarted;

    public MultiAdNativeAd(IMultiAdObject multiAdObject) {
        this.multiAdObject = multiAdObject;
        int materialType = multiAdObject.getMaterialType();
        isVideo = (materialType == 4 || materialType == 9 || materialType == 12);
    }

    /**
     * Both static accessors return the same session; each serves one of the two Runnables that
     * doShow passes to NativeAdView.
     */
    public static AdSession onItemLoaded(MultiAdNativeAd ad) {
        return ad.getSession();
    }

    public static AdSession getAdCallbackSecond(MultiAdNativeAd ad) {
        return ad.getSession();
    }

    /**
     * Video ads use the object's video duration as the skip delay; image ads, and any ad after
     * destroy, return 0.
     */
    @Override
    public int getSkipDelay() {
        if (isVideo && multiAdObject != null) {
            return multiAdObject.getVideoDuration();
        }
        return 0;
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

    /**
     * Exposure is always reported; for image material it is also the moment the view's countdown
     * starts.
     */
    @Override
    public void onADExposed() {
        getSession().expose();
        // 图片素材在曝光时开始计时，视频素材在视频开始时计时
        if (nativeView != null && !isVideo) {
            nativeView.startCountdown();
        }
    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    /**
     * Only event code 2 is handled, as a reward close; all other codes are ignored here.
     */
    @Override
    public void onAdEvent(int eventCode, @NonNull Bundle bundle) {
        if (eventCode == 2) {
            getSession().reportRewardClose();
        }
    }

    /**
     * Failure is reported twice with code 70001, as a bid error and as a session error.
     */
    @Override
    public void onAdFailed(String msg) {
        getSession().reportBidError(70001, msg);
        getSession().onError(70001, msg);
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoStart() {
        if (nativeView != null) {
            if (videoStarted) {
                // onVideoStart 可能重复回调，只有第一次开始计时
                nativeView.cancelCountdown();
            } else {
                videoStarted = true;
                nativeView.startCountdown();
            }
        }
    }

    @Override
    public void onVideoPause() {
        if (nativeView != null) {
            nativeView.pauseCountdown();
        }
    }

    @Override
    public void onVideoResume() {
        if (nativeView != null) {
            nativeView.cancelCountdown();
        }
    }

    /**
     * Completion stops the view's countdown; like the other media callbacks, it does nothing once
     * nativeView is null.
     */
    @Override
    public void onVideoCompleted() {
        if (nativeView != null) {
            nativeView.stopCountdown();
        }
    }

    @Override
    public void onVideoReady() {
    }

    /**
     * The view is released before the ad object is destroyed. Both fields are nulled, so the
     * countdown callbacks and null-checked getters do nothing afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeView != null) {
            try {
                nativeView.release();
            } catch (Throwable ignored) {
            }
            nativeView = null;
        }

        if (multiAdObject != null) {
            try {
                multiAdObject.destroy();
            } catch (Throwable ignored) {
            }
            multiAdObject = null;
        }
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
     * Builds the view with skipTime and two Runnables: one pauses the session, the other reports a
     * reward close. Compliance info is attached only for interaction type 2. Video material gets
     * the object's video view with this class as media listener; image material gets the first
     * URL, or null for a null or empty list. The view joins the container only after bindEvent, so
     * any exception along the way leaves it out and is reported as 993006 with the exception
     * message.
     */
    @Override
    public void doShow(@NonNull final Activity activity, @NonNull final ViewGroup container) {
        try {
            AdConfigUtil.applyConfig(getSession());
            nativeView = new NativeAdView(activity, getSession().config, skipTime, null, new Runnable() {
                @Override
                public void run() {
                    onItemLoaded(MultiAdNativeAd.this).onPause();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    getAdCallbackSecond(MultiAdNativeAd.this).reportRewardClose();
                }
            });
            if (multiAdObject.getInteractionType() == 2) {
                nativeView.setComplianceInfo(new ComplianceInfoAdapter(multiAdObject));
            }
            nativeView.setInfo(multiAdObject.getQMLogo(), null, multiAdObject.getAppName(), 3f);
            if (isVideo) {
                multiAdObject.setOnMediaStateListener(this);
                View video = multiAdObject.getVideoView(activity);
                nativeView.setMediaView(video);
            } else {
                List<String> imageList = multiAdObject.getImageUrls();
                String image = imageList != null && !imageList.isEmpty() ? imageList.get(0) : null;
                nativeView.setMediaView(image);
            }
            nativeView.setTitle(multiAdObject.getTitle(), multiAdObject.getDesc());

            multiAdObject.setADStateListener(MultiAdNativeAd.this);
            multiAdObject.bindEvent(nativeView, nativeView.getClickableViews(), MultiAdNativeAd.this);

            container.addView(nativeView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Throwable throwable) {
            Logger.errorWithStack(TAG, "bindEvent error", throwable);
            getSession().onError(ErrorCodes.errorCode993006, throwable.getMessage());
        }
    }
}
