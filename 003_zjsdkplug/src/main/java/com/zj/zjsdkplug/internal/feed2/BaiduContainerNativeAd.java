/*
 * Adapts one native ad response from the ad SDK to the app's own native ad contract. Asset getters
 * read fields from the wrapped NativeResponse and fall back to empty strings, empty lists or zero.
 * The same object is handed to the SDK as its interaction, download-window and portrait-video
 * listener, and it forwards those callbacks to the session and to the interactionListener,
 * videoListener and downloadListener fields held by the base class. The host binds the container
 * through doRegisterView and may add a video, shake or slide view, while bidding goes through
 * getEcpm2, getMetadata and dispatchEvent. onDestroy nulls nativeResponse, and most methods check
 * it so that calls made later return defaults.
 */
package com.zj.zjsdkplug.internal.feed2;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.DislikeEvent;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements three SDK listener interfaces so that one instance can be passed as the callback both
 * to registerViewForInteraction and to setFeedPortraitListener.
 */
public class BaiduContainerNativeAd extends AbstractNativeAd implements
        NativeResponse.AdDownloadWindowListener,
        NativeResponse.AdInteractionListener,
        IFeedPortraitListener {
    public static final String LOG_TAG = "-7041";

    public NativeResponse nativeResponse;

    public ZJNativeAd.ShakeViewListener shakeViewListener;

    /**
     * Records whether onDownloadStarted was already sent, so that a run of progress statuses fires
     * it once; only the paused status 102 sets it back to false.
     */
    public boolean isDownloading = false;

    /**
     * Reading the ad data happens inside the try block, so any failure, including a null response,
     * is swallowed and placementId keeps whatever the base class set.
     */
    public BaiduContainerNativeAd(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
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
    public void adActReward(int type) {

    }

    @Override
    public void adActRewardSuccess() {

    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull final ZJNativeAdContainer container, @Nullable List<View> clickViewList, @Nullable List<View> creativeViewList, @Nullable FrameLayout.LayoutParams params) {
        try {
            // Passing this as the listener routes the SDK's exposure, click and status callbacks
            // to onADExposed, onAdClick and onADStatusChanged; a failure is logged and reported to
            // the session as error 993006 instead of being thrown.
            nativeResponse.registerViewForInteraction(container, clickViewList, creativeViewList, this);
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "registerViewForInteraction error", e);
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup container) {
        // Only video material gets a view, and every other type returns null so the caller can
        // fall back to image assets.
        if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            final FeedPortraitVideoView videoView = new FeedPortraitVideoView(container.getContext());
            videoView.setAdData(nativeResponse);
            videoView.setVideoMute(videoMuted);
            // When auto play is on, clicks on the video surface are turned off, and they are
            // turned on otherwise.
            videoView.setCanClickVideo(!videoAutoPlay);
            videoView.showFeedVideoCover(nativeResponse);
            videoView.setUseDownloadFrame(getSession().config.extras.isConfirmDialog());
            videoView.setFeedPortraitListener(this);
            // Playback is posted so that it runs after the view has been rendered; if onDestroy
            // nulled the response before the task runs, neither play nor onVideoReady happens.
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    // 先渲染再播放视频
                    if (nativeResponse != null) {
                        videoView.play();
                        if (videoListener != null) {
                            videoListener.onVideoReady();
                        }
                    }
                }
            });
            return videoView;
        }
        return null;
    }

    @Override
    public void adDownloadWindowClose() {
        if (interactionListener != null) {
            interactionListener.onDownloadTipsDialogDismiss();
        }
    }

    @Override
    public void adDownloadWindowShow() {
        if (interactionListener != null) {
            interactionListener.onDownloadTipsDialogShow();
        }
    }

    @Override
    public boolean addShakeView(@NonNull ViewGroup container, int width, int height, @Nullable ZJNativeAd.ShakeViewListener listener) {
        if (nativeResponse != null) {
            // The listener is stored in a field that the anonymous callback reads at dismiss time;
            // addSlideView writes the same field, so a later call replaces the listener that an
            // earlier view forwards to.
            shakeViewListener = listener;
            // A null listener passes a null SDK callback. The method returns true only when the
            // SDK produced a view, which is then added to the container.
            View view = nativeResponse.renderShakeView(width, height, listener == null ? null : new NativeResponse.AdShakeViewListener() {
                @Override
                public void onDismiss() {
                    if (shakeViewListener != null) {
                        shakeViewListener.onDismiss();
                    }
                }
            });
            if (view != null) {
                container.addView(view);
            }
            return view != null;
        }
        return false;
    }

    @Override
    public void addSlideView(@NonNull ViewGroup container, int width, int height, int direction, @Nullable ZJNativeAd.ShakeViewListener listener) {
        if (nativeResponse != null) {
            // Works like addShakeView with a direction passed through, but the caller is not told
            // whether a view was created.
            shakeViewListener = listener;
            //noinspection ConstantConditions
            View view = nativeResponse.renderSlideView(width, height, direction, listener == null ? null : new NativeResponse.AdShakeViewListener() {
                @Override
                public void onDismiss() {
                    if (shakeViewListener != null) {
                        shakeViewListener.onDismiss();
                    }
                }
            });
            if (view != null) {
                container.addView(view);
            }
        }
    }

    @Override
    public void dislike(@Nullable ZJNativeAd.DislikeEvent event) {
        if (nativeResponse != null && event != null) {
            // The SDK list is cast without checks to DislikeEvent entries, and every entry whose
            // type equals the event's type is clicked, so two entries of one type give two
            // dislikeClick calls.
            for (com.baidu.mobads.sdk.api.DislikeEvent d : (List<com.baidu.mobads.sdk.api.DislikeEvent>) (List) nativeResponse.getDislikeList()) {
                if (d.getDislikeType() == event.getType()) {
                    nativeResponse.dislikeClick(d);
                }
            }
        }
    }

    @Override
    public int getEcpm2() {
        int t = 0;
        if (nativeResponse != null){
            try {
                // The ECPM level comes back as a string. For example, "150" parses to 150, while
                // null or "abc" throws, is logged, and leaves 0.
                t = Integer.parseInt(nativeResponse.getECPMLevel());
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return t;
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        String _t = nativeResponse != null ? nativeResponse.getActButtonString() : null;
        if (_t == null) _t = "";
        return _t;
    }

    @Override
    public float getAppScore() {
        return 0;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        ZJNativeAd.ComplianceInfo info = null;
        if (nativeResponse != null) {
            try {
                info = new BaiduComplianceInfo(nativeResponse);
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
        return info;
    }

    @NonNull
    @Override
    public String getDesc() {
        String _t = nativeResponse != null ? nativeResponse.getDesc() : null;
        if (_t == null) _t = "";
        return _t;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        return "";
    }

    @NonNull
    @Override
    public String getIconUrl() {
        String _t = nativeResponse != null ? nativeResponse.getIconUrl() : null;
        if (_t == null) _t = "";
        return _t;
    }

    @Override
    public int getImageHeight() {
        return nativeResponse != null ? nativeResponse.getMainPicHeight() : 0;
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        List<String> _t = null;
        if (nativeResponse != null) {
            _t = nativeResponse.getMultiPicUrls();
            // The SDK's own list is returned only when it is non-empty; otherwise the result is a
            // new empty list, so callers never get null.
            if (_t != null && !_t.isEmpty()) return _t;
        }
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public String getImageUrl() {
        String _t = nativeResponse != null ? nativeResponse.getImageUrl() : null;
        if (_t == null) _t = "";
        return _t;
    }

    @Override
    public int getImageWidth() {
        return nativeResponse != null ? nativeResponse.getMainPicWidth() : 0;
    }

    @Override
    public int getMaterialType() {
        if (nativeResponse != null) {
            // Maps SDK material to the app's codes. VIDEO gives 1, and NORMAL or HTML gives 3 with
            // multiple pictures and 2 without them. For example, NORMAL with three picture URLs
            // gives 3, while any other type, or a destroyed ad, gives 0.
            switch (nativeResponse.getMaterialType()) {
                case NORMAL:
                case HTML:
                    if (nativeResponse.getMultiPicUrls() != null
                            && !nativeResponse.getMultiPicUrls().isEmpty()) {
                        return 3;
                    }
                    return 2;
                case VIDEO:
                    return 1;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        if (nativeResponse != null) {
            ZJNativeAd.SourceInfo info = null;
            try {
                // Any failure while reading brand or logo fields falls through to an empty
                // SourceInfo, so the method never returns null.
                info = new ZJNativeAd.SourceInfo(
                        nativeResponse.getBrandName(),
                        nativeResponse.getAdLogoUrl(),
                        nativeResponse.getBaiduLogoUrl()
                );
            } catch (Throwable e) {
                // no op
            }
            if (info != null) return info;
        }
        return new ZJNativeAd.SourceInfo();
    }

    @NonNull
    @Override
    public String getTitle() {
        String _t = nativeResponse != null ? nativeResponse.getTitle() : null;
        if (_t == null) _t = "";
        return _t;
    }

    @Override
    public int getVideoDuration() {
        return nativeResponse != null ? nativeResponse.getDuration() : 0;
    }

    @Override
    public boolean isAppAd() {
        // Action type 2 is treated as an app download ad, and this check also gates every download
        // callback in onADStatusChanged.
        return nativeResponse != null && nativeResponse.getAdActionType() == 2;
    }

    @Override
    public void onADExposed() {
        // 信息流广告的曝光回调
        getSession().expose();
    }

    @Override
    public void onADExposureFailed(int code) {
        //noinspection StringConcatenationMissingWhitespace
        getSession().onError(ErrorCodes.errorCode993006, code + "");
    }

    @Override
    public void onADFunctionClick() {

    }

    @Override
    public void onADPermissionClose() {

    }

    @Override
    public void onADPermissionShow() {

    }

    @Override
    public void onADPrivacyClick() {

    }

    @Override
    public void onADStatusChanged() {
        if (downloadListener != null && nativeResponse != null && isAppAd()) {
            // One status value carries both progress and state: 0 to 100 is a percentage and -1 or
            // 101 to 104 are state codes. For example, a first 0 sends onDownloadStarted and then
            // onProgressUpdate(0), while 57 sends only onProgressUpdate(57).
            int progress = nativeResponse.getDownloadStatus();
            if (progress >= 0 && progress <= 100) {
                if (!isDownloading) {
                    downloadListener.onDownloadStarted();
                    isDownloading = true;
                }
                downloadListener.onProgressUpdate(progress);
            }
            switch (progress) {
                case -1:
                    downloadListener.onIdle();
                    break;
                case 101:
                    // 下载成功，即将/等待安装
                    downloadListener.onDownloadFinished();
                    break;
                case 102:
                    // Only the paused state clears isDownloading, so the next status from 0 to 100
                    // sends onDownloadStarted again, whereas 101, 103 and 104 leave the flag set.
                    isDownloading = false;
                    downloadListener.onDownloadPaused(0);
                    break;
                case 103:
                    downloadListener.onInstalled();
                    break;
                case 104:
                    //下载失败
                    downloadListener.onDownloadFailed();
                    break;
            }
        }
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
        // Nulling the response after the base cleanup makes later getters return defaults and
        // makes any pending posted video task skip playback.
        nativeResponse = null;
    }

    @Override
    public void pauseBtnClick() {

    }

    @Override
    public void playCompletion() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void playError() {
        if (videoListener != null) {
            // Playback errors reach the video listener with code 0, the message "playError" and no
            // extra data.
            videoListener.onVideoError(
                    0,
                    "playError",
                    null
            );
        }
    }

    @Override
    public void playPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void playRenderingStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void playResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        // A destroyed ad sends nothing for either outcome.
        if (nativeResponse != null) {
            if (isWin) {
                // A win reports the second price together with the win parameters. A loss reports
                // the loss parameters and the loss code paired with a null map. In both cases a
                // Throwable returned by the helper is rethrown, so the caller sees the failure.
                Throwable t = AdErrorUtils.notifyWin(
                        nativeResponse,
                        bidResult.secondEcpm,
                        BidUtils.buildWinParams(bidResult)
                );
                if (t != null) throw t;
            } else {
                Throwable t = AdErrorUtils.notifyLoss(
                        nativeResponse,
                        BidUtils.buildLossParams(bidResult),
                        new Pair<Integer, HashMap<String, Object>>(BidUtils.getLossCode(bidResult), null)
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
                // The cast assumes the SDK response is an XAdNativeResponse; if the cast or the
                // conversion fails, the base class metadata is returned instead.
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
        // Returns false once onDestroy has nulled the response; otherwise the SDK's readiness is
        // checked with a null argument.
        return nativeResponse != null && nativeResponse.isReady(null);
    }
}
