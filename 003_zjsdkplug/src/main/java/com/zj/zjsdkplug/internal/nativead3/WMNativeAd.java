/*
 * Adapts one native ad from the WM SDK, held as its request object (nativePot) and its loaded
 * response, to the plugin's native ad interface. Getters read creative fields from the response's
 * base info and fall back to empty strings, zero or empty lists when anything is missing.
 * createVideoView builds and caches a video or HTML view, and doRegisterView then moves the host
 * container's children into the SDK's ad container and registers the clickable views. The class
 * also receives the SDK's video and download callbacks and forwards them to the listeners held by
 * the superclass. The nested ActionListener turns click, exposure and no-ad events into session
 * reports.
 */
package com.zj.zjsdkplug.internal.nativead3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdNativePot;
import com.zj.zk.common.Ilistener.IWMAppDownloadListener;
import com.zj.zk.common.nativepot.AdBaseInfo;
import com.zj.zk.common.nativepot.NativeWMResponse;
import com.zj.zk.common.nativepot.WMVideoListener;
import com.zj.zk.common.nativepot.WMVideoOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own WMVideoListener and IWMAppDownloadListener, so the SDK calls back into this
 * object and it relays to videoListener, downloadListener or interactionListener.
 */
public class WMNativeAd extends AbstractNativeAd implements WMVideoListener, IWMAppDownloadListener {

    public static final String TAG = "-7291";
    /**
     * Released and set to null by onDestroy, after which isReady returns false and getEcpm2
     * returns 0.
     */
    public WMAdNativePot nativePot;
    public NativeWMResponse response;

    /**
     * Built once by createVideoView and reused, and doRegisterView also adds it to the clickable
     * views when video autoplay is off.
     */
    public View contentView;

    /**
     * Takes placementId from the request id, and any failure there is ignored so construction
     * still succeeds with the inherited value.
     */
    public WMNativeAd(WMAdNativePot nativePot, NativeWMResponse response) {
        this.nativePot = nativePot;
        this.response = response;

        try {
            super.placementId = nativePot.getRequestId();
        } catch (Throwable ignored) {}
    }

