/*
 * Wraps one KsNativeAd as an express-style card. bindView builds an ExpressView, fills it with the
 * ad's image or video, texts and source logo, then registers its views with the SDK so that shows
 * and clicks come back through onAdShow and onAdClicked. showIntoContainer adds the card to a
 * caller's container, while renderAd hands it to the ad data through attachView. Bid outcomes
 * arrive through dispatchEvent; a lost bid stores an exposure-failure reason that load and release
 * report again with the show or click flag set. onDestroy drops the SDK ad and releases the view,
 * after which isReady returns false.
 */
package com.zj.zjsdkplug.internal.nativead7;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsNativeAdHolder extends NativeExpressAdBase implements KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener, AdLifecycleCallback {
    /**
     * Tag passed to the logger with every error this class logs.
     */
    public static final String ERROR_CODE = "-7012";
    public KsNativeAd nativeAd;
    public ExpressView adView;
    public final boolean isVideo;
    /**
     * Set only in dispatchEvent when a bid is lost. first holds the code and second holds the SDK
     * reason object, which is cast back to AdExposureFailedReason wherever it is reported.
     */
    public Pair<Integer, Object> exposureFailedReason;

    public KsNativeAdHolder(KsNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        int materialType = nativeAd.getMaterialType();
        // Material types 1 and 8 are treated as video. Any other value takes the image path in
        // bindView.
        this.isVideo = (materialType == 1 || materialType == 8);

        // Copies the llsid entry of the media extras into extraTag when it is present. A missing
        // map, a missing key or a thrown error leaves extraTag as inherited.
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
        // Prefers bid info converted from the SDK ad. It falls back to the base class result when
        // the ad is gone, or when the conversion throws or returns null.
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
        // Sends the stored loss reason again with the show flag set. Nothing happens unless a bid
        // was lost and the ad still exists.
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
        // Zero is returned both after onDestroy and when getECPM throws.
        return 0;
    }

    @Override
    public void release() {
        // Sets the click flag on the same stored reason object, so a show flag set earlier in load
        // is still set when this report goes out.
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
        // Returns false in every case, and no dialog is shown here.
        return false;
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        // The SDK calls this for views registered in bindView, and the click is forwarded to the
        // ad data.
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared first so that isReady turns false and the bid and report paths skip the SDK ad
        // from here on.
        nativeAd = null;

        if (adView != null) {
            try {
                // A failing release is ignored so that the reference below is still cleared.
                adView.release();
            } catch (Throwable t) {
            }
            adView = null;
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

    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // Video errors surface as a render error on the ad data, with the SDK code and extra
        // joined by a bar: code 5 and extra 2 give "onVideoPlayError:5|2".
        getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "onVideoPlayError:" + code + "|" + extra);
    }

    @Override
    public void onVideoPlayPause() {

    }

    @Override
    public void onVideoPlayReady() {

    }

    @Override
    public void onVideoPlayResume() {

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult bidResult) {
        // Does nothing once onDestroy has run.
        if (nativeAd != null) {
            if (success) {
                // On a win, the SDK receives its own eCPM together with the second price from the
                // bid result.
                nativeAd.setBidEcpm(nativeAd.getECPM(), bidResult.secondEcpm);
            } else {
                // On a loss, the reason is reported now and also kept so that load and release can
                // report it again.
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
    public void showIntoContainer(Activity context, @NonNull ViewGroup containerView, @Nullable ViewGroup.LayoutParams params) {
        try {
            bindView(context);
            // Without caller params, the card fills the container's width and wraps its height.
            containerView.addView(adView, params == null ? new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // want match to container width
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ) : params);
        } catch (Throwable t) {
            // Any throw while binding or adding drops the view, so the null check below reports
            // the error.
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", t);
            adView = null;
        }

        // Reached whenever binding or adding left no view, including after bindView has already
        // reported its own error.
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    private void bindView(Activity context) {
        // An existing view is reused, so repeated calls bind content into the same ExpressView
        // instead of creating a new one.
        if (adView == null) {
            // A null, finishing or destroyed Activity cannot host a new view, so binding stops
            // here with adView still null.
            if (context == null || context.isFinishing() || context.isDestroyed()) {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
                return;
            }
            try {
                adView = new ExpressView(context);
                adView.bind(getAdDataOrEmpty().config, isVideo);
            } catch (Throwable t) {
                Logger.errorWithStack(ERROR_CODE, "createAdView error", t);
                adView = null;
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
                return;
            }
        }

        adView.setVisibility(View.VISIBLE);

        // 无行动文案时按交互类型给出默认文案
        String actionDescription = nativeAd.getActionDescription();
        // When the SDK gives no button text, interaction type 1 gets one default label and every
        // other type gets the other.
        if (TextUtils.isEmpty(actionDescription)) {
            if (nativeAd.getInteractionType() == 1) {
                actionDescription = "立即下载";
            } else {
                actionDescription = "查看详情";
            }
        }

        // Only image ads pass a thumbnail. It stays null when the list is null or empty, or when
        // its first image is null or invalid.
        String thumbnailUrl = null;
        if (!isVideo) {
            List<KsImage> images = nativeAd.getImageList();
            KsImage image;
            if (images != null && !images.isEmpty() && (image = images.get(0)) != null && image.isValid()) {
                thumbnailUrl = image.getImageUrl();
            }
        }

        // attachCard returns two view lists, which are registered below with click types 4 and 3.
        // The Runnable reports a close through the ad data.
        Pair<List<View>, List<View>> pair = adView.attachCard(
                thumbnailUrl,
                nativeAd.getAppIconUrl(),
                nativeAd.getInteractionType() == 1 ? nativeAd.getAppName() : nativeAd.getProductName(),
                nativeAd.getAdDescription(),
                actionDescription, new Runnable() {
                    @Override
                    public void run() {
                        getAdDataOrEmpty().reportRewardClose();
                    }
                });

        // A view that appears in both lists ends with 3, because the second loop overwrites the
        // value from the first.
        Map<View, Integer> viewMap = new HashMap<>();
        for (View view : pair.first) {
            viewMap.put(view, 4);
        }
        for (View view : pair.second) {
            viewMap.put(view, 3);
        }

        adView.setContent(nativeAd.getAdSourceLogoUrl(1), nativeAd.getAdSource());

        if (isVideo) {
            nativeAd.setVideoPlayListener(this);
            View view = nativeAd.getVideoView(context, new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .build());
            if (view != null) {
                // A view that already has a parent cannot be added to another ViewGroup, so it is
                // detached first.
                if (view.getParent() != null) {
                    try {
                        ((ViewGroup) view.getParent()).removeView(view);
                    } catch (Throwable t) {
                    }
                }
                // The video view's click type comes from config: 4 when isNormalClick is true,
                // otherwise 3.
                viewMap.put(view, getAdDataOrEmpty().config.extras.isNormalClick() ? 4 : 3);
                try {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, // want match to container width
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.gravity = Gravity.CENTER;
                    view.setLayoutParams(params);
                    adView.setMediaView(view);
                } catch (Throwable t) {
                    // A failure here returns before registration, with adView set to null.
                    adView = null;
                    return;
                }
            }
        }
        // Registration runs last, so the map holds every card view and, for video, the media view.
        // This is what routes onAdShow and onAdClicked back to this object.
        nativeAd.registerViewForInteraction(context, adView, viewMap, this);
    }

    @Override
    public void renderAd(Activity context) {
        // Binds the same way as showIntoContainer, but the view goes to the ad data instead of a
        // container, and only when binding left a view.
        try {
            bindView(context);
            if (adView != null) {
                getAdDataOrEmpty().attachView(adView);
            }
        } catch (Throwable t) {
            Logger.errorWithStack(ERROR_CODE, "registerViewForInteraction error", t);
            adView = null;
        }
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }
}
