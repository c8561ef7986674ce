/*
 * Adapts one ad response from the DSP native SDK to the host's self-rendered native ad contract,
 * so the host builds its own layout from plain fields. Getters read titles, images, price and
 * compliance data from nativeAdResponse and fall back to empty strings, zero, empty lists or
 * base-class values when it is missing or throws. Bidding results flow back through dispatchEvent
 * as win or loss notices. The host calls createVideoView and then doRegisterView to bind its
 * views, after which the SDK reports exposure, clicks and closes through the listener methods into
 * the session. onDestroy releases both SDK objects.
 */
package com.zj.zjsdkplug.internal.nativead4;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjdsp.ad.NativeAd;
import com.zj.zjdsp.ad.NativeAdResponse;
import com.zj.zjdsp.ad.internal.nativead.NativeAdEventListener;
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

public class NativeAdDataAdapter extends AbstractNativeAd
        implements NativeAdEventListener {
    /**
     * Tag passed to Logger calls made by this adapter.
     */
    public static final String TAG = "-7217";
    /**
     * Both SDK objects are nulled in onDestroy, so every reader below checks for null first.
     */
    public NativeAd nativeAd;
    public NativeAdResponse nativeAdResponse;

    /**
     * Created lazily by createVideoView and reused afterwards, so only one player view exists per
     * adapter.
     */
    public View videoView;

    public NativeAdDataAdapter(NativeAd nativeAd, NativeAdResponse nativeAdResponse) {
        this.nativeAd = nativeAd;
        this.nativeAdResponse = nativeAdResponse;

        // A failing request id lookup leaves placementId at its inherited value rather than
        // failing construction.
        try {
            this.placementId = nativeAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    /**
     * A win reports the second-highest eCPM as the clearing price; a loss reports the winning eCPM
     * along with the two values BidUtils derives from the result.
     */
    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        if (nativeAdResponse != null) {
            if (isWin) {
                nativeAd.sendWinNotice(bidResult.secondEcpm);
            } else {
                Pair<String, String> pair = BidUtils.getLossParams(bidResult);
                nativeAd.sendLossNotice(bidResult.firstEcpm, pair.first, pair.second);
            }
        }
    }

    /**
     * Returns true only when the SDK accepted the shake view; the listener argument is not
     * forwarded, so shake events reach the host only through the SDK's own handling.
     */
    @Override
    public boolean addShakeView(@NonNull ViewGroup viewGroup, int shakeRange, int shakePower,
                                      @Nullable ZJNativeAd.ShakeViewListener shakeViewListener) {
        boolean ok = false;
        if (nativeAdResponse != null) {
            try {
                nativeAdResponse.addShakeView(viewGroup, shakeRange, shakePower);
                ok = true;
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }

        return ok;
    }

    /**
     * Prefers metadata converted from the response and falls back to the base class when there is
     * no response, conversion throws or it yields null.
     */
    @Override
    public BidInfo getMetadata() {
        if (nativeAdResponse != null) {
            BidInfo bidInfo = null;
            try {
                bidInfo = AdInfoConverter.convert(nativeAdResponse);
            } catch (Throwable ignored) {
            }
            if (bidInfo != null) {
                return bidInfo;
            }
        }
        return super.getMetadata();
    }

    /**
     * Any failure reading the price yields 0 rather than propagating.
     */
    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (nativeAdResponse != null) {
            try {
                ecpm = nativeAdResponse.getPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(TAG, "getECPM error", e);
            }
        }

        return ecpm;
    }

    @NonNull
    public String getActionButtonText() {
        String btnText = nativeAdResponse != null ? nativeAdResponse.getButtonText() : null;
        return btnText == null ? "" : btnText;
    }

    /**
     * No score is available from this source, so 0 is returned.
     */
    public float getAppScore() {
        return 0;
    }

    @Nullable
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        return nativeAdResponse != null ? new DspComplianceInfo(nativeAdResponse) : null;
    }

    @NonNull
    public String getDesc() {
        String desc = nativeAdResponse != null ? nativeAdResponse.getDescription() : null;
        return desc == null ? "" : desc;
    }

    @NonNull
    public String getDownloadCount() {
        return "";
    }

    @NonNull
    public String getIconUrl() {
        String iconUrl = nativeAdResponse != null ? nativeAdResponse.getIconUrl() : null;
        return iconUrl == null ? "" : iconUrl;
    }

    public int getImageHeight() {
        return nativeAdResponse != null ? nativeAdResponse.getPictureHeight() : 0;
    }

    @NonNull
    public List<String> getImageList() {
        ArrayList<String> list = new ArrayList<>();
        if (nativeAdResponse != null) {
            List<String> imageUrls = nativeAdResponse.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                for (String url : imageUrls) {
                    if (StringUtils.isNotEmpty(url)) {
                        list.add(url);
                    }
                }
            }
        }

        return list;
    }

    @NonNull
    public String getImageUrl() {
        String imageUrl = nativeAdResponse != null ? nativeAdResponse.getImageUrl() : null;
        return imageUrl == null ? "" : imageUrl;
    }

    public int getImageWidth() {
        return nativeAdResponse != null ? nativeAdResponse.getPictureWidth() : 0;
    }

    /**
     * The SDK's type codes are swapped into the host's codes: SDK 1 becomes 2 and SDK 2 becomes 1,
     * while any other value or a missing response gives 0.
     */
    public int getMaterialType() {
        int type = 0;
        if (nativeAdResponse != null) {
            int ty = nativeAdResponse.getMaterialType();
            if (ty == 1) {
                type = 2;
            } else if (ty == 2) {
                type = 1;
            }
        }
        return type;
    }

    /**
     * Never returns null: when building from the response fails, an empty SourceInfo is returned.
     */
    @Override
    @NonNull
    public ZJNativeAd.SourceInfo getSourceInfo() {
        ZJNativeAd.SourceInfo info = null;
        if (nativeAdResponse != null) {
            try {
                info = new ZJNativeAd.SourceInfo("",
                        nativeAdResponse.getTextLogoUrl(), nativeAdResponse.getLogoUrl());
            } catch (Throwable ignored) {
            }
            if (info != null) {
                return info;
            }
        }
        return new ZJNativeAd.SourceInfo();
    }

    @NonNull
    public String getTitle() {
        String title = nativeAdResponse != null ? nativeAdResponse.getTitle() : null;
        return title == null ? "" : title;
    }

    /**
     * Interaction type 2 is the same test the other adapters here use to decide whether to show
     * compliance info.
     */
    public boolean isAppAd() {
        return nativeAdResponse != null
                && nativeAdResponse.getInteractionType() == 2;
    }

    /**
     * Ready requires both SDK objects to be present, the ad to report itself valid and the
     * response not yet expired.
     */
    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.isValid() && nativeAdResponse != null && !nativeAdResponse.hasExpired();
    }

    /**
     * A non-null clickableViews list from the caller is appended to in place. The video view
     * becomes clickable only when it does not autoplay, and creative views are merged into the
     * same list before the response binds the container with this adapter as listener.
     */
    @Override
    public void doRegisterView(@NonNull Activity activity, @NonNull ZJNativeAdContainer container,
                                  @Nullable List<View> clickableViews, @Nullable List<View> creativeViews,
                                  @Nullable FrameLayout.LayoutParams adLogoParams) {
        try {
            if (clickableViews == null) {
                clickableViews = new ArrayList<>();
            }

            if (videoView != null && !videoAutoPlay) {
                clickableViews.add(videoView);
            }

            if (creativeViews != null) {
                clickableViews.addAll(creativeViews);
            }
            nativeAdResponse.bindUnifiedView(container, clickableViews, this);

        } catch (Throwable e) {
            // Binding errors are reported to the session as error 993006 instead of being thrown
            // to the host.
            Logger.errorWithStack(TAG, "bindUnifiedView error", e);
            getSession().onError(ErrorCodes.errorCode993006, "bindUnifiedView error");
        }
    }

    /**
     * Returns null for image ads; expects nativeAdResponse to still be set, so call it before
     * onDestroy.
     */
    @Override
    @Nullable
    public View createVideoView(@NonNull ViewGroup adContainer) {
        if (videoView == null && nativeAdResponse.isVideo()) {
            videoView = nativeAdResponse.getVideoView(adContainer.getContext());
        }
        return videoView;
    }

    // Listener
    @Override
    public void onADExposed() {
        getSession().expose();
    }

    @Override
    public void onAdRenderFailed(int error) {
        getSession().onError(error, "onAdRenderFailed");
    }

    @Override
    public void onAdClick() {
        getSession().reportClick();
    }

    /**
     * A close from the SDK is reported to the session as a reward close.
     */
    @Override
    public void onAdClose() {
        getSession().reportRewardClose();
    }

    /**
     * Each SDK destroy is wrapped on its own so that one failing does not stop the others; the
     * nulled fields make later getters return defaults and isReady return false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
            nativeAd = null;
        }

        if (nativeAdResponse != null) {
            try {
                nativeAdResponse.destroy();
            } catch (Throwable ignored) {
            }
            nativeAdResponse = null;
        }

        videoView = null;
    }
}
