/*
 * Adapts one native ad returned by the channel's JuTuiNativeAd SDK to the plug-in's
 * AbstractNativeAd contract. The loader creates it with the shared JuTuiNativeAd and one
 * JuTuiNativeAdData. Getters read from adData and substitute empty strings, zero, empty lists or
 * default objects when it is missing. doRegisterView and createVideoView register this object as
 * the channel's event and video listener. The adapter then relays clicks, exposures, close and
 * show errors to the session, and video events to videoListener. Bid outcomes flow back to the
 * channel through dispatchEvent. onDestroy releases both channel objects and clears the
 * references, after which isReady reports false.
 */
package com.zj.zjsdkplug.internal.nativead2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.AppInformation;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.ads.core.nativead.JuTuiNativeAd;
import com.zj.ads.core.nativead.JuTuiNativeAdData;
import com.zj.ads.core.nativead.NativeAdEventListener;
import com.zj.ads.core.nativead.NativeVideoListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class JuTuiNativeAdAdapter extends AbstractNativeAd implements NativeAdEventListener, NativeVideoListener {
    /**
     * Log tag passed to Logger when ECPM reading or view binding fails.
     */
    public static final String ERROR_TAG = "-7341";
    public JuTuiNativeAdData adData;
    public JuTuiNativeAd nativeAd;

    /**
     * Both references are kept as given. placementId is replaced by the creative id only when that
     * id is non-empty. A throwing getter keeps the inherited placementId.
     */
    public JuTuiNativeAdAdapter(JuTuiNativeAd nativeAd, JuTuiNativeAdData adData) {
        this.nativeAd = nativeAd;
        this.adData = adData;
        try {
            String creativeId = adData.getCreativeId();
            if (StringUtils.isNotEmpty(creativeId)) {
                placementId = creativeId;
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        if (adData != null) {
            // isWin selects win or loss; a loss reports the price and the winner id as a string.
            if (isWin) {
                adData.notifyWin(bidResult.firstEcpm);
            } else {
                // The converter returns a plain Object. Anything that is not a LOSS_REASON,
                // including null, is reported as OTHER rather than failing the cast.
                Object lossReason = BidUtils.toJuTuiLossReason(bidResult);
                if (!(lossReason instanceof IJuTuiBiddingAdData.LOSS_REASON)) {
                    lossReason = IJuTuiBiddingAdData.LOSS_REASON.OTHER;
                }
                adData.notifyLoss(bidResult.firstEcpm, (IJuTuiBiddingAdData.LOSS_REASON) lossReason, String.valueOf(bidResult.firstAdnId));
            }
        }
    }

    @Override
    public boolean addShakeView(@NonNull ViewGroup container, int width, int height, @Nullable ZJNativeAd.ShakeViewListener shakeViewListener) {
        try {
            // The channel may hand back a view that is already attached elsewhere. It is detached
            // first because Android's addView throws IllegalStateException for a view that still
            // has a parent.
            View shakeView = adData.getShakeView(container.getContext());
            if (shakeView != null) {
                ViewGroup parent = (ViewGroup) shakeView.getParent();
                if (parent != null) {
                    parent.removeView(shakeView);
                }
                // A width of 0 means wrap content; any other width is taken as dp and converted to
                // pixels, e.g. 100 becomes 300 px on a 3x density screen. Height always wraps
                // content.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : DisplayUtils.dp2px(container.getContext(), width),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(shakeView, layoutParams);
            }
        } catch (Throwable th) {
        }
        return false;
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo bidInfo = null;
        if (adData != null) {
            try {
                bidInfo = AdInfoConverter.convert(adData);
            } catch (Throwable th) {
            }
        }
        if (bidInfo != null) {
            return bidInfo;
        }
        return super.getMetadata();
    }

    @Override
    public int getEcpm2() {
        int ECPM = 0;
        if (adData != null) {
            try {
                ECPM = Math.toIntExact(adData.getEcpm());
            } catch (Throwable th) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", th);
            }
        }
        return ECPM;
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        return "";
    }

    @Override
    public float getAppScore() {
        return 0;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        if (adData != null) {
            AppInformation appInfo = adData.getAppInformation();
            if (appInfo != null) {
                return new AppComplianceInfo(adData.getAppName(), appInfo);
            }
        }
        return null;
    }

    @NonNull
    @Override
    public String getDesc() {
        String desc = adData != null ? adData.getDescription() : null;
        return desc != null ? desc : "";
    }

    @NonNull
    @Override
    public String getDownloadCount() {

        return "";
    }

    @NonNull
    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        // Returns a new empty list instead of null when adData or its image list is missing.
        List<String> imageList = adData != null ? adData.getImgUrls() : null;
        return imageList != null ? imageList : new ArrayList<>();
    }

    @NonNull
    @Override
    public String getImageUrl() {
        String url = adData != null ? adData.getImgUrl() : null;
        return url != null ? url : "";
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    // Maps the channel's material type 1 to 2 and 2 to 1; anything else becomes 0
    @Override
    public int getMaterialType() {
        int type = 0;
        if (adData != null) {
            type = adData.getAdMaterialType();
            if (type == 1) {
                return 2;
            } else if (type == 2) {
                return 1;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        if (adData != null) {
            ZJNativeAd.SourceInfo si = null;
            try {
                si = new ZJNativeAd.SourceInfo(adData.getSource(), "", adData.getLogoUrl());
            } catch (Throwable th) {
            }
            if (si != null) {
                return si;
            }
        }
        return new ZJNativeAd.SourceInfo();
    }

    @NonNull
    @Override
    public String getTitle() {
        String title = adData != null ? adData.getTitle() : null;
        return title != null ? title : "";
    }

    @Override
    public boolean isAppAd() {
        return adData.getAppInformation() != null;
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    @Override
    public void onAdExposed() {
        getSession().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adData != null) {
            try {
                adData.destroy();
            } catch (Throwable th) {
            }
            adData = null;
        }
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable th) {
            }
            nativeAd = null;
        }
    }

    @Override
    public void onShowError(AdError adError) {
        // The channel's show error code and message are passed to the session unchanged.
        getSession().onError(adError.getCode(), adError.getMessage());
    }

    @Override
    public void onVideoComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        if (videoListener != null) {
            // The fixed code and message are sent together with the channel's detail joined as
            // "code|message", e.g. code 5 with "timeout" becomes "5|timeout".
            videoListener.onVideoError(ErrorCodes.errorCode993009, "\u89c6\u9891\u64ad\u653e\u51fa\u9519", adError.getCode() + "|" + adError.getMessage());
        }
    }

    @Override
    public void onVideoLoaded() {
        // The channel's loaded event is what the SDK listener receives as ready.
        if (videoListener != null) {
            videoListener.onVideoReady();
        }
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoProgressUpdate(long current, long duration) {

    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public boolean isReady() {
        return adData != null && adData.isValid();
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer adContainer,
                               @Nullable List<View> clickView, @Nullable List<View> creativeView,
                               @Nullable FrameLayout.LayoutParams adLogoParams) {
        // The event listener is set before binding, so click, exposure and show error callbacks
        // reach the session. Click and creative views are merged into one list because the channel
        // takes a single list. A bind failure is logged and reported to the session as an error
        // instead of being thrown.
        try {
            adData.setNativeAdEventListener(this);
            List<View> views = new ArrayList<>();
            if (clickView != null) {
                views.addAll(clickView);
            }
            if (creativeView != null) {
                views.addAll(creativeView);
            }
            adData.bindAdToView(activity, adContainer, views, null);
        } catch (Throwable th) {
            Logger.errorWithStack(ERROR_TAG, "bindAdToView error", th);
            getSession().onError(ErrorCodes.errorCode993002, "bindAdToView error");
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup videoFrame) {
        adData.setVideoListener(this);
        return adData.getAdMediaView();
    }
}
