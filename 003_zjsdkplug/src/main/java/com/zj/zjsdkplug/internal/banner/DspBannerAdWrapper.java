/*
 * Wraps one loaded DspBannerAd so the plugin can render, show, price and report it. renderAd and
 * showIntoContainer register this object as the SDK interaction listener before asking for the
 * banner view, so the onBanner callbacks forward show, close, click and show errors to the ad
 * data. dispatchEvent sends the auction result to the SDK and keeps a lost bid's reason in
 * failedReason, which load and release later re-send with a status flag set. onDestroy drops the
 * SDK reference, after which the null-guarded methods return false or 0 or do nothing.
 */
package com.zj.zjsdkplug.internal.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class DspBannerAdWrapper extends NativeExpressAdBase implements AdLifecycleCallback, DspBannerAd.InteractionListener {
    public static final String adCode = "-4101";
    /**
     * Holds the reason from a lost bid so load and release can mark it and send it again; it stays
     * null unless a loss was dispatched.
     */
    public BidFailedReason failedReason;
    public DspBannerAd bannerAd;

    public DspBannerAdWrapper(DspBannerAd entity) {
        bannerAd = entity;
        try {
            // Any error here, including one from a null entity, is swallowed and leaves extraTag
            // unchanged.
            extraTag = entity.getRequestId();
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isReady() {
        return bannerAd != null;
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            // Makes the SDK's show, close, click and error callbacks arrive at the methods at the
            // end of this class.
            bannerAd.setInteractionListener(this);
            View bannerView = bannerAd.getBannerView(activity);
            getAdDataOrEmpty().attachView(bannerView);
        } catch (Throwable t) {
            // Failures are logged and reported with error code 993002. This includes a call made
            // after onDestroy cleared bannerAd.
            Logger.errorWithStack(adCode, "getBannerView error", t);
            ErrorReporter.reportError(t, adCode + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            bannerAd.setInteractionListener(this);

            View bannerView = bannerAd.getBannerView(activity);

            if (bannerView != null) {
                // The view is added only when it is not already a child of container, so repeated
                // calls do not add it twice.
                if (bannerView.getParent() == null || bannerView.getParent() != container) {
                    if (bannerView.getParent() != null) {
                        // A View can have only one parent, so a view held by another parent is
                        // removed from it first. If removing it fails, the method returns without
                        // adding it.
                        try {
                            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                        } catch (Throwable t) {
                            return;
                        }
                    }
                    if (params == null) {
                        // Without caller params the banner fills the container's width and sizes
                        // its height to its content.
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    container.addView(bannerView, params);
                }
            } else {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getBannerView return null");
            }

        } catch (Throwable t) {
            Logger.errorWithStack(adCode, "getBannerView error", t);
            ErrorReporter.reportError(t, adCode + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public int getEcpm2() {
        int e = 0;
        if (bannerAd != null) {
            try {
                e = bannerAd.getEcpm();
            } catch (Throwable t) {
                Logger.errorWithStack(adCode, "getECPM error", t);
            }
        }
        return e;
    }

    @Override
    public void dispatchEvent(boolean result, @NonNull BidResult bid) throws Throwable {
        // Errors from the reflective fallbacks are not caught and reach the caller through the
        // declared Throwable.
        if (bannerAd != null) {
            if (result) {
                try {
                    // If the two-price call throws, the fallback reflects biddingSuccess(int) and
                    // passes only secondEcpm.
                    bannerAd.onBiddingSuccess(bid.firstEcpm, bid.secondEcpm);
                } catch (Throwable t) {
                    // fall back to the older SDK method
                    bannerAd.getClass().getMethod("biddingSuccess", int.class).invoke(bannerAd, bid.secondEcpm);
                }
            } else {
                try {
                    // Once built, the reason stays stored even if onBiddingFailed throws. The
                    // fallback maps resultCode 102 to 2 and any other code, for example 101, to 3.
                    failedReason = BidUtils.toBidFailedReason(bid);
                    bannerAd.onBiddingFailed(failedReason);
                } catch (Throwable t) {
                    // fall back to the older SDK method
                    bannerAd.getClass().getMethod("biddingFail", int.class, int.class)
                            .invoke(bannerAd, bid.firstEcpm, (bid.resultCode == 102) ? 2 : 3);
                }
            }
        }
    }

    @Override
    public void load() {
        if (failedReason != null && bannerAd != null) {
            try {
                // Sets the flag on the stored object itself, so a later release sends it with both
                // exposureStatus and clickStatus at 1.
                failedReason.exposureStatus = 1;
                bannerAd.onBiddingFailed(failedReason);
            } catch (Throwable t) {
                Logger.warnWithStack(adCode, "onBiddingFailed error", t);
            }
        }
    }

    @Override
    public void release() {
        if (failedReason != null && bannerAd != null) {
            try {
                failedReason.clickStatus = 1;
                bannerAd.onBiddingFailed(failedReason);
            } catch (Throwable t) {
                Logger.warnWithStack(adCode, "onBiddingFailed error", t);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerAd = null;
    }

    @Override
    public void onBannerAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onBannerAdClose() {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onBannerAdClick() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onBannerAdShowError(int code, String message) {
        getAdDataOrEmpty().onError(code, message);
    }
}
