/*
 * Wraps one KsNativeAd as a draw-style feed card. renderAd builds an AdDrawView, adds compliance
 * info for app ads, loads the first image with center crop or takes the SDK video view, fills
 * texts and source, registers the card's views with the SDK and attaches the card to the ad data.
 * Show and click callbacks go to the ad data, and video callbacks go to the video listener and the
 * view. Bid handling, metadata, eCPM, llsid tagging and the stored exposure-failure reports in
 * load and release work as in the express holder. onDestroy destroys the view and drops the SDK
 * ad.
 */
package com.zj.zjsdkplug.internal.nativead7;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.draw.AdDrawView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeFeedAd extends DrawAdBase implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener, AdLifecycleCallback {
    public static final String ERROR_CODE = "-7014";
    public final boolean isVideo;
    public KsNativeAd nativeAd;
    /**
     * Set only when a bid is lost. second is cast back to AdExposureFailedReason wherever it is
     * reported again.
     */
    public Pair<Integer, Object> exposureFailedReason;
    public AdDrawView feedAdView;

    public KsNativeFeedAd(KsNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        int materialType = nativeAd.getMaterialType();
        // Material types 1 and 8 are video and take the getVideoView branch in renderAd.
        isVideo = (materialType == 1 || materialType == 8);

        // Copies the llsid media extra into extraTag when present. A missing map, a missing key or
        // a thrown error leaves extraTag unchanged.
        try {
            Map<String, Object> map = this.nativeAd.getMediaExtraInfo();
            if (map != null) {
                Object object = map.get("llsid");
                if (object != null) {
                    extraTag = object.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public BidInfo getMetadata() {
        // Uses the converted SDK bid info when available, otherwise the base class result.
        if (nativeAd != null) {
            BidInfo bidInfo = null;
            try {
                bidInfo = AdInfoConverter.convert(nativeAd);
            } catch (Throwable e) {
            }
            if (bidInfo != null) return bidInfo;
        }
        return super.getMetadata();
    }

    @Override
    public void load() {
        // Reports the stored loss reason again with the show flag set. This only happens after a
        // lost bid and while the ad exists.
        if (exposureFailedReason != null && nativeAd != null) {
            try {
                ((AdExposureFailedReason) exposureFailedReason.second).setIsShow(1);
                nativeAd.reportAdExposureFailed(exposureFailedReason.first, (AdExposureFailedReason) exposureFailedReason.second);
            } catch (Throwable t) {
                Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", t);
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (nativeAd != null) {
            try {
                return nativeAd.getECPM();
            } catch (Throwable t) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", t);
            }
        }
        // Zero is returned after onDestroy and when getECPM throws.
        return 0;
    }

    @Override
    public void release() {
        // Sets the click flag on the same reason object, so an earlier show flag stays set.
        if (exposureFailedReason != null && nativeAd != null) {
            try {
                ((AdExposureFailedReason) exposureFailedReason.second).setIsClick(1);
                nativeAd.reportAdExposureFailed(exposureFailedReason.first, (AdExposureFailedReason) exposureFailedReason.second);
            } catch (Throwable t) {
                Logger.warnWithStack(ERROR_CODE, "reportAdExposureFailed error", t);
            }
        }
    }

    @Override
    public boolean handleDownloadDialog(final DialogInterface.OnClickListener listener) {
        return false;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that isReady turns false and later bid and report calls skip the SDK ad.
        nativeAd = null;

        if (feedAdView != null) {
            try {
                feedAdView.destroy();
            } catch (Throwable t) {
            }
            feedAdView = null;
        }
    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    // from VideoPlayListener
    @Override
    public void onVideoPlayComplete() {
        // Video callbacks reach videoListener only when one is set; a null listener is allowed.
        if (videoListener != null) videoListener.onVideoComplete();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // Errors go to the video listener with the SDK code and extra joined, so 5 and 2 give
        // "5|2". Unlike the express holder, nothing is reported to the ad data here.
        if (videoListener != null) videoListener.onVideoError(ErrorCodes.errorCode993009, code + "|" + extra);
    }

    @Override
    public void onVideoPlayPause() {
        if (videoListener != null) videoListener.onVideoPause();
    }

    @Override
    public void onVideoPlayReady() {

    }

    @Override
    public void onVideoPlayResume() {
        if (videoListener != null) videoListener.onVideoResume();
    }

    @Override
    public void onVideoPlayStart() {
        if (videoListener != null) videoListener.onVideoStart();
        // The card is also told the video started, after the listener.
        if (feedAdView != null) feedAdView.onVideoStart();
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult bidResult) {
        if (nativeAd != null) {
            if (success) {
                // On a win, the SDK receives its eCPM and the second price. On a loss, the reason
                // is reported now and kept for load and release.
                nativeAd.setBidEcpm(nativeAd.getECPM(), bidResult.secondEcpm);
            } else {
                exposureFailedReason = BidUtils.createExposureFailure(bidResult);
                nativeAd.reportAdExposureFailed(exposureFailedReason.first, (AdExposureFailedReason) exposureFailedReason.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void renderAd(@NonNull Activity activity) {
        View view;
        try {
            // Each render builds a new card that replaces any earlier one in feedAdView. The
            // Runnable reports a close through the ad data.
            feedAdView = new AdDrawView(activity, getAdDataOrEmpty().config, null,
                    new Runnable() {
                        @Override
                        public void run() {
                            getAdDataOrEmpty().reportRewardClose();
                        }
                    });

            boolean isAppAd = (nativeAd.getInteractionType() == 1);
            // Only interaction type 1 gets compliance info, and the same flag picks the app name
            // over the product name for the title.
            if (isAppAd) {
                feedAdView.setComplianceInfo(new KsComplianceInfo(nativeAd));
            }

            if (!isVideo) {
                ImageView imageView = new ImageView(activity);
                view = imageView;

                List<KsImage> list = nativeAd.getImageList();
                // An image ad with no usable first image reports an error and returns before
                // anything is registered or attached.
                if (list == null || list.isEmpty()) {
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode993006,
                            "getImageList return null, current materialType = " + nativeAd.getMaterialType());
                    return;
                }

                KsImage image = list.get(0);
                String url;
                if (image == null || TextUtils.isEmpty(url = image.getImageUrl())) {
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode993006,
                            "getImageList return null, current materialType = " + nativeAd.getMaterialType());
                    return;
                }

                IPDGlideHelper.loadImageCenterCrop(view.getContext(), imageView, url);
            } else {
                // The play listener is set before the video view is requested, and sound follows
                // the inherited volumeOn flag.
                nativeAd.setVideoPlayListener(this);
                view = nativeAd.getVideoView(activity, new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(volumeOn)
                        .build());
            }

            feedAdView.setAdSource(nativeAd.getAdSourceLogoUrl(1), nativeAd.getAdSource());
            feedAdView.setContent(view, nativeAd.getAppIconUrl(),
                    isAppAd ? nativeAd.getAppName() : nativeAd.getProductName(),
                    nativeAd.getAdDescription(),
                    nativeAd.getActionDescription(),
                    isVideo,
                    isAppAd);

            // Clickable views get type 2 and creative views get type 3. A view in both lists ends
            // with 3 because the creative loop runs second.
            Map<View, Integer> viewMap = new HashMap<>();
            List<View> clickable = feedAdView.getClickableViews();
            if (clickable != null) {
                for (View item : clickable) {
                    viewMap.put(item, 2);
                }
            }
            List<View> creatives = feedAdView.getCreativeViews();
            if (creatives != null) {
                for (View item : creatives) {
                    viewMap.put(item, 3);
                }
            }

            // Once registered, SDK show and click callbacks for this card arrive in onAdShow and
            // onAdClicked.
            nativeAd.registerViewForInteraction(activity, feedAdView, viewMap, this);
            getAdDataOrEmpty().attachView(feedAdView);
        } catch (Throwable t) {
            // Any throw while building, loading or registering is logged and reported as a single
            // render error.
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", t);
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }
}
