/*
 * Wraps one native ad object returned by the channel SDK behind the plugin's AbstractNativeAd.
 * Getters read title, description, images, icon, eCPM and compliance data from the wrapped ad. The
 * null-checked getters return an empty string, zero or a default object when the ad is gone or
 * returns null. The same object registers itself with the ad as its interaction, video and
 * download listener. It forwards clicks and exposures to the session, and video and download
 * events to the listeners kept by the base class. Bid outcomes go back to the channel through
 * dispatchEvent, and onDestroy releases the ad and sets fissionNative to null.
 */
package com.zj.zjsdkplug.internal.nativead5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.FissionVideoOption;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.util.ArrayList;
import java.util.List;

public class NativeAdImpl extends AbstractNativeAd implements IFissionNative.NativeInteractionListener,
        IFission.VideoListener, IFission.AppDownloadListener {

    public static final String logTag = "-7331";

    /**
     * 渠道广告对象
     */
    public IFissionNative fissionNative;

    /**
     * 视频view对象
     */
    public View videoView;

    /**
     * The placement id is taken from getSid only when it is non-empty; if it is empty or the call
     * throws, placementId keeps the value set by the base class.
     */
    public NativeAdImpl(final IFissionNative nade) {
        this.fissionNative = nade;
        try {
            final String placement = nade.getSid();
            if (StringUtils.isNotEmpty(placement)) {
                super.placementId = placement;
            }
        } catch (Throwable ex) {
            // ignore
        }
    }

    @Override
    public void setDownloadListener(@NonNull final ZJNativeAdDownloadListener listener) {
        // The listener is kept in the base-class field that the onDownload callbacks below read;
        // the ad itself is given this object, not the listener.
        downloadListener = listener;
        if (fissionNative != null) {
            fissionNative.setDownloadListener(this);
        }
    }

    @Override
    public void dispatchEvent(final boolean winning, @NonNull final BidResult result) throws Throwable {
        // Win or loss is sent with firstEcpm as a decimal string, so a firstEcpm of 1200 becomes
        // "1200"; a loss carries an empty reason. Nothing is sent once the ad has been destroyed.
        if (fissionNative != null) {
            if (winning) {
                fissionNative.onBidSuccess(String.valueOf(result.firstEcpm));
            } else {
                fissionNative.onBidFail(String.valueOf(result.firstEcpm), "");
            }
        }
    }

    @Override
    public boolean addShakeView(@NonNull final ViewGroup container,
                                final int width,
                                final int height,
                                @Nullable final ShakeViewListener l) {
        boolean result;
        // When isValid() fails nothing is rendered and false is returned.
        if (isValid()) {
            result = true;
            // Clicks from shaking are reported only when a listener is given.
            View view = fissionNative.renderShakeView(container.getContext(), width, height, l == null ? null : new IFissionNative.ShakeListener() {
                @Override
                public void onShake() {
                    getSession().reportClick();
                }
            });
            // The shake view may come back null; then the container is left unchanged, but the
            // result is still true.
            if (view != null) {
                container.addView(view);
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public BidInfo getMetadata() {
        // Converter output is preferred; if the ad is gone, the converter throws or returns null,
        // the base metadata is returned instead, so the result comes from one of the two sources.
        BidInfo result = null;
        if (fissionNative != null) {
            try {
                result = AdInfoConverter.convert(fissionNative);
            } catch (Throwable ex) {
                // ignore
            }
        }

        if (result == null) {
            result = super.getMetadata();
        }

        return result;
    }

    @Override
    public int getEcpm2() {
        // Returns 0 after destroy or when getECpm throws; the failure is logged under logTag.
        int result = 0;
        if (fissionNative != null) {
            try {
                result = fissionNative.getECpm();
            } catch (Throwable tr) {
                Logger.errorWithStack(logTag, "getECPM error", tr);
            }
        }
        return result;
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        // As in getDesc, getIconUrl and getTitle, a destroyed ad or a null value becomes an empty
        // string, which keeps the @NonNull contract.
        String result = null;
        if (fissionNative != null) {
            result = fissionNative.getBtnText();
        }
        return result == null ? "" : result;
    }

    @Override
    public float getAppScore() {
        return 0.0f;
    }

    @Nullable
    @Override
    public ComplianceInfo getComplianceInfo() {
        // Returns null when the ad has been destroyed or when building the compliance object
        // throws.
        ComplianceInfo result = null;
        if (fissionNative != null) {
            try {
                result = new NativeComplianceInfo(fissionNative);
            } catch (Throwable ex) {
                Logger.logThrowable(ex);
            }
        }
        return result;
    }

    @NonNull
    @Override
    public String getDesc() {
        String result = null;
        if (fissionNative != null) {
            result = fissionNative.getDesc();
        }
        return result == null ? "" : result;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        return "";
    }

    @NonNull
    @Override
    public String getIconUrl() {
        String result = null;
        if (fissionNative != null) {
            result = fissionNative.getAppIcon();
        }
        return result == null ? "" : result;
    }

    @Override
    public int getImageHeight() {
        // Image size and video size both come from the ad's material width and height.
        return fissionNative == null ? 0 : fissionNative.getMaterialHeight();
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        // A fresh list is always returned, never null, with null and empty entries dropped.
        final List<String> result = new ArrayList<String>();
        if (fissionNative != null) {
            final List<String> temp = fissionNative.getImageList();
            if (temp != null) {
                for (final String item : temp) {
                    if (StringUtils.isNotEmpty(item)) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    @NonNull
    @Override
    public String getImageUrl() {
        // Returns the first non-empty entry of the same list, so ["", "a", "b"] yields "a"; an
        // empty string when none qualifies.
        if (fissionNative != null) {
            final List<String> temp = fissionNative.getImageList();
            if (temp != null) {
                for (final String item : temp) {
                    if (StringUtils.isNotEmpty(item)) {
                        return item;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public int getImageWidth() {
        return fissionNative == null ? 0 : fissionNative.getMaterialWidth();
    }

    @Override
    public int getMaterialType() {
        // 将渠道素材类型转换为ZJ素材类型
        int result = 0;
        if (fissionNative != null) {
            // Channel type 1, 2 or 6 maps to 2, type 4 or 7 to 1, and type 3 to 3; any other
            // value, or a destroyed ad, gives 0.
            switch (fissionNative.getMaterialType()) {
                case 1:
                case 2:
                case 6: {
                    result = 2;
                    break;
                }
                case 4:
                case 7: {
                    result = 1;
                    break;
                }
                case 3: {
                    result = 3;
                    break;
                }
            }
        }
        return result;
    }

    @NonNull
    @Override
    public SourceInfo getSourceInfo() {
        SourceInfo result = null;
        if (fissionNative != null) {
            try {
                // A positive logo resource id is decoded from the app context's resources into a
                // bitmap carried by a SourceInfo with empty strings. Otherwise, or on any
                // exception, a default SourceInfo is returned, so the result is never null.
                final int resId = fissionNative.getAdLogo();
                if (resId > 0) {
                    final Bitmap b = BitmapFactory.decodeResource(AdContext.AppSettingsHolder.ContextProvider.getContext().getResources(), resId);
                    result = new SourceInfo("", "", "", b);
                }
            } catch (Throwable ex) {
                Logger.logThrowable(ex);
            }
        }
        if (result == null) {
            result = new SourceInfo();
        }
        return result;
    }

    @NonNull
    @Override
    public String getTitle() {
        String result = null;
        if (fissionNative != null) {
            result = fissionNative.getTitle();
        }
        return result == null ? "" : result;
    }

    @Override
    public int getVideoHeight() {
        return fissionNative == null ? 0 : fissionNative.getMaterialHeight();
    }

    @Override
    public int getVideoWidth() {
        return fissionNative == null ? 0 : fissionNative.getMaterialWidth();
    }

    @Override
    public boolean isAppAd() {
        boolean result = false;
        if (fissionNative != null) {
            final int interactionType = fissionNative.getInteractionType();
            // Only interaction types 4 and 5 count as app ads; every other value and a destroyed
            // ad give false.
            if (interactionType == 4
                    || interactionType == 5) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the ad object being present, so it turns false after
        // onDestroy.
        return fissionNative != null;
    }

    @Override
    public void doRegisterView(@NonNull final Activity context,
                               @NonNull final ZJNativeAdContainer container,
                               @Nullable final List<View> clickViews,
                               @Nullable final List<View> unclickViews,
                               @Nullable final FrameLayout.LayoutParams logoParams) {
        try {
            // 如果视频不自动播放，则需要监听点击动作
            List<View> clickList = clickViews;
            // When a list is passed in, the video view is appended to that same list object, so
            // the caller's list changes; when none is passed, a new one is created.
            if (!videoAutoPlay && videoView != null) {
                if (clickList == null) {
                    clickList = new ArrayList<View>();
                }
                clickList.add(videoView);
            }
            // No logo or close view is handed over; this object receives the click, creative
            // click, show and show-failed callbacks.
            fissionNative.setNativeInteractionListener(container,
                    clickList,
                    unclickViews,
                    null,  //logoView,
                    null,  //closeView,
                    this);
        } catch (Throwable ex) {
            // Any exception during registration is logged and also raised as session error
            // errorCode993006.
            Logger.errorWithStack(logTag, "registerViewForInteraction error", ex);
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull final ViewGroup parentContainer) {
        // The video view is built at most once and only for channel material types 4 or 7. Later
        // calls return the cached view, and other types get null while no view exists.
        if (videoView == null && (fissionNative.getMaterialType() == 4
                || fissionNative.getMaterialType() == 7)) {
            // The listener and mute state are set on the ad before the view is requested, and the
            // option builder repeats the same videoMuted flag.
            fissionNative.setVideoListener(this);
            // Mute is set from videoMuted, both on the ad and in the video option.
            fissionNative.setVideoMute(videoMuted);
            videoView = fissionNative.getVideoView(parentContainer.getContext(),
                    new FissionVideoOption.Builder()
                            .setAutoPlayPolicy(1)
                            .setVideoMute(videoMuted)
                            .setShowVideoProgress(false)
                            .setTheme(getSession().config.extras.getInt("video_theme", 0))
                            .build());
        }
        return videoView;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first; then the channel ad is destroyed, with exceptions swallowed.
        // The field is cleared even if destroy throws, so getters fall back to defaults
        // afterwards.
        super.onDestroy();
        if (fissionNative != null) {
            try {
                fissionNative.destroy();
            } catch (Throwable ignore) {
                // ignore
            }
            fissionNative = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Plain clicks and creative clicks are both reported as the same session click.
        getSession().reportClick();
    }

    @Override
    public void onCreativeClick(View view) {
        getSession().reportClick();
    }

    @Override
    public void onShow() {
        // 统计曝光
        getSession().expose();
    }

    @Override
    public void onShowFailed(final int code, final String message) {
        // A show failure is first reported as a bid error, then raised as a session error, with
        // the same code and message.
        getSession().reportBidError(code, message);
        getSession().onError(code, message);
    }

    /**
     * 渲染视频继续播放
     */
    @Override
    public void onVideoContinuePlay() {
        // Channel "continue play" is surfaced as a resume event.
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    /**
     * 渲染视频播放出错
     *
     * @param code    错误码
     * @param message 错误信息
     */
    @Override
    public void onVideoError(final int code, final String message) {
        if (videoListener != null) {
            // The channel code and message pass through, with "onVideoError" as the third
            // argument.
            videoListener.onVideoError(code, message, "onVideoError");
        }
    }

    /**
     * 渲染视频播放暂停
     */
    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    /**
     * 渲染视频播放完成
     */
    @Override
    public void onVideoComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    /**
     * 渲染视频开始播放
     */
    @Override
    public void onVideoPlay() {
        // Channel "play" is surfaced to the listener as onVideoReady.
        if (videoListener != null) {
            videoListener.onVideoReady();
        }
    }

    @Override
    public void onDownloadActive(final long alreadyReadBytes, final long totalBytes) {
        if (downloadListener != null) {
            // Progress is a whole percentage computed in long arithmetic, so 250 of 1000 bytes
            // gives 25; a total of 0 or less reports 0 rather than dividing.
            downloadListener.onProgressUpdate(totalBytes > 0 ? (int) (100 * alreadyReadBytes / totalBytes) : 0);
        }
    }

    @Override
    public void onDownloadFinish() {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished();
        }
    }

    @Override
    public void onDownloadFail(final int code, final String message) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed();
        }
    }

    @Override
    public void onDownloadPause(final long alreadyReadBytes, final long totalBytes) {
        if (downloadListener != null) {
            // Same percentage rule as download progress, reported as the paused position.
            downloadListener.onDownloadPaused(totalBytes > 0 ? (int) (100 * alreadyReadBytes / totalBytes) : 0);
        }
    }

    @Override
    public void onDownloadStart() {
        if (downloadListener != null) {
            downloadListener.onDownloadStarted();
        }
    }

    @Override
    public void onInstall() {
        if (downloadListener != null) {
            downloadListener.onInstalled();
        }
    }

}
