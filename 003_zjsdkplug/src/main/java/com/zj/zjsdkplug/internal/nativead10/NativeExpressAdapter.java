/*
 * Wraps one loaded native ad as an express ad backed by an ExpressView. initAdView creates the
 * view once, then fills it with the ad's image or video, text and logo and binds it to the SDK for
 * clicks. renderAd hands the view to the ad data through attachView, while showIntoContainer
 * places it directly into a caller's container. Throws in either path clear adView, and a null
 * adView is reported as errorCode993006. Video media is bound without a media listener, so
 * playback events never reach this class.
 */
package com.zj.zjsdkplug.internal.nativead10;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class NativeExpressAdapter extends NativeExpressAdBase implements NativeADEventListener {

    public static final String logTag = "-7062";
    public WindNativeAdData nativeAdData;
    public WindNativeUnifiedAd unifiedAd;
    public final boolean isVideoAd;
    public ExpressView adView;

    public NativeExpressAdapter(WindNativeAdData nativeAdData, WindNativeUnifiedAd unifiedAd) {
        this.nativeAdData = nativeAdData;
        this.unifiedAd = unifiedAd;
        isVideoAd = nativeAdData.getAdPatternType() == 1;
        try {
            // Metadata failures are ignored, so construction does not fail just because the ad id
            // is unavailable.
            extraTag = nativeAdData.getWindAdMetaData().getAdId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public BidInfo getMetadata() {
        BidInfo metadata = null;
        if (nativeAdData != null) {
            try {
                // A thrown conversion or a null result falls back to the superclass metadata.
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
    public int getEcpm2() {
        int ecpm = 0;
        try {
            if (unifiedAd != null) {
                // Parses the SDK's string price. An unparsable or null value is logged and 0 is
                // returned.
                ecpm = Integer.parseInt(unifiedAd.getEcpm());
            }
        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "getECPM error", e);
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        // Separate try blocks keep one failing release from skipping the rest. Nulling the fields
        // makes isReady false and makes repeated calls harmless.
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
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignored) {
            }
            adView = null;
        }
    }

    /**
     * 广告数据是否已加载
     *
     * @return true已加载
     */
    @Override
    public boolean isReady() {
        return nativeAdData != null && unifiedAd != null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams lp) {
        try {
            initAdView(activity);

            if (lp == null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                lp = new ViewGroup.LayoutParams(-1, -2);
            }
            // A view may have only one parent, so it is detached from any earlier container before
            // being added here; otherwise addView throws IllegalStateException.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView, lp);
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "bindViewForInteraction error", t);
            adView = null;
        }
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    private void initAdView(Activity activity) {
        // The view is created only once and then reused. Later calls skip creation but still
        // refresh visibility, card content and binding below.
        if (adView == null) {
            // A missing, finishing or destroyed activity reports errorCode992012 and returns with
            // adView still null.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            try {
                adView = new ExpressView(activity);
                adView.bind(getAdDataOrEmpty().config, isVideoAd);
            } catch (Throwable t) {
                Logger.errorWithStack(logTag, "createAdView error", t);
                adView = null;
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
                return;
            }
        }

        adView.setVisibility(View.VISIBLE);

        String imgUrl = null;
        // Video ads leave imgUrl null because their media goes into the container bound below
        // instead.
        if (!isVideoAd) {
            final List<SigImage> imageList = nativeAdData.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                final SigImage image = imageList.get(0);
                if (image != null) {
                    imgUrl = image.getImageUrl();
                }
            }
        }
        // attachCard returns the clickable views as first and the creative views as second, and
        // they are passed to bindViewForInteraction in that order. The runnable reports the reward
        // close.
        final Pair<List<View>, List<View>> pair = adView.attachCard(
                imgUrl, nativeAdData.getIconUrl(), nativeAdData.getTitle(), nativeAdData.getDesc(), nativeAdData.getCTAText(),
                new Runnable() {
                    @Override
                    public void run() {
                        getAdDataOrEmpty().reportRewardClose();
                    }
                }
        );
        if (isVideoAd) {
            final ViewGroup container = adView.getMediaContainer();
            // The null listener means no video playback callbacks are delivered for this ad.
            nativeAdData.bindMediaView(container, null);
        }
        adView.setContent(nativeAdData.getAdLogo(), "", 1f);

        nativeAdData.bindViewForInteraction(adView, pair.first, pair.second, null, this);
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            // 初始化View
            initAdView(activity);

            // 设置广告View，以便后续展示
            if (adView != null) {
                // adView can be null here only when initAdView returned early; that case is
                // reported by the check below.
                getAdDataOrEmpty().attachView(adView);
            }
        } catch (Throwable t) {
            Logger.errorWithStack(logTag, "bindViewForInteraction error", t);
            adView = null;
        }
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult info) {
        if (unifiedAd != null) {
            if (win) {
                // A win notifies the SDK with win info and sets the second price as the bid ecpm,
                // while a loss sends loss info. Both are skipped once unifiedAd is destroyed.
                unifiedAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(info));
                unifiedAd.setBidEcpm(info.secondEcpm);
            } else {
                unifiedAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(info));
            }
        }
    }

    // from NativeADEventListener


    @Override
    public void onAdError(WindAdError windAdError) {
        // The error is reported first as a bid error, then raised to the ad data.
        getAdDataOrEmpty().reportBidError(windAdError.getErrorCode(), windAdError.getMessage());
        getAdDataOrEmpty().onError(windAdError.getErrorCode(), windAdError.getMessage());
    }

    @Override
    public void onAdExposed() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdDetailShow() {
    }

    @Override
    public void onAdDetailDismiss() {
    }
}
