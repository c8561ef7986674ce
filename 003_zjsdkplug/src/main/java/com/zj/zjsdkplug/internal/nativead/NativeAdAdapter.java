/*
 * Adapts one channel-loaded self-rendered native ad to the plug-in's native ad interface. The app
 * reads the ad's material through the getters, each of which turns missing ad data or a null field
 * into an empty string, zero, an empty list or a default object. doRegisterView and
 * createVideoView hand the app's views to the channel, with this adapter registered as the event,
 * media and download listener. Channel callbacks are translated into session reports, calls on the
 * inherited videoListener, and calls on the downloadListener stored by setDownloadListener.
 * onDestroy releases and nulls both channel objects, after which the getters return their
 * defaults.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.adlib.api.AFImage;
import com.zj.adlib.api.AdError;
import com.zj.adlib.api.ApkDownloadListener;
import com.zj.adlib.api.NativeAd;
import com.zj.adlib.api.NativeAdData;
import com.zj.adlib.api.NativeAdEventListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends AbstractNativeAd implements NativeAdEventListener, NativeAdData.NativeAdMediaListener, ApkDownloadListener {

    public static final String TAG = "-5362";

    public NativeAdData adData;
    public NativeAd nativeAd;

    public NativeAdAdapter(NativeAd ad, NativeAdData adData) {
        this.nativeAd = ad;
        this.adData = adData;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        // After onDestroy nativeAd is null, so a late win or loss is not sent to the channel.
        if (nativeAd != null) {
            if (isWin) {
                nativeAd.sendWinNotify(BidUtils.getWinPrice(bidResult));
            } else {
                nativeAd.sendLossNotify(BidUtils.getLossInfo(bidResult));
            }
        }
    }

    @Override
    public int getEcpm2() {
        // The price stays 0 when the ad is destroyed or getBidPrice throws.
        int price = 0;
        if (nativeAd != null) {
            try {
                price = nativeAd.getBidPrice();
            } catch (Throwable t) {
                Logger.errorWithStack(TAG, "getECPM error", t);
            }
        }

        return price;
    }

    @Override
    public BidInfo getMetadata() {
        // Bid info is built from the channel data when possible; if the conversion throws or
        // yields null, the base class's metadata is returned instead.
        if (adData != null) {
            BidInfo metadata = null;
            try {
                metadata = AdInfoConverter.toBidInfo(adData);
            } catch (Throwable ignored) {
            }

            if (metadata != null) {
                return metadata;
            }
        }

        return super.getMetadata();
    }

    @Override
    public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
        // The listener is stored before this adapter is registered, so the APK callbacks below can
        // find it; after destroy only the field is set.
        downloadListener = listener;
        if (nativeAd != null) {
            nativeAd.setApkDownloadListener(this);
        }
    }

    @Override
    @Nullable
    public View createVideoView(@NonNull ViewGroup parent) {
        // The channel binds its media view into parent itself, with this adapter receiving the
        // media events, so no view is returned here.
        adData.bindMediaView(parent, this);
        return null;
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams params) {
        try {
            // Click views come first and creative views second, merged into the single list that
            // bindViewForInteraction takes; null or empty lists add nothing.
            List<View> clickables = new ArrayList<>();
            if (clickViews != null && !clickViews.isEmpty()) {
                clickables.addAll(clickViews);
            }
            if (creativeViews != null && !creativeViews.isEmpty()) {
                clickables.addAll(creativeViews);
            }
            adData.bindViewForInteraction(container, clickables, this);
        } catch (Throwable t) {
            Logger.errorWithStack(TAG, "bindViewForInteraction error", t);
            // Binding failures are reported to the session with errorCode993006 instead of being
            // thrown.
            getSession().onError(ErrorCodes.errorCode993006, "bindViewForInteraction error");
        }
    }

    @Override
    public boolean isReady() {
        // This is the counterpart of FeedAdAdapter.isReady: only non-express data is ready here.
        return nativeAd != null && nativeAd.isReady() && adData != null && !adData.isExpressAd();
    }

    @Override
    public void onAdExposed() {
        getSession().expose();
    }

    @Override
    public void onAdRenderFail(AdError adError) {
        getSession().reportBidError(adError.getErrorCode(), adError.getMessage());
        getSession().onError(adError.getErrorCode(), adError.getMessage());
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onVideoLoad() {
        // Each video callback is forwarded only when a video listener has been set and is dropped
        // otherwise; channel load maps to onVideoReady.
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
    public void onVideoError(AdError adError) {
        if (videoListener != null) {
            // The third argument names the channel callback that produced the error.
            videoListener.onVideoError(adError.getErrorCode(), adError.getMessage(), "onVideoError");
        }
    }

    @Override
    public float getAppScore() {
        // The app score and the download count are fixed defaults and are not read from the ad
        // data.
        return 0;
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

        if (adData != null) {
            result = adData.getIconUrl();
        }

        return result == null ? "" : result;
    }

    @NonNull
    @Override
    public String getTitle() {
        String text = null;

        if (adData != null) {
            text = adData.getTitle();
        }

        return text == null ? "" : text;
    }

    @NonNull
    @Override
    public String getDesc() {
        String text = null;

        if (adData != null) {
            text = adData.getDesc();
        }

        return text == null ? "" : text;
    }

    @NonNull
    @Override
    public String getImageUrl() {

        // Only the first list element is examined, so a null first entry gives "" even when later
        // images exist, unlike getImageWidth, which skips null entries.
        if (adData != null) {
            List<AFImage> list = adData.getImageList();
            if (list != null && !list.isEmpty()) {
                AFImage afImage = list.get(0);
                if (afImage != null) {
                    String url = afImage.getImageUrl();
                    return url != null ? url : "";
                }
            }
        }

        return "";
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        // Null entries are skipped, but an entry with a null URL contributes "", so the result can
        // be shorter than the channel list and still hold empty strings.
        List<String> results = new ArrayList<>();

        if (adData != null) {
            List<AFImage> list = adData.getImageList();
            if (list != null && !list.isEmpty()) {
                for (AFImage afImage : list) {
                    if (afImage != null) {
                        String url = afImage.getImageUrl();
                        results.add(url != null ? url : "");
                    }
                }
            }
        }
        return results;
    }

    @Override
    public int getImageWidth() {
        if (adData != null) {
            List<AFImage> list = adData.getImageList();
            if (list != null && !list.isEmpty()) {
                // The width comes from the first non-null image; for the list [null, an image 640
                // wide] this returns 640, and for an empty or all-null list it returns 0.
                for (AFImage afImage : list) {
                    if (afImage != null) {
                        return afImage.getWidth();
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public int getImageHeight() {
        if (adData != null) {
            List<AFImage> list = adData.getImageList();
            if (list != null && !list.isEmpty()) {
                for (AFImage afImage : list) {
                    if (afImage != null) {
                        return afImage.getHeight();
                    }
                }
            }
        }

        return 0;
    }

    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        if (adData != null) {
            ZJNativeAd.SourceInfo sourceInfo = null;
            try {
                // The first three fields are empty strings and only the logo bitmap comes from the
                // ad data; if construction throws, the default SourceInfo below is returned.
                sourceInfo = new ZJNativeAd.SourceInfo("", "", "", adData.getAdLogoBitmap());
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
            if (sourceInfo != null) {
                return sourceInfo;
            }
        }

        return new ZJNativeAd.SourceInfo();
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        String text = null;

        if (adData != null) {
            text = adData.getCTAText();
        }

        return text == null ? "" : text;
    }

    @Override
    public boolean isAppAd() {
        // An ad counts as an app ad only when getAdInteractiveType() returns 3.
        return adData != null && adData.getAdInteractiveType() == 3;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        if (adData != null) {
            try {
                // The channel's app info is wrapped for the caller; null is returned when the data
                // is destroyed or the wrapping throws.
                return new AppComplianceInfo(adData.getAdAppInfo());
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }

        return null;
    }

    // Maps the channel's pattern type to the SDK's material type.
    @Override
    public int getMaterialType() {
        // For example, pattern type 1 gives material type 2, type 2 gives 1 and type 3 stays 3;
        // any other pattern, or destroyed data, gives 0.
        int types = 0;
        if (adData != null) {
            switch (adData.getAdPatternType()) {
                case 1:
                    types = 2;
                    break;
                case 2:
                    types = 1;
                    break;
                case 3:
                    types = 3;
                    break;
            }
        }
        return types;
    }

    @Override
    public int getVideoDuration() {
        // The channel's duration is narrowed to int by the cast.
        return adData != null ? (int) adData.getVideoDuration() : 0;
    }

    @Override
    public int getVideoWidth() {
        return adData != null ? adData.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return adData != null ? adData.getVideoHeight() : 0;
    }

    @Override
    public void onInstallStart(boolean b) {

    }

    @Override
    public void onInstallEnd(boolean b) {
        // The install-end, download-start, download-pause and download-end events reach the
        // download listener, and install-start does nothing.
        if (downloadListener != null) {
            downloadListener.onInstalled();
        }
    }

    @Override
    public void onDownloadStart(boolean b) {
        if (downloadListener != null) {
            downloadListener.onDownloadStarted();
        }
    }

    @Override
    public void onDownloadPaused(boolean b) {
        if (downloadListener != null) {
            // The boolean from the channel is not passed on; the listener always receives a fixed
            // 0.
            downloadListener.onDownloadPaused(0);
        }
    }

    @Override
    public void onDownloadEnd(boolean b) {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished();
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy() runs first; then each channel object is destroyed with its exceptions
        // swallowed and set to null, so later getters return their empty defaults.
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.destroyAd();
            } catch (Throwable ignored) {
            }
            nativeAd = null;
        }

        if (adData != null) {
            try {
                adData.destroy();
            } catch (Throwable ignored) {
            }
            adData = null;
        }
    }
}
