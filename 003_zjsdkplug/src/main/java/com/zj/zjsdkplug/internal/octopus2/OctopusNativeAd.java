/*
 * Wraps an Octopus native ad and its response in the plugin's AbstractNativeAd, so callers can
 * read the ad's fields, join bidding and bind their own views. Text and URL getters read the
 * response and fall back to an empty string, and numeric getters fall back to 0, when there is no
 * response or the value is null. The class is also the SDK's NativeAdEventListener, so the SDK's
 * click, exposure, close and render-failure callbacks reach the session. createVideoView caches
 * the video view in adView, and doRegisterView then adds that view to the clickable views.
 * onDestroy destroys and nulls the SDK objects, after which isReady is false and the getters
 * return their defaults.
 */
package com.zj.zjsdkplug.internal.octopus2;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.internal.video.VideoStateListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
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

public class OctopusNativeAd extends AbstractNativeAd implements NativeAdEventListener {

    public static final String LOG_TAG = "-7211";

    public NativeAd nativeAd;
    public NativeAdResponse nativeAdResponse;
    /**
     * Video view cached by createVideoView. doRegisterView treats it as clickable only when
     * videoAutoPlay is off, and onDestroy drops it.
     */
    public View adView;

    public OctopusNativeAd(NativeAd nativeAd, NativeAdResponse nativeAdResponse) {
        this.nativeAd = nativeAd;
        this.nativeAdResponse = nativeAdResponse;
        try {
            // placementId is taken from the SDK request id. A throw is swallowed so construction
            // does not fail, and placementId then keeps its inherited value.
            this.placementId = nativeAd.getRequestId();
        } catch (Throwable ignore) { }
    }

