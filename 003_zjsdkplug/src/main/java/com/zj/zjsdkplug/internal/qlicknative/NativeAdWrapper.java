/*
 * Adapts a Qlick render ad to the plug's native ad model. Material getters read the SDK ad and
 * turn missing values into an empty string or 0, so the string getters never return null, even
 * after onDestroy has dropped the ad. doRegisterView registers this object as the SDK interaction
 * listener, routing show and click to the session. setDownloadListener registers it as the SDK
 * download listener, relaying each download state to the listener it stores. onDestroy destroys
 * the SDK ad and clears the field, after which isReady is false.
 */
package com.zj.zjsdkplug.internal.qlicknative;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.adx.sdk.api.QlickAppInfo;
import com.zj.adx.sdk.api.QlickImage;
import com.zj.adx.sdk.api.QlickVideo;
import com.zj.adx.sdk.interf.QlickAppDownloadListener;
import com.zj.adx.sdk.interf.QlickNativeAd;
import com.zj.adx.sdk.interf.QlickRenderAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class NativeAdWrapper extends AbstractNativeAd implements QlickNativeAd.AdInteractionListener, QlickAppDownloadListener {

    public static final String errorTag = "-7371";

    public QlickRenderAd nativeAd;

    /**
     * placementId is replaced only by a non-empty creative id. A null, empty or throwing id keeps
     * the inherited value.
     */
    public NativeAdWrapper(QlickRenderAd ad) {
        this.nativeAd = ad;
        try {
            String creativeId = ad.getCreative_id();
            if (StringUtils.isNotEmpty(creativeId)) {
                super.placementId = creativeId;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean isReady() {
        // 渠道返回对象，表示已准备好
        return this.nativeAd != null;
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (this.nativeAd != null) {
            try {
                // The SDK price is a string: "150" gives 150, while null, "" or "1.5" make
                // parseInt throw, which is logged and leaves 0.
                ecpm = Integer.parseInt(this.nativeAd.getPrice());
            } catch (Throwable e) {
                Logger.errorWithStack(errorTag, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public int getMaterialType() {
        if (this.nativeAd == null) {
            return 0;
        }
        int imageMode;
        // Image mode 16 skips the switch and gives 2. Otherwise 2 or 3 give 2, 4 gives 3, 5 gives
        // 1, and any other mode, such as 7, gives 0. A missing ad also gives 0.
        if ((imageMode = this.nativeAd.getImageMode()) != 16) {
            switch (imageMode) {
                case 2:
                case 3:
                    return 2;
                case 4:
                    return 3;
                case 5:
                    return 1;
                default:
                    return 0;
            }
        }

        return 2;
    }

    @Override
    public boolean isAppAd() {
        // Only interaction type 0 counts as an app ad. A missing ad counts as not one.
        return this.nativeAd != null && this.nativeAd.getInteractionType() == 0;
    }

    /*
     * 素材信息
     * */

    @NonNull
    @Override
    public String getIconUrl() {
        // The icon comes from the SDK logo image. A missing ad, logo or URL each give an empty
        // string, keeping the @NonNull contract.
        String iconUrl = null;
        if (this.nativeAd != null) {
            QlickImage image = this.nativeAd.getLogo();
            if (image != null) {
                iconUrl = image.getImageUrl();
            }
        }
        if (iconUrl == null) {
            iconUrl = "";
        }
        return iconUrl;
    }

    @NonNull
    @Override
    public String getTitle() {
        String title = null;
        if (this.nativeAd != null) {
            title = this.nativeAd.getTitle();
        }
        if (title == null) {
            title = "";
        }
        return title;
    }

    @NonNull
    @Override
    public String getDesc() {
        String desc = null;
        if (this.nativeAd != null) {
            // The SDK content text serves as the description.
            desc = this.nativeAd.getContent();
        }
        if (desc == null) {
            desc = "";
        }
        return desc;
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        String buttonText = null;
        if (this.nativeAd != null) {
            buttonText = this.nativeAd.getButtonText();
        }
        if (buttonText == null) {
            buttonText = "";
        }
        return buttonText;
    }

    @NonNull
    @Override
    public String getImageUrl() {
        if (this.nativeAd == null) {
            return "";
        }
        List<QlickImage> imageList = this.nativeAd.getImageList();
        if (imageList == null || imageList.isEmpty()) {
            return "";
        }
        // Only the first image is checked. If it is null or invalid, the result is empty even when
        // a later image is valid.
        QlickImage image = imageList.get(0);
        if (image != null && image.isValid()) {
            String imageUrl = image.getImageUrl();
            if (imageUrl != null) {
                return imageUrl;
            }
        }
        return "";
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        List<String> urlList = new ArrayList<>();
        if (this.nativeAd != null) {
            List<QlickImage> imageList = this.nativeAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                // Null and invalid images are skipped, but a valid image with no URL adds an empty
                // string. For example, [valid "a", invalid, valid with null URL] gives ["a", ""].
                for (QlickImage image : imageList) {
                    if (image != null && image.isValid()) {
                        String imageUrl = image.getImageUrl();
                        if (imageUrl == null) {
                            imageUrl = "";
                        }
                        urlList.add(imageUrl);
                    }
                }
            }
        }
        return urlList;
    }

    @Override
    public int getImageWidth() {
        List<QlickImage> qlickImageList;
        QlickImage mImageInfo;
        if (this.nativeAd != null) {
            qlickImageList = this.nativeAd.getImageList();
            if (qlickImageList != null && !qlickImageList.isEmpty()) {
                // Width and height come from the first image, and only when it is valid; otherwise
                // 0.
                mImageInfo = qlickImageList.get(0);
                if (mImageInfo != null && mImageInfo.isValid()) {
                    return mImageInfo.getWidth();
                }
            }
        }
        return 0;
    }

    @Override
    public int getImageHeight() {
        List<QlickImage> qlickImageList;
        QlickImage mImageInfo;
        if (this.nativeAd != null) {
            qlickImageList = this.nativeAd.getImageList();
            if (qlickImageList != null && !qlickImageList.isEmpty()) {
                // Follows the same first-valid-image rule as getImageWidth.
                mImageInfo = qlickImageList.get(0);
                if (mImageInfo != null && mImageInfo.isValid()) {
                    return mImageInfo.getHeight();
                }
            }
        }
        return 0;
    }

    @Override
    public int getVideoDuration() {
        int duration = 0;
        if (this.nativeAd != null) {
            List<QlickVideo> videoList = this.nativeAd.getVideoList();
            if (videoList != null && !videoList.isEmpty()) {
                QlickVideo qlickVideo = videoList.get(0);
                if (qlickVideo != null) {
                    // The duration is read from the first video as a string and parsed. Null or
                    // non-numeric text leaves 0.
                    String videoDuration = qlickVideo.getVideoDuration();
                    try {
                        duration = Integer.parseInt(videoDuration);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return duration;
    }

    @Override
    public int getVideoWidth() {
        List<QlickVideo> alVideo;
        QlickVideo qlickVideo;
        if (this.nativeAd != null) {
            alVideo = this.nativeAd.getVideoList();
            if (alVideo != null && !alVideo.isEmpty()) {
                // Video width and height use the first video without a validity check, unlike the
                // image getters.
                qlickVideo = alVideo.get(0);
                if (qlickVideo != null) {
                    return qlickVideo.getVideoWidth();
                }
            }
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        List<QlickVideo> alVideo;
        QlickVideo qlickVideo;
        if (this.nativeAd != null) {
            alVideo = this.nativeAd.getVideoList();
            if (alVideo != null && !alVideo.isEmpty()) {
                qlickVideo = alVideo.get(0);
                if (qlickVideo != null) {
                    return qlickVideo.getVideoHeight();
                }
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        if (this.nativeAd != null) {
            QlickAppInfo appInfo = this.nativeAd.getAppInfo();
            if (appInfo != null) {
                // A missing count falls back to an empty string, as when there is no ad or no
                // app info.
                String count = appInfo.getAppDownloadCount();
                return count != null ? count : "";
            }
        }
        return "";
    }

    @Override
    public float getAppScore() {
        if (this.nativeAd != null) {
            QlickAppInfo appInfo = this.nativeAd.getAppInfo();
            if (appInfo != null) {
                return appInfo.getAppScore();
            }
        }
        // Reached when the ad or its app info is missing.
        return 0.0F;
    }

    @Override
    @NonNull
    public ZJNativeAd.SourceInfo getSourceInfo() {
        ZJNativeAd.SourceInfo sourceInfo;
        if (this.nativeAd == null) {
            sourceInfo = null;
        } else {
            try {
                // The source name comes from the SDK, the two middle fields are empty, and the
                // logo is decoded from the bundled drawable through the shared context.
                sourceInfo = new ZJNativeAd.SourceInfo(
                        nativeAd.getSource(),
                        "",
                        "",
                        BitmapFactory.decodeResource(ContextProvider.getContext().getResources(), com.zj.zjsdk.R.drawable.zj_sdk_logo_jx)
                );
            } catch (Throwable e) {
                // Any throw, including one from decoding, is logged and falls through to a default
                // SourceInfo, so the result is never null.
                Logger.logThrowable(e);
                sourceInfo = null;
            }
        }
        if (sourceInfo == null) {
            sourceInfo = new ZJNativeAd.SourceInfo();
        }
        return sourceInfo;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        if (this.nativeAd != null) {
            QlickAppInfo appInfo = this.nativeAd.getAppInfo();
            if (appInfo != null) {
                try {
                    // AppComplianceInfo guards each field itself. A throw here is logged and gives
                    // null, as does a missing ad or app info.
                    return new AppComplianceInfo(appInfo);
                } catch (Throwable e) {
                    Logger.logThrowable(e);
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup context) {
        // No separate video view is supplied; null is returned for every container.
        return null;
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                               @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams actionButtonViewParams) {
        try {
            // Click views and then creative views are merged into one list, with duplicates kept.
            // Either list may be null or empty.
            List<View> views = new ArrayList<>();
            if (clickViews != null && !clickViews.isEmpty()) {
                views.addAll(clickViews);
            }
            if (creativeViews != null && !creativeViews.isEmpty()) {
                views.addAll(creativeViews);
            }
            // Passing this as the listener routes SDK show and click events to onAdShow and
            // onAdClicked below.
            this.nativeAd.registerViewForInteraction(
                    container, views, this);
        } catch (Throwable e) {
            // Any throw, including one from a null nativeAd after onDestroy, is logged and
            // reported to the session as 993006.
            Logger.errorWithStack(errorTag, "registerViewForInteraction error", e);
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    @Override
    public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
        // The listener is stored before this object is registered with the SDK, so early download
        // callbacks already find it. With no ad, the listener is stored but nothing is registered.
        super.downloadListener = listener;
        if (this.nativeAd != null) {
            this.nativeAd.setDownloadListener(this);
        }
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first. Nulling nativeAd then makes isReady false and sends
        // every getter to its default.
        super.onDestroy();
        if (this.nativeAd != null) {
            try {
                this.nativeAd.destroy();
            } catch (Throwable ignored) {
            }
            this.nativeAd = null;
        }
    }


    @Override
    public void onAdShow(com.zj.adx.sdk.interf.QlickNativeAd qlickNativeAd) {
        // SDK show and click events map directly to session exposure and click reports.
        getSession().expose();
    }

    @Override
    public void onAdClicked(View view, com.zj.adx.sdk.interf.QlickNativeAd qlickNativeAd) {
        getSession().reportClick();
    }

    @Override
    public void onDownloadFailed(long downloadTotal, long downloadCurrent, String downloadFileName, String appName) {
        if (super.downloadListener != null) {
            // Each download callback does nothing until setDownloadListener has stored a listener.
            // Failure and finish pass on no byte counts or names.
            super.downloadListener.onDownloadFailed();
        }
    }

    @Override
    public void onDownloadFinished(long downloadTotal, String downloadFileName, String appName) {
        if (super.downloadListener != null) {
            super.downloadListener.onDownloadFinished();
        }
    }

    @Override
    public void onDownloadPaused(long downloadTotal, long downloadCurrent, String downloadFileName, String appName) {
        if (super.downloadListener != null) {
            // Progress as a percentage, for example 30 of 120 gives 25. A downloadTotal of 0
            // gives 0.
            super.downloadListener.onDownloadPaused(downloadTotal > 0 ? (int) ((100L * downloadCurrent) / downloadTotal) : 0);
        }
    }

    @Override
    public void onDownloadActive(long downloadTotal, long downloadCurrent, String downloadFileName, String appName) {
        if (super.downloadListener != null) {
            // An active download is relayed only as a start, without progress, so every active
            // callback calls onDownloadStarted again.
            super.downloadListener.onDownloadStarted();
        }
    }

    @Override
    public void onIdle() {
        if (super.downloadListener != null) {
            super.downloadListener.onIdle();
        }
    }

    @Override
    public void onInstalled(String downloadFileName, String appName) {
        if (super.downloadListener != null) {
            super.downloadListener.onInstalled();
        }
    }

}