    /**
     * Returns 0 when the request object is gone or getECPM throws, and the throwable is logged
     * with its stack.
     */
    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (nativePot != null) {
            try {
                ecpm = nativePot.getECPM();
            } catch (Throwable t) {
                Logger.errorWithStack(TAG, "getECPM error" , t);
            }
        }
        return ecpm;
    }

    /**
     * A DOWNLOAD interaction type gives the download label and any other type gives the details
     * label; with no response or base info the result is an empty string, never null.
     */
    @NonNull
    public String getActionButtonText() {
        String title = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                if (baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD) {
                    title = "立即下载";
                } else {
                    title = "查看详情";
                }
            }
        }
        return title == null ? "" : title;
    }

    public float getAppScore() {
        return 0;
    }

    /**
     * Only download-type ads carry app info, so this returns null when there is none or when
     * building DownloadComplianceInfo throws.
     */
    @Nullable
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                AdBaseInfo.WMDownloadAppInfo downloadAppInfo = baseInfo.getDownloadAppInfo();
                if (downloadAppInfo != null) {
                    try {
                        return new DownloadComplianceInfo(downloadAppInfo);
                    } catch (Throwable t) {
                        Logger.logThrowable(t);
                    }
                }
            }
        }
        return null;
    }

    @NonNull
    public String getDesc() {
        String desc = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                desc = baseInfo.getDesc();
            }
        }
        return desc == null ? "" : desc;
    }

    @NonNull
    public String getDownloadCount() {
        return "";
    }

    @NonNull
    public String getIconUrl() {
        String iconUrl = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                iconUrl = baseInfo.getIconURL();
            }
        }
        return iconUrl == null ? "" : iconUrl;
    }

    public int getImageHeight() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getPictureHeight();
            }
        }
        return 0;
    }

    /**
     * Returns the SDK's list as it is when present, otherwise Collections.emptyList(), which
     * cannot be modified.
     */
    @NonNull
    public List<String> getImageList() {
        List<String> imageUrls = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                imageUrls = baseInfo.getImageUrls();
            }
        }
        return imageUrls == null ? Collections.emptyList() : imageUrls;
    }

    @NonNull
    public String getImageUrl() {
        String coverUrl = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                coverUrl = baseInfo.getImageUrl();
            }
        }
        return coverUrl == null ? "" : coverUrl;
    }

    public int getImageWidth() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getPictureWidth();
            }
        }
        return 0;
    }

    /**
     * Maps the SDK material type to the plugin's integer: NORMAL gives 2 and VIDEO gives 1, while
     * any other type, such as HTML, gives 0, as does a missing response or base info.
     */
    public int getMaterialType() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                switch (baseInfo.getMaterialType()) {
                    case NORMAL:
                        return 2;
                    case VIDEO:
                        return 1;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Never returns null: only the logo URL is filled, with empty name fields, and a failure falls
     * back to a default SourceInfo.
     */
    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        ZJNativeAd.SourceInfo info = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                try {
                    info = new ZJNativeAd.SourceInfo("", "", baseInfo.getAdLogoUrl());
                } catch (Throwable t) {
                    Logger.logThrowable(t);
                }
            }
        }
        return info == null ? new ZJNativeAd.SourceInfo() : info;
    }

    @NonNull
    public String getTitle() {
        String title = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                title = baseInfo.getTitle();
            }
        }
        return title == null ? "" : title;
    }

    @Override
    public int getVideoHeight() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getVideoHeight();
            }
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getVideoWidth();
            }
        }
        return 0;
    }

    public void handleDownloadDialog(DialogInterface.OnClickListener listener) {}

    /**
     * Uses the same DOWNLOAD check as getActionButtonText, so an app ad always shows the download
     * label.
     */
    public boolean isAppAd() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD;
            }
        }
        return false;
    }

    /**
     * Video playback callback that the SDK reaches because this object is passed to
     * buildVideoView.
     */
    public void onComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    /**
     * Runs the superclass cleanup first, then destroys the SDK object and ignores any failure
     * there, so the fields are cleared in every case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativePot != null) {
            try {
                nativePot.destroy();
            } catch (Throwable ignored) {}
            nativePot = null;
        }
        // With response null, every getter falls back to its default and isReady is false.
        response = null;
        contentView = null;
    }

    public void onDownloadDialogDismiss() {
        if (interactionListener != null) {
            interactionListener.onDownloadTipsDialogDismiss();
        }
    }

    public void onDownloadDialogShow() {
        if (interactionListener != null) {
            interactionListener.onDownloadTipsDialogShow();
        }
    }

    public void onDownloadFailed() {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed();
        }
    }

    public void onDownloadFinished() {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished();
        }
    }

    /**
     * The SDK callback carries no value, so 0 is passed on as the argument.
     */
    public void onDownloadPaused() {
        if (downloadListener != null) {
            downloadListener.onDownloadPaused(0);
        }
    }

    public void onDownloadResumed() {

    }

    public void onDownloadStarted() {
        if (downloadListener != null) {
            downloadListener.onDownloadStarted();
        }
    }

    /**
     * A video error is reported to the session under errorCode993006 with the message prefixed, so
     * "timeout" becomes "onVideoPlayError:timeout".
     */
    public void onError(String msg) {
        getSession().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + msg);
    }

    public void onProgressUpdate(int progress) {
        if (downloadListener != null) {
            downloadListener.onProgressUpdate(progress);
        }
    }

    public void onStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    public void onStop() {

    }

    /**
     * The listener is kept in the superclass field first, and this adapter then registers itself
     * with the response so the SDK's download callbacks reach the listener.
     */
    @Override
    public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
        super.downloadListener = listener;
        if (response != null) {
            //重新设置到广告对象
            response.setAppDownloadListener(this);
        }
    }

    /**
     * Only a won bid sends a win notice, with no extra info, and a loss sends nothing.
     */
    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult metadata) {
        if (nativePot != null && success) {
            //发送竞胜
            nativePot.sendWinNotificationWithInfo(null);
        }
    }

    @Override
    public BidInfo getMetadata() {
        return AdInfoConverter.convert(response);
    }

    /**
     * All three must hold: the request object exists, reports ready, and has a loaded response.
     */
    @Override
    public boolean isReady() {
        return nativePot != null && nativePot.isReady() && response != null;
    }

    /**
     * Any failure in building or binding, including a missing response, is logged and reported to
     * the session as a registration error rather than thrown.
     */
    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer adContainer, @Nullable List<View> clickViewList, @Nullable List<View> creativeViewList, @Nullable FrameLayout.LayoutParams layoutParams) {

        try {
            ViewGroup group = response.buildContainer();
            // Removes the host container's own children and puts them into a new frame, which the
            // SDK then binds inside its own container.
            FrameLayout wrapper = wrapChildrenInFrame(adContainer);
            response.bindToAdContainer(group, wrapper);
            // The SDK container fills the host container, taking the place of the children that
            // were moved into the wrapper.
            adContainer.addView(group, new FrameLayout.LayoutParams(-1, -1));

            List<View> mList = new ArrayList<>();
            if (clickViewList != null && !clickViewList.isEmpty()) {
                mList.addAll(clickViewList);
            }
            if (creativeViewList != null && !creativeViewList.isEmpty()) {
                mList.addAll(creativeViewList);
            }
            // With autoplay off, the video or HTML view also takes clicks; with autoplay on it is
            // left out of the clickable list.
            if (contentView != null && !super.videoAutoPlay) {
                mList.add(contentView);
            }
            response.registerClickableViews(mList);
            // Show is signalled only after binding and click registration are done.
            response.notifyAdViewShow();
        } catch (Throwable t) {
            Logger.errorWithStack(TAG, "bindToAdContainer error" ,t);
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    /**
     * Moves every child of the container into a new FrameLayout in the same order and returns it
     * without attaching it. For example, with two children where the second has no layout params,
     * the second is added with MATCH_PARENT width and WRAP_CONTENT height.
     */
    @NonNull
    public static FrameLayout wrapChildrenInFrame(@NonNull ZJNativeAdContainer container) {
        Context context = container.getContext();
        FrameLayout layout = new FrameLayout(context);

        // All child state is captured before removeAllViews, because the children can no longer be
        // read from the container once it has been emptied.
        int childCount = container.getChildCount();
        View[] views = new View[childCount];
        ViewGroup.LayoutParams[] lps = new ViewGroup.LayoutParams[childCount];
        int[] visibilities = new int[childCount];
        boolean[] selectedArray = new boolean[childCount];

        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            views[i] = child;
            lps[i] = child.getLayoutParams();
            visibilities[i] = child.getVisibility();
            selectedArray[i] = child.isSelected();
        }

        container.removeAllViews();

        for (int i = 0; i < childCount; i++) {
            View child = views[i];
            // Any running animation is cleared before the view is moved into the new parent.
            child.clearAnimation();
            ViewGroup.LayoutParams lp = lps[i];
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layout.addView(child, lp);
            // The captured visibility and selected state are applied again after re-adding, so
            // each moved view keeps the state it had before.
            child.setVisibility(visibilities[i]);
            child.setSelected(selectedArray[i]);
        }

        return layout;
    }

    /**
     * The first call builds the view and later calls return that same view. Only VIDEO and HTML
     * material build one; any other type leaves it null and returns null.
     */
    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup parent) {
        if (contentView != null) {
            return contentView;
        }
        if (response != null) {
            AdBaseInfo.MaterialType type = response.getBaseInfo().getMaterialType();
            if (type == AdBaseInfo.MaterialType.VIDEO) {
                WMVideoOption option = new WMVideoOption();
                option.setAutoPlay(true);
                // Playback is muted whenever the session reports that it is not enabled.
                option.setSilence(!getSession().isEnabled());
                contentView = response.buildVideoView(option, this).getVideoView();
                if (contentView != null) {
                    // The view is detached from any parent the SDK gave it, so the caller can add
                    // it elsewhere without a parent conflict.
                    if (contentView.getParent() != null) {
                        try {
                            ((ViewGroup) contentView.getParent()).removeView(contentView);
                        } catch (Throwable ignored) {}
                    }
                    try {
                        // Full width with wrapped height (-1, -2), centered inside its FrameLayout
                        // parent.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                        layoutParams.gravity = Gravity.CENTER;
                        contentView.setLayoutParams(layoutParams);
                    } catch (Throwable t) {
                        ErrorReporter.reportError(t, "addView error_", getSession(), ErrorCodes.errorCode993006);
                    }
                } else {
                    getSession().onError(ErrorCodes.errorCode993006, "getVideoView return null");
                }
            } else if (type == AdBaseInfo.MaterialType.HTML) {
                contentView = this.response.buildHtmlView().getView();
                if (contentView != null) {
                    if (contentView.getParent() != null) {
                        try {
                            ((ViewGroup) contentView.getParent()).removeView(contentView);
                        } catch (Throwable ignored) {}
                    }
                    try {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                        layoutParams.gravity = Gravity.CENTER;
                        contentView.setLayoutParams(layoutParams);
                    } catch (Throwable t) {
                        ErrorReporter.reportError(t, "addView error_", getSession(), ErrorCodes.errorCode993006);
                    }
                } else {
                    getSession().onError(ErrorCodes.errorCode993006, "intervalometer error");
                }
            }
        }
        return contentView;
    }

    /**
     * Bridges SDK load events to the loader superclass and to the session of the ad bound through
     * bindImpl.
     */
    public static final class ActionListener extends NativeAdLoader.NativeAdLoadListener2 {

        public WMNativeAd nativeAd;

        public ActionListener(NativeAdLoader loader) {
            super(loader);
        }

        /**
         * The response handler passed here must be a WMNativeAd, or the cast throws.
         */
        @Override
        public void bindImpl(AdResponseHandler response) {
            nativeAd = (WMNativeAd) response;
        }

        public void onAdDownloadFail(String adid_ante) {
        }

        public void onAdDownloadSuccess() {
        }

        /**
         * Click and exposure are reported only after an ad has been bound, and before that they
         * are ignored.
         */
        public void onClick() {
            if (nativeAd != null) {
                nativeAd.getSession().reportClick();
            }
        }

        public void onExposure() {
            if (nativeAd != null) {
                nativeAd.getSession().expose();
            }
        }

        /**
         * When a loader is present the superclass handles the failure. Otherwise the reason is
         * reported on the bound ad's session, first as a bid error and then as an error, both
         * under errorCode993001.
         */
        @Override
        public void onNoAd(String reason) {
            if (loader != null) {
                super.onNoAd(reason);
            } else if (nativeAd != null) {
                nativeAd.getSession().reportBidError(ErrorCodes.errorCode993001, reason);
                nativeAd.getSession().onError(ErrorCodes.errorCode993001, reason);
            }
        }
    }
}