    @Override
    public int getEcpm2() {
        // The price reads as 0 when there is no response or when getPrice throws, and the throw is
        // logged under LOG_TAG.
        int ecpm = 0;
        if (nativeAdResponse != null) {
            try {
                ecpm = nativeAdResponse.getPrice();
            } catch (Throwable thr) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", thr);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        // Both SDK objects must still exist. The ad is ready only while the SDK reports the
        // NativeAd valid and the response has not expired.
        if (nativeAd == null || !nativeAd.isValid()) {
            return false;
        }
        //noinspection RedundantIfStatement
        if (nativeAdResponse == null || nativeAdResponse.hasExpired()) {
            return false;
        }
        return true;
    }

    // region event
    public void onAdClick() {
        // The SDK callbacks in this region go to the session. A close is recorded as a reward
        // close.
        getSession().reportClick();
    }

    public void onAdClose() {
        getSession().reportRewardClose();
    }

    public void onADExposed() {
        getSession().expose();
    }

    public void onAdRenderFailed(int code) {
        getSession().onError(code, "onAdRenderFailed");
    }
    // endregion

    // region release
    @Override
    public void onDestroy() {
        // Base cleanup runs first. Each SDK object is then destroyed in its own try, so one
        // throwing does not skip the other, and the fields are nulled so later getters return
        // defaults.
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable thr) { Logger.logThrowable(thr); }
            nativeAd = null;
        }
        if (nativeAdResponse != null) {
            try {
                nativeAdResponse.destroy();
            } catch (Throwable ignore) { }
            nativeAdResponse = null;
        }
        adView = null;
    }
    // endregion

    // region base
    @Override
    public void dispatchEvent(boolean winOrLoss, @NonNull BidResult result) {
        // Nothing is sent without a response. A win tells the SDK result.secondEcpm, and a loss
        // sends result.firstEcpm plus the two strings from BidUtils.getLossParams.
        if (nativeAdResponse != null) {
            if (winOrLoss) {
                nativeAd.sendWinNotice(result.secondEcpm);
            }
            else {
                Pair<String, String> loss = BidUtils.getLossParams(result);
                nativeAd.sendLossNotice(result.firstEcpm, loss.first, loss.second);
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAdResponse != null) {
            BidInfo info = null;
            try {
                // Converted bid info is preferred. A throw or a null result falls back to the base
                // class metadata.
                info = AdInfoConverter.convert(nativeAdResponse);
            } catch (Throwable ignore) { }
            if (info != null) {
                return info;
            }
        }
        return super.getMetadata();
    }
    // endregion

    // region info
    @NonNull
    @Override
    public String getTitle() {
        // A missing response or a null title both become "" to honour @NonNull. The description,
        // icon, image and button-text getters follow the same pattern.
        String title = nativeAdResponse == null ? null : nativeAdResponse.getTitle();
        if (title == null) title = "";
        return title;
    }

    @NonNull
    @Override
    public String getDesc() {
        String desc = nativeAdResponse == null ? null : nativeAdResponse.getDescription();
        if (desc == null) desc = "";
        return desc;
    }

    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        ZJNativeAd.SourceInfo info = null;
        if (nativeAdResponse != null) {
            try {
                // The source name is left empty, and the text-logo and logo URLs come from the
                // response. If there is no response or the constructor call throws, a default
                // SourceInfo is returned.
                info = new ZJNativeAd.SourceInfo(
                        "",
                        nativeAdResponse.getTextLogoUrl(),
                        nativeAdResponse.getLogoUrl()
                );
            } catch (Throwable ignore) { }
        }
        if (info == null) {
            info = new ZJNativeAd.SourceInfo();
        }
        return info;
    }

    @NonNull
    @Override
    public String getIconUrl() {
        String iconUrl = nativeAdResponse == null ? null : nativeAdResponse.getIconUrl();
        if (iconUrl == null) iconUrl = "";
        return iconUrl;
    }

    @NonNull
    @Override
    public String getImageUrl() {
        String imageUrl = nativeAdResponse == null ? null : nativeAdResponse.getImageUrl();
        if (imageUrl == null) imageUrl = "";
        return imageUrl;
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        // A new list is built on each call. URLs that fail StringUtils.isValid are dropped, so the
        // result can be empty but is never null.
        List<String> images = new ArrayList<>();
        if (nativeAdResponse != null) {
            List<String> imageUrls = nativeAdResponse.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                for (String currUrl : imageUrls) {
                    if (StringUtils.isValid(currUrl)) {
                        images.add(currUrl);
                    }
                }
            }
        }
        return images;
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        String text = nativeAdResponse == null ? null : nativeAdResponse.getButtonText();
        if (text == null) text = "";
        return text;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        // Fixed values: the download count is "" and the app score below is 0, and neither reads
        // the response.
        return "";
    }

    @Override
    public float getAppScore() {
        return 0;
    }

    @Override
    public boolean isAppAd() {
        // Only interaction type 2 counts as an app ad. OctopusNativeAdView uses the same test when
        // it binds the button.
        return nativeAdResponse != null && nativeAdResponse.getInteractionType() == 2;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        // A new NativeComplianceInfo wrapper is created on every call, or null is returned when
        // there is no response.
        return nativeAdResponse == null ? null : new NativeComplianceInfo(nativeAdResponse);
    }

    @Override
    public int getImageWidth() {
        // The width and height getters return 0 once the response is gone.
        return nativeAdResponse == null ? 0 : nativeAdResponse.getPictureWidth();
    }

    @Override
    public int getImageHeight() {
        return nativeAdResponse == null ? 0 : nativeAdResponse.getPictureHeight();
    }

    @Override
    public int getMaterialType() {
        if (nativeAdResponse != null) {
            // SDK material codes 1 and 2 are swapped: 1 returns 2 and 2 returns 1. Any other code,
            // or a missing response, returns 0.
            int type = nativeAdResponse.getMaterialType();
            if (type == 1) {
                return 2;
            }
            if (type == 2) {
                return 1;
            }
        }
        return 0;
    }
    // endregion

    @Override
    public boolean addShakeView(@NonNull ViewGroup view, int width, int height, @Nullable ZJNativeAd.ShakeViewListener listener) {
        boolean added = false;
        if (nativeAdResponse != null) {
            try {
                // The height is widened to float for the SDK. The method returns true only when
                // the response exists and this call did not throw.
                nativeAdResponse.addShakeView(view, width, (float) height);
                added = true;
            } catch (Throwable thr) {
                Logger.logThrowable(thr);
            }
        }
        return added;
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickables, @Nullable List<View> creativeViewList, @Nullable FrameLayout.LayoutParams adLogoParams) {
        try {
            // A null list is replaced so the SDK always gets a list. The cached video view joins
            // it only when the video does not autoplay, and the creative views are merged into the
            // same list.
            if (clickables == null) clickables = new ArrayList<>();
            if (adView != null && !videoAutoPlay) {
                clickables.add(adView);
            }
            if (creativeViewList != null) clickables.addAll(creativeViewList);
            // This object is passed as the event listener, which routes the SDK callbacks to the
            // event methods above. Any throw, including a missing response, is logged and reported
            // to the session as a bind error.
            nativeAdResponse.bindUnifiedView(container, clickables, this);
        } catch (Throwable thr) {
            Logger.errorWithStack(LOG_TAG, "bindUnifiedView error", thr);
            getSession().onError(ErrorCodes.errorCode993006, "bindUnifiedView error");
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup videoContainer) {
        // The video view is built at most once, and later calls return the cached adView. For a
        // non-video response nothing is built and the current adView, possibly null, is returned.
        if (adView == null) {
            if (nativeAdResponse.isVideo()) {
                // The state listener is registered before the view is fetched. Each callback
                // forwards only if videoListener is set at that moment, and errors join what and
                // extra with a dash: what 1 and extra -1004 give "1--1004".
                nativeAdResponse.setVideoStateListener(new VideoStateListener() {
                    @Override
                    public void onVideoReady() {
                        if (videoListener != null) {
                            videoListener.onVideoReady();
                        }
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
                    public void onVideoCompleted() {
                        if (videoListener != null) {
                            videoListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(int what, int extra) {
                        if (videoListener != null) {
                            videoListener.onVideoError(
                                    ErrorCodes.errorCode993009, "视频播放出错", what+"-"+extra
                            );
                        }
                    }
                });
                adView = nativeAdResponse.getVideoView(videoContainer.getContext());
                return adView;
            }
        }
        return adView;
    }
}
