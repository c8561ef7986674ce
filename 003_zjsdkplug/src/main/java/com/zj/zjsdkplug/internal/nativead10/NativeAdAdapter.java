/*
 * Wraps one loaded native ad from the WindNativeAdData SDK as a draw-style ad. The constructor
 * captures the ad and its unified loader. renderAd builds an AdDrawView around either a video
 * container or the first image, then hands that view to the ad data through attachView. SDK
 * callbacks then come back to this object, which is registered as the interaction listener and,
 * for video, as the media listener. Bidding reads the price through getEcpm2 and reports outcomes
 * with dispatchEvent. onDestroy releases the SDK objects and the view and nulls them, after which
 * isReady returns false and dispatchEvent does nothing.
 */
package com.zj.zjsdkplug.internal.nativead10;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.AdAppInfo;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.drawview.AdDrawView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class NativeAdAdapter extends DrawAdBase implements NativeADEventListener, WindNativeAdData.NativeADMediaListener {

    public static final String logTag = "-7064";
    public WindNativeAdData nativeAdData;
    public WindNativeUnifiedAd unifiedAd;
    public final boolean isVideoAd;
    public AdDrawView interactionView;

    public NativeAdAdapter(WindNativeAdData nativeAdData, WindNativeUnifiedAd unifiedAd) {
        this.nativeAdData = nativeAdData;
        this.unifiedAd = unifiedAd;
        // True only when getAdPatternType() returns 1. renderAd uses it to choose the media
        // container path over the single-image path, and also passes it on to bindInfo.
        isVideoAd = nativeAdData.getAdPatternType() == 1;
        try {
            // Metadata lookup failures are swallowed, so a missing id only leaves extraTag unset
            // instead of failing construction.
            extraTag = nativeAdData.getWindAdMetaData().getAdId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo metadata = null;
        if (nativeAdData != null) {
            try {
                // If the conversion throws or returns null, this falls through to the base class
                // metadata, so callers get the superclass value rather than an error.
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
    public int getEcpm2() {
        int ecpm = 0;
        try {
            if (unifiedAd != null) {
                // The SDK reports the price as a string. "1500" yields 1500, while null, "" or
                // "12.5" throw, get logged, and leave the result at 0.
                ecpm = Integer.parseInt(unifiedAd.getEcpm());
            }
        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "getECPM error", e);
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        // Each release below sits in its own try so one failing destroy cannot stop the others,
        // and each field is nulled so a second call is a no-op.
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
        if (interactionView != null) {
            try {
                interactionView.release();
            } catch (Throwable ignored) {
            }
            interactionView = null;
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
    public void renderAd(@NonNull Activity activity) {
        try {
            // 初始化View
            interactionView = new AdDrawView(activity, getAdDataOrEmpty().config, null, new Runnable() {
                @Override
                public void run() {
                    getAdDataOrEmpty().reportRewardClose();
                }
            });
            // 设置合规信息
            final boolean isAdAPP = nativeAdData.getInteractionType() == 1;
            final AdAppInfo adAppInfo = nativeAdData.getAdAppInfo();
            // Compliance info is shown only for app-type interactions (interaction type 1) that
            // also provide app info.
            if (isAdAPP && adAppInfo != null) {
                interactionView.setComplianceInfo(new SigmobComplianceInfo(adAppInfo));
            }
            // 设置媒体View
            View adView;
            if (isVideoAd) {
                adView = new FrameLayout(activity);
                // The SDK renders the video into this FrameLayout and calls the
                // NativeADMediaListener methods below on this adapter.
                nativeAdData.bindMediaViewWithoutAppInfo((FrameLayout) adView, this);
            } else {
                adView = new ImageView(activity);
                String imgUrl = null;
                final List<SigImage> imageList = nativeAdData.getImageList();
                if (imageList != null && !imageList.isEmpty()) {
                    final SigImage image = imageList.get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                // With no images, or a null first image, imgUrl stays null and the helper is
                // handed null.
                IPDGlideHelper.loadImageCenterCrop(activity, (ImageView) adView, imgUrl);
            }
            // 设置广告标识
            interactionView.setContent(nativeAdData.getAdLogo(), "", 1f);
            // 设置广告内容
            interactionView.bindInfo(adView,
                    nativeAdData.getIconUrl(), nativeAdData.getTitle(), nativeAdData.getDesc(), nativeAdData.getCTAText(),
                    isVideoAd, isAdAPP
            );
            // 绑定交互View
            nativeAdData.bindViewForInteraction(interactionView, interactionView.getClickableViews(), interactionView.getCreativeViews(), null, this);
            // 设置广告View，以便后续展示
            getAdDataOrEmpty().attachView(interactionView);
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "bindViewForInteraction error", t);
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult info) {
        if (unifiedAd != null) {
            if (win) {
                // On a win the SDK gets the win info and the second price as the bid ecpm. A loss
                // sends loss info instead. After onDestroy both are skipped.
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
        // The error is first reported as a bid error and then raised to the ad data.
        getAdDataOrEmpty().reportBidError(windAdError.getErrorCode(), windAdError.getMessage());
        getAdDataOrEmpty().onError(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onAdExposed() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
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
        // The field is read once into a local, so the null check and the call use the same
        // reference even if onDestroy clears the field meanwhile.
        final ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
        AdDrawView interactionView = this.interactionView;
        if (interactionView != null) {
            // Lets the draw view react to playback beginning, in addition to notifying the
            // external listener.
            interactionView.onVideoStarted();
        }
    }

    @Override
    public void onVideoResume() {
        final ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoError(WindAdError windAdError) {
        // Null errors are dropped. Otherwise only the external listener hears about the error; the
        // ad data gets no error call.
        if (windAdError != null) {
            final ZJDrawAdVideoListener videoListener = this.videoListener;
            if (videoListener != null) {
                videoListener.onVideoError(windAdError.getErrorCode(), windAdError.getMessage());
            }
        }
    }

    @Override
    public void onVideoPause() {
        final ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoCompleted() {
        final ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoLoad() {
    }
}
