/*
 * Adapts a DSP SDK native ad to the self-rendered native ad API. The host reads the title,
 * description, images, icon, call-to-action text, source and compliance info through the getters.
 * It registers its own views with doRegisterView and can bind a video with createVideoView. After
 * onDestroy clears the SDK ad, the getters return empty strings, zero, false, null or default
 * objects. Several getters also fall back to reflection or defaults when a typed SDK call throws.
 * SDK callbacks go to the session or to the listeners held by the base class, and dispatchEvent
 * keeps any bid failure reason for load and release.
 */
package com.zj.zjsdkplug.internal.dspnative;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdkplug.internal.ad2.AbstractNativeAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class DspNativeAdWrapper extends AbstractNativeAd implements AdLifecycleCallback, DspNativeAd.InteractionListener, DspNativeAd.VideoListener {
    public BidFailedReason bidFailedReason;
    public static final String ERROR_TAG = "-7101";
    public DspNativeAd nativeAd;

    public DspNativeAdWrapper(@NonNull DspNativeAd ad) {
        this.nativeAd = ad;
        try {
            // If the request id can't be read, the failure is ignored and placementId keeps the
            // superclass value.
            super.placementId = ad.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean isReady() {
        // This becomes false once onDestroy has released the SDK ad.
        return nativeAd != null;
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) throws Throwable {
        if (nativeAd==null){
            return;
        }
        if (success){
            try {
                // If this typed call throws, the reflective biddingSuccess(int) is tried with only
                // the second price. A failure there propagates to the caller.
                nativeAd.onBiddingSuccess(result.firstEcpm,result.secondEcpm);
            }catch (Throwable e){
                nativeAd.getClass().getMethod("biddingSuccess",int.class).invoke(nativeAd,result.secondEcpm);
            }
        }else {
            try {
                // The reason is stored before the call, so load and release can still resend it if
                // the SDK call throws. In the fallback, result code 102 maps to 2 and any other
                // code maps to 3.
                bidFailedReason=BidUtils.toBidFailedReason(result);
                nativeAd.onBiddingFailed(bidFailedReason);
            }catch (Throwable e){
                nativeAd.getClass().getMethod("biddingFail",int.class,int.class).invoke(nativeAd,result.firstEcpm,result.resultCode==102?2:3);
            }
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAd!=null){
            BidInfo info = null;
            try {
                // If the conversion throws or yields null, or the ad is destroyed, the superclass
                // metadata is returned.
                info = AdInfoConverter.toBidInfo(nativeAd);
            } catch (Throwable ignore) {

            }
            if (info != null) {
                return info;
            }
        }
        return super.getMetadata();
    }

    // reports the exposure of a lost bid
    @Override
    public void load() {
        if (bidFailedReason != null && nativeAd != null) {
            try {
                // This runs only after a lost bid. The stored reason is resent with its exposure
                // flag raised.
                bidFailedReason.exposureStatus = 1;
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (nativeAd != null) {
            try {
                // This returns 0 when the ad is destroyed or the SDK call throws.
                ecpm = nativeAd.getEcpm();
            } catch (Throwable throwable) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", throwable);
            }
        }
        return ecpm;
    }

    // reports the click of a lost bid
    @Override
    public void release() {
        if (bidFailedReason != null && nativeAd != null) {
            try {
                // The click flag is set on the same object, so an exposure flag raised earlier by
                // load is still included.
                bidFailedReason.clickStatus = 1;
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void onNativeAdShow() {
        getSession().expose();
    }

    @Override
    public void onNativeAdClick() {
        getSession().reportClick();
    }

    @Override
    public void onNativeAdError(int code, String message) {
        getSession().onError(code, message);
    }

    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickableViews, @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams actionPartLp) {
        try {
            // The listener is set before binding, so callbacks for the host's container arrive
            // here. Any failure is reported as 993006 instead of being thrown.
            nativeAd.setInteractionListener(this);
            nativeAd.bindAdView(container, clickableViews, creativeViews);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_TAG, "registerViewForInteraction error", e);
            getSession().onError(ErrorCodes.errorCode993006, "registerViewForInteraction error");
        }
    }

    @Nullable
    @Override
    public View createVideoView(@NonNull ViewGroup container) {
        try {
            // The four-argument bind also passes the autoplay flag. If it throws, the
            // three-argument bind without autoplay is tried, and a failure there propagates to the
            // caller.
            nativeAd.bindVideoView(container, super.videoMuted, super.videoAutoPlay, this);
        } catch (Throwable e) {
            nativeAd.bindVideoView(container, super.videoMuted, this);
        }
        // This always returns null, because the video is bound into the given container instead of
        // being returned as a view.
        return null;
    }

    @NonNull
    @Override
    public String getIconUrl() {
        if (nativeAd != null) {
            String icon = null;
            try {
                // If getIcon throws, the reflective getLogo is tried. A result that is still null
                // becomes an empty string.
                icon = nativeAd.getIcon();
            } catch (Throwable t) {
                try {
                    icon = ((String) nativeAd.getClass().getMethod("getLogo").invoke(nativeAd));
                } catch (Throwable ignore) {

                }
            }
            return icon == null ? "" : icon;
        }
        return "";
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        // The list always has exactly one entry: the SDK image URL, or an empty string after
        // onDestroy.
        List<String> list = new ArrayList<>(1);
        if (nativeAd != null) {
            list.add(nativeAd.getImage());
        } else {
            list.add("");
        }
        return list;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        AppComplianceInfo info = null;
        try {
            // This returns null whenever building the info throws, which includes the case where
            // the SDK ad was already destroyed.
            info = new AppComplianceInfo(nativeAd.getAppMiitInfo());
        } catch (Throwable ignore) {

        }
        return info;
    }

    @Override
    public boolean isAppAd() {
        return nativeAd != null && nativeAd.isAppAd();
    }

    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        ZJNativeAd.SourceInfo info;
        try {
            // The middle field is always empty. On any failure, including a destroyed ad, an empty
            // SourceInfo is returned, so the result is never null.
            info = new ZJNativeAd.SourceInfo(nativeAd.getSourceName(), "", nativeAd.getSourceLogo());
        } catch (Throwable ignore) {
            info = new ZJNativeAd.SourceInfo();
        }
        return info;
    }

    @Override
    public int getImageWidth() {
        // No image size is read from the SDK ad, so width and height both report 0.
        return 0;
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @NonNull
    @Override
    public String getTitle() {
        return nativeAd != null ? nativeAd.getTitle() : "";
    }

    @Override
    public float getAppScore() {
        // The score and download count are fixed values that are not read from the SDK ad.
        return 0;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        return "0";
    }

    @NonNull
    @Override
    public String getDesc() {
        return nativeAd != null ? nativeAd.getDesc() : "";
    }

    @NonNull
    @Override
    public String getImageUrl() {
        return nativeAd != null ? nativeAd.getImage() : "";
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        String ctaText = null;
        if (nativeAd != null) {
            try {
                ctaText = nativeAd.getCTAText();
            } catch (Throwable ignore) {
            }
        }
        return ctaText == null ? "" : ctaText;
    }

    @Override
    public int getMaterialType() {
        // The SDK's type is mapped to this API's codes: SDK type 3 gives 1 and any other type
        // gives 2. A throwing call, including after onDestroy when nativeAd is null, also gives 2.
        int result = 2;
        try {
            if (nativeAd.getMaterialType() == 3) {
                result = 1;
            }
        } catch (Throwable ignore) {

        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.onDestroy();
            } catch (Throwable ignore) {
            }
            nativeAd = null;
        }
    }

    @Override
    public void onDownloadConfirmDialogShow() {

        // Download dialog events are forwarded only when the host has set an interaction listener.
        if (interactionListener != null) {
            interactionListener.onDownloadTipsDialogShow();
        }
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {

        if (interactionListener != null) {
            interactionListener.onDownloadTipsDialogDismiss();
        }
    }

    @Override
    public void onVideoPlayStart() {
        // Video events are forwarded only when the host has set a video listener.
        if (this.videoListener != null) {
            this.videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPlayComplete() {

        if (this.videoListener != null) {
            this.videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoPlayError(int code, String error) {

        if (this.videoListener != null) {
            // The callback name is passed as the third argument, alongside the SDK's code and
            // message.
            this.videoListener.onVideoError(code, error, "onVideoPlayError");
        }
    }
}
