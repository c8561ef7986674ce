/*
 * Adapts a RecyclerAdData feed ad to the plugin's AbstractNativeAd contract, so callers read text,
 * images, compliance and source info through getters that return empty defaults when no ad is
 * held. The wrapper also registers itself with the SDK as its interaction and media listener.
 * Clicks, exposures and closes therefore go to the session, and video events go to the
 * videoListener inherited from the base class. Bid outcomes reach the SDK through dispatchEvent.
 * onDestroy releases the wrapped ad and clears the field, after which the getters fall back to
 * their defaults.
 */
package com.zj.zjsdkplug.internal.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meishu.sdk.core.ad.recycler.FeedInteractionListener;
import com.meishu.sdk.core.ad.recycler.NativeAdMediaListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedAdWrapper extends AbstractNativeAd implements FeedInteractionListener, NativeAdMediaListener {
    /**
     * Tag passed to Logger for the errors logged by this class.
     */
    public static final String logTag = "-5302";
    public RecyclerAdData adData;
    /**
     * Fixed at construction from pattern type 2; createVideoView returns a media view only when
     * this is true, so the wrapper shows no video for any other pattern.
     */
    public final boolean mediaEnabled;

    /**
     * adData must be non-null, because getAdPatternType is called on it outside the try block.
     */
    public FeedAdWrapper(RecyclerAdData adData) {
        this.adData = adData;
        this.mediaEnabled = adData.getAdPatternType() == 2;
        try {
            // If reading the request id throws, placementId keeps the value it already had in the
            // base class.
            placementId = this.adData.getData().getReqId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult event) throws Throwable {
        // Bid results that arrive after onDestroy has cleared adData are dropped without notifying
        // the SDK.
        if (adData == null) {
            return;
        }
        if (success) {
            adData.sendWinNotification(BidUtils.buildWinInfo(event));
        } else {
            adData.sendLossNotification(BidUtils.buildLossInfo(event));
        }
    }

    @Override
    public BidInfo getMetadata() {
        // Express ads skip conversion and use the base metadata; for native ads, a conversion that
        // throws or yields null also falls back to the base result.
        boolean withNative = adData != null && !adData.isNativeExpress();
        if (withNative) {
            BidInfo metadata = null;
            try {
                metadata = AdInfoConverter.convert(adData);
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
        int eCPM = 0;
        if (adData != null) {
            try {
                // The SDK supplies ecpm as text, so a value such as "12.5" or a null makes
                // parseInt throw; the error is logged and 0 is returned.
                eCPM = Integer.parseInt(adData.getData().getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "getECPM error", e);
            }
        }
        return eCPM;
    }


    @NonNull
    @Override
    public String getActionButtonText() {
        String t = null;
        if (adData != null) {
            t = adData.getActionText();
        }
        // Null from the SDK is mapped to "" to keep the @NonNull contract; the other string
        // getters follow the same pattern.
        return t == null ? "" : t;
    }

    @Override
    public float getAppScore() {
        // not support
        return 0;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        if (adData != null) {
            try {
                // A failure while building the compliance info is logged and reported to the
                // caller as no compliance info (null).
                return new NativeComplianceInfo(adData);
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String getDesc() {
        String t = null;
        if (adData != null) {
            t = adData.getContent();
        }
        return t == null ? "" : t;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        // not support
        return "";
    }

    @NonNull
    @Override
    public String getIconUrl() {
        String t = null;
        if (adData != null) {
            t = adData.getIconUrl();
        }
        return t == null ? "" : t;
    }

    @Override
    public int getImageHeight() {
        if (adData != null) {
            return adData.getHeight();
        }
        return 0;
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        // A fresh list is built on each call, so changes made by callers do not touch the SDK's
        // array.
        List<String> list = new ArrayList<>();
        if (adData != null) {
            String[] urls = adData.getImgUrls();
            if (urls != null) {
                Collections.addAll(list, urls);
            }
        }
        return list;
    }

    @NonNull
    @Override
    public String getImageUrl() {
        String t = null;
        if (adData != null) {
            String[] urls = adData.getImgUrls();
            if (urls != null && urls.length > 0) {
                // The first URL serves as the single image; a null or empty array gives "".
                t = urls[0];
            }
        }
        return t == null ? "" : t;
    }

    @Override
    public int getImageWidth() {
        if (adData != null) {
            return adData.getWidth();
        }
        return 0;
    }

    @Override
    public int getMaterialType() {
        if (adData != null) {
            int type = adData.getAdPatternType();
            // Example: pattern 11 gives material type 2, pattern 2 gives 1 and pattern 13 gives 3;
            // any other value, such as 3, falls through to 0, as does a destroyed ad.
            switch (type) {
                case 1:
                case 11:
                case 12:
                    return 2;
                case 2:
                    return 1;
                case 13:
                    return 3;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        ZJNativeAd.SourceInfo rt = null;
        if (adData != null) {
            try {
                // Any exception while reading the source name or logos is logged, and an empty
                // SourceInfo is returned instead, so the result is never null.
                rt = new ZJNativeAd.SourceInfo(adData.getFrom(), "",
                        adData.getFromLogo(), adData.getFromLogoBitmap());
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
        if (rt == null) {
            rt = new ZJNativeAd.SourceInfo();
        }
        return rt;
    }

    @NonNull
    @Override
    public String getTitle() {
        String t = null;
        if (adData != null) {
            t = adData.getTitle();
        }
        return t == null ? "" : t;
    }

    @Override
    public boolean isAppAd() {
        // Only interaction type 1 counts as an app ad.
        return adData != null && adData.getInteractionType() == 1;
    }

    @Override
    public void onAdClosed() {
        // Invoked by the SDK through the FeedInteractionListener registered in doRegisterView.
        getSession().reportRewardClose();
    }

    @Override
    public boolean isReady() {
        return adData != null && adData.isAdValid();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdExposure() {
        getSession().expose();
    }

    @Override
    public void doRegisterView(@NonNull Activity activity,
                               @NonNull ZJNativeAdContainer container,
                               @Nullable List<View> clickableViews,
                               @Nullable List<View> creativeViews,
                               @Nullable FrameLayout.LayoutParams adLogoParams) {
        try {
            // Clickable and creative views are merged into one list, clickable first, so the SDK
            // receives them without distinction; passing this as the listener routes clicks,
            // exposures and closes to the session.
            List<View> views = new ArrayList<>();
            if (clickableViews != null) {
                views.addAll(clickableViews);
            }
            if (creativeViews != null) {
                views.addAll(creativeViews);
            }
            adData.bindAdToView(activity, container, views, this);
        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "bindAdToView error", e);
            // A binding failure, including one caused by a destroyed ad, is reported to the
            // session with errorCode993006 instead of being thrown.
            getSession().onError(ErrorCodes.errorCode993006, "bindAdToView error");
        }
    }

    @Override
    public void onDestroy() {
        // The base class cleans up first; errors from destroy are ignored so that the field is
        // still cleared.
        super.onDestroy();
        if (adData != null) {
            try {
                adData.destroy();
            } catch (Throwable ignored) {
            }
            adData = null;
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup container) {
        if (mediaEnabled) {
            // The listener is set before the view is returned, so video callbacks reach this
            // wrapper; videoMuted is reapplied on each call.
            adData.setNativeMediaListener(this);
            if (videoMuted) {
                adData.mute();
            } else {
                adData.unmute();
            }
            return adData.getMediaView();

        } else {
            return null;
        }

    }

    // 视频部分
    @Override
    public void onVideoCompleted() {
        // Copying to a local means the null check and the call use the same reference, even if the
        // field changes in between.
        ZJNativeAdVideoListener l = videoListener;
        if (l != null) {
            l.onVideoComplete();
        }
    }

    @Override
    public void onVideoError() {
        ZJNativeAdVideoListener l = videoListener;
        if (l != null) {
            // The SDK callback carries no error detail, so a fixed code, errorCode993009, and
            // fixed texts are passed on.
            l.onVideoError(ErrorCodes.errorCode993009, "视频播放出错", "onVideoError");
        }
    }

    @Override
    public void onVideoLoaded() {
        ZJNativeAdVideoListener l = videoListener;
        if (l != null) {
            // The SDK's loaded event is reported to the listener as the video being ready.
            l.onVideoReady();
        }
    }

    @Override
    public void onVideoPause() {
        ZJNativeAdVideoListener l = videoListener;
        if (l != null) {
            l.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        ZJNativeAdVideoListener l = videoListener;
        if (l != null) {
            l.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        ZJNativeAdVideoListener l = videoListener;
        if (l != null) {
            l.onVideoStart();
        }
    }
}
