/*
 * Exposes a loaded Sigmob native ad through AbstractNativeAd so the host can render it itself. The
 * getters map the Sigmob data to title, text, images, sizes, source and compliance info, with ""
 * or 0 used when data is missing. doRegisterView and createVideoView bind the host's views to
 * Sigmob. Sigmob's event callbacks feed the session, and its video callbacks feed the optional
 * videoListener. dispatchEvent reports bidding outcomes, and onDestroy releases both Sigmob
 * objects, after which the getters return their defaults.
 */
package com.zj.zjsdkplug.internal.nativead10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class SigmobNativeAd extends AbstractNativeAd implements NativeADEventListener, WindNativeAdData.NativeADMediaListener {

    public static final String LOG_TAG = "-7061";
    public WindNativeAdData nativeAdData;
    public WindNativeUnifiedAd unifiedAd;

    public SigmobNativeAd(WindNativeAdData nativeAdData, WindNativeUnifiedAd unifiedAd) {
        this.nativeAdData = nativeAdData;
        this.unifiedAd = unifiedAd;

        try {
            // placementId takes the ad id from the metadata; if that lookup throws, it keeps its
            // inherited value.
            placementId = nativeAdData.getWindAdMetaData().getAdId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        // Once onDestroy has nulled unifiedAd, win and loss notifications are silently skipped.
        if (unifiedAd != null) {
            if (win) {
                unifiedAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(result));
                unifiedAd.setBidEcpm(result.secondEcpm);
            } else {
                unifiedAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public boolean addShakeView(@NonNull ViewGroup container, int width, int height, @Nullable ZJNativeAd.ShakeViewListener listener) {
        if (nativeAdData == null) {
            return false;
        }

        boolean ok = false;

        try {
            // getWidgetView is looked up reflectively since not every SDK version provides it
            Object widgetView = nativeAdData.getClass().getMethod("getWidgetView", int.class, int.class).invoke(nativeAdData, width, height);

            // Only a View result is attached to the container.
            if (widgetView instanceof View) {
                View shakeView = (View) widgetView;
                container.addView(shakeView);
            }
            ok = true;
        } catch (Throwable ignored) {
        }

        // Returns false when the reflective lookup, the call or addView throws.
        return ok;
    }

    @Override
    public BidInfo getMetadata() {
        // Uses the converted bid info when available and otherwise falls back to the base class,
        // as SigmobInteractionAd does.
        if (nativeAdData != null) {
            BidInfo metadata = null;

            try {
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
    public boolean isReady() {
        return nativeAdData != null && unifiedAd != null;
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams actionButtonParams) {
        try {
            // The host's click and creative views are passed unchanged. A failure is logged and
            // reported to the session as 993006.
            nativeAdData.bindViewForInteraction(container, clickViews, creativeViews, null, this);
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "bindViewForInteraction error", e);
            getSession().onError(ErrorCodes.errorCode993006, "bindViewForInteraction error");
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup container) {
        // Dereferences nativeAdData without a check, so it must run before onDestroy. Only pattern
        // type 1 (video) binds the media view into the container, and null is returned in every
        // case.
        if (nativeAdData.getAdPatternType() == 1) {
            nativeAdData.bindMediaView(container, this);
        }
        return null;
    }

    @Override
    public int getMaterialType() {
        if (nativeAdData != null) {
            // Pattern types 1 to 3 pass through unchanged; any other value, or missing data, gives
            // 0.
            switch (nativeAdData.getAdPatternType()) {
                case 1:
                    return 1;

                case 2:
                    return 2;

                case 3:
                    return 3;
            }
        }

        return 0;
    }

    @Override
    public int getVideoWidth() {
        return nativeAdData != null ? nativeAdData.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return nativeAdData != null ? nativeAdData.getVideoHeight() : 0;
    }

    @Override
    public int getEcpm2() {
        if (unifiedAd != null) {
            try {
                // The string eCPM is parsed as an int; a null or non-integer value is logged and
                // gives 0.
                return Integer.parseInt(unifiedAd.getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }

        return 0;
    }

    @NonNull
    public String getIconUrl() {
        String iconUrl = nativeAdData != null ? nativeAdData.getIconUrl() : null;
        return iconUrl != null ? iconUrl : "";
    }

    @Override
    public float getAppScore() {
        // No score is read from the Sigmob data.
        return 0.0f;
    }

    @Override
    public int getImageHeight() {
        if (nativeAdData != null) {
            List<SigImage> imageList = nativeAdData.getImageList();

            if (imageList != null && !imageList.isEmpty()) {
                // Takes the height of the first non-null image; getImageWidth uses the same rule,
                // so both sizes come from the same entry.
                for (SigImage sigImage : imageList) {
                    if (sigImage != null) {
                        return sigImage.getHeight();
                    }
                }
            }
        }

        return 0;
    }

    @NonNull
    @Override
    public String getImageUrl() {
        if (nativeAdData != null) {
            List<SigImage> imageList = nativeAdData.getImageList();

            if (imageList != null && !imageList.isEmpty()) {
                // Unlike getImageHeight, only the first entry is checked, so a null first image
                // gives "" even when later images exist.
                SigImage sigImage = imageList.get(0);

                if (sigImage != null) {
                    String imageUrl = sigImage.getImageUrl();
                    return imageUrl != null ? imageUrl : "";
                }
            }
        }

        return "";
    }

    @Override
    public int getImageWidth() {
        if (nativeAdData != null) {
            List<SigImage> imageList = nativeAdData.getImageList();

            if (imageList != null && !imageList.isEmpty()) {
                for (SigImage sigImage : imageList) {
                    if (sigImage != null) {
                        return sigImage.getWidth();
                    }
                }
            }
        }

        return 0;
    }

    @Nullable
    @Override
    public ComplianceInfo getComplianceInfo() {
        if (nativeAdData != null) {

            try {
                // Builds a new compliance object on every call; if construction throws, the error
                // is logged and null is returned.
                return new SigmobComplianceInfo(nativeAdData.getAdAppInfo());
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }

        return null;
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        String ctaText = nativeAdData != null ? nativeAdData.getCTAText() : null;
        return ctaText != null ? ctaText : "";
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        return "";
    }

    @NonNull
    @Override
    public String getDesc() {
        String desc = nativeAdData != null ? nativeAdData.getDesc() : null;
        return desc == null ? "" : desc;
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        List<String> imageUrlList = new ArrayList<>();

        if (nativeAdData != null) {
            List<SigImage> imageList = nativeAdData.getImageList();

            if (imageList != null && !imageList.isEmpty()) {
                // Null images are skipped and null URLs become "": for example, [image "a", null,
                // image with a null URL] gives ["a", ""].
                for (SigImage sigImage : imageList) {
                    if (sigImage != null) {
                        String imageUrl = sigImage.getImageUrl();
                        imageUrlList.add(imageUrl != null ? imageUrl : "");
                    }
                }
            }
        }

        return imageUrlList;
    }

    @NonNull
    @Override
    public SourceInfo getSourceInfo() {

        SourceInfo sourceInfo = null;

        if (nativeAdData != null) {
            try {
                // Uses the fixed label "广告" together with the ad logo. If there is no data, or the
                // constructor throws, an empty SourceInfo is returned instead.
                sourceInfo = new SourceInfo("广告", "", "", nativeAdData.getAdLogo());
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }

            if (sourceInfo != null) {
                return sourceInfo;
            }
        }

        return new SourceInfo();
    }

    @NonNull
    @Override
    public String getTitle() {
        String title = nativeAdData != null ? nativeAdData.getTitle() : null;
        return title != null ? title : "";
    }

    @Override
    public boolean isAppAd() {
        // Interaction type 1 counts as an app ad; destroyed data gives false.
        return nativeAdData != null && nativeAdData.getInteractionType() == 1;
    }

    @Override
    public void onAdError(WindAdError error) {
        // The failure is recorded both as a bid error and as a session error.
        getSession().reportBidError(error.getErrorCode(), error.getMessage());
        getSession().onError(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onAdDetailShow() {

    }

    @Override
    public void onAdDetailDismiss() {

    }

    @Override
    public void onAdExposed() {
        getSession().expose();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onVideoStart() {
        // Each video callback is forwarded only when the host has set videoListener; otherwise it
        // is dropped.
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
    public void onVideoError(WindAdError error) {
        // A null error is ignored rather than forwarded.
        if (error != null && videoListener != null) {
            videoListener.onVideoError(error.getErrorCode(), error.getMessage(), "onVideoError");
        }
    }

    @Override
    public void onVideoLoad() {
        if (videoListener != null) {
            // Sigmob's video load is reported to the host as onVideoReady.
            videoListener.onVideoReady();
        }
    }

    @Override
    public void onDestroy() {
        // Each destroy call has its own try block, so one that throws cannot stop the other
        // release or the nulling.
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
    }
}
