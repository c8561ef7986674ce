/*
 * Wraps one loaded KsBannerAd so the plugin's bidding and display code can drive it. The
 * constructor copies the ad's "llsid" media extra into extraTag, dispatchEvent reports the auction
 * outcome back to the ad, and getEcpm2 exposes its price. A lost bid leaves its failure pair in
 * exposureFailure, and load and release later re-report that pair with a flag set. Both
 * showIntoContainer and renderAd fetch the view with this adapter as interaction listener, so the
 * onAd callbacks forward show, click, close and error events to getAdDataOrEmpty(). onDestroy
 * drops the ad, after which isReady is false.
 */
package com.zj.zjsdkplug.internal.banner7;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class BannerAdapter extends NativeExpressAdBase implements KsBannerAd.BannerAdInteractionListener, AdLifecycleCallback {

    /**
     * Tags this adapter's log lines; the show paths append "_" to it to form the prefix passed to
     * ErrorReporter.
     */
    public static final String ERROR_PREFIX = "-4011";

    public KsBannerAd ad;

    /**
     * Set only when a bid is lost: first is the code and second an AdExposureFailedReason, both
     * passed to reportAdExposureFailed as they stand. While it is null, load and release do
     * nothing.
     */
    public Pair<Integer, Object> exposureFailure;

    public BannerAdapter(KsBannerAd ad) {
        this.ad = ad;
        // Any failure while reading the media extras is swallowed so the adapter is still built;
        // extraTag then keeps the base class value.
        try {
            Map<String, Object> map = ad.getMediaExtraInfo();
            if (map != null) {
                Object llsid = map.get("llsid");
                if (llsid != null) {
                    super.extraTag = llsid.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * A win confirms the ad's own eCPM and passes the runner-up price, response.secondEcpm. A loss
     * builds the failure pair from the response, stores it and reports it at once. After onDestroy
     * this does nothing; exceptions propagate to the caller.
     */
    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult response) throws Throwable {
        KsBannerAd ad = this.ad;
        if (ad != null) {
            if (win) {
                ad.setBidEcpm(ad.getECPM(), response.secondEcpm);
            } else {
                exposureFailure = BidUtils.createExposureFailure(response);
                this.ad.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            }
        }
    }

    /**
     * Returns null for any material type other than 1, so only video banners get a play config,
     * with sound following the ad data's isEnabled flag. The ad is not null-checked here.
     */
    public final KsAdVideoPlayConfig createPlayConfig() {
        KsAdVideoPlayConfig playConfig = null;
        // material type 1: video
        if (ad.getMaterialType() == 1) {
            playConfig = new KsAdVideoPlayConfig.Builder().build();
            playConfig.setVideoSoundEnable(getAdDataOrEmpty().isEnabled());
        }
        return playConfig;
    }

    /**
     * Re-sends the stored loss report with isShow set to 1. The same reason object is changed in
     * place, so a later release reports it with both flags set. Errors are logged as warnings and
     * not rethrown.
     */
    @Override
    public void load() {
        if (exposureFailure != null && this.ad != null) {
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsShow(1);
                this.ad.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_PREFIX, "reportAdExposureFailed error", e);
            }
        }
    }

    /**
     * Returns 0 when the ad has been cleared or getECPM throws.
     */
    @Override
    public int getEcpm2() {
        int ecpm = 0;
        KsBannerAd ad = this.ad;
        if (ad != null) {
            try {
                ecpm = ad.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_PREFIX, "getECPM error", e);
            }
        }
        return ecpm;
    }

    /**
     * Same as load, but it sets isClick to 1 on the shared reason object before re-reporting.
     */
    @Override
    public void release() {
        if (exposureFailure != null && this.ad != null) {
            try {
                ((AdExposureFailedReason) exposureFailure.second).setIsClick(1);
                this.ad.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            } catch (Throwable e) {
                Logger.warnWithStack(ERROR_PREFIX, "reportAdExposureFailed error", e);
            }
        }
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdClose() {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onAdShow() {
        getAdDataOrEmpty().expose();
    }

    /**
     * The failure goes out twice: once as a bid error and once through the ad data's error
     * callback.
     */
    @Override
    public void onAdShowError(int code, String msg) {
        getAdDataOrEmpty().reportBidError(code, msg);
        getAdDataOrEmpty().onError(code, msg);
    }

    /**
     * Base cleanup runs first; clearing ad then makes isReady false and turns dispatchEvent, load
     * and release into no-ops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.ad = null;
    }

    @Override
    public boolean isReady() {
        return this.ad != null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            View banner = this.ad.getView(activity, this, createPlayConfig());
            if (banner == null) {
                onAdShowError(ErrorCodes.errorCode993006, "getBannerView return null");
            } else {
                // Nothing is added when the view already sits in this container, so repeated calls
                // never add it twice. A view held by another parent is detached first, and if that
                // fails the method returns without showing.
                if (banner.getParent() == null || banner.getParent() != container) {
                    if (banner.getParent() != null) {
                        try {
                            ((ViewGroup) banner.getParent()).removeView(banner);
                        } catch (Throwable ignore) {
                            return;
                        }
                    }
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    // the banner needs a container width that is MATCH_PARENT or fixed
                    if (layoutParams == null && (params == null || params.width <= 0)) {
                        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else if ((layoutParams == null || (layoutParams.width <= 0 && layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT))
                            && (params == null || params.width <= 0)) {
                        // Reached when the container width is WRAP_CONTENT or 0 and params gives
                        // no positive width. A positive params width passes even when the
                        // container is WRAP_CONTENT.
                        onAdShowError(ErrorCodes.errorCode993012, "容器LayoutParams的width需要为MATCH_PARENT或固定值");
                        return;
                    }

                    // Without caller params the banner is added full width and wrap height.
                    container.addView(banner, params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
                }
            }
        } catch (Throwable e) {
            // Any exception, including a null ad after onDestroy, is logged and reported with code
            // 993002 instead of being thrown.
            Logger.errorWithStack(ERROR_PREFIX, "getView error", e);
            ErrorReporter.reportError(e, ERROR_PREFIX + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * Builds the view the same way as showIntoContainer but does not place it; attachView hands it
     * to the ad data object.
     */
    @Override
    public void renderAd(Activity activity) {
        try {
            final View banner = this.ad.getView(activity, this, createPlayConfig());
            if (banner == null) {
                onAdShowError(ErrorCodes.errorCode993006, "getBannerView return null");
                return;
            }
            getAdDataOrEmpty().attachView(banner);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_PREFIX, "getView error", e);
            ErrorReporter.reportError(e, ERROR_PREFIX + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }
}
