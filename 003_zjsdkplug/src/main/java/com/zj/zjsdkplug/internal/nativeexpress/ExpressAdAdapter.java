/*
 * Wraps a loaded PtgNativeExpressAd so the plug-in's express ad base can bid on, render, show and
 * destroy it. The constructor copies the ad's aid into extraTag, and bid outcomes are passed on
 * through notifyBidWin or notifyBidLoss. renderAd and showIntoContainer both register this object
 * as the interaction listener, call render and fetch the express view. showIntoContainer then
 * moves that view into the caller's container. The SDK's show, click, dismiss and render-fail
 * callbacks go to the ad data from getAdDataOrEmpty. onDestroy destroys the ad and nulls the
 * field, and dispatchEvent, isReady and getEcpm2 then treat the ad as absent.
 */
package com.zj.zjsdkplug.internal.nativeexpress;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.adsdk.lib.interf.NativeAdvertData;
import com.zj.adsdk.lib.interf.PtgNativeExpressAd;
import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class ExpressAdAdapter extends NativeExpressAdBase implements PtgNativeExpressAd.AdInteractionListener {
    public ExpressAdAdapter(PtgNativeExpressAd expressAd) {
        this.expressAd = expressAd;

        // If reading the aid fails or the advert data is null, extraTag keeps whatever value the
        // base class gave it.
        try {
            NativeAdvertData advertData = expressAd.getAdvertData();
            if (advertData != null) {
                extraTag = String.valueOf(advertData.getAid());
            }
        } catch (Throwable ignored) {}
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) throws Throwable {
        // onDestroy sets this field to null, so a bid result that arrives later is dropped.
        if (expressAd == null) {
            return;
        }

        if (win) {
            expressAd.notifyBidWin(bidResult.firstEcpm, bidResult.secondEcpm);
        } else {
            // BidUtils turns the plug-in's bid result into the SDK's loss reason type.
            expressAd.notifyBidLoss((AdBidLossReason) BidUtils.toLossReason(bidResult));
        }
    }

    @Override
    public boolean isReady() {
        return expressAd != null && expressAd.isReady();
    }

    @Override
    public void renderAd(Activity activity) {
        // Any exception, including one from a null expressAd after destroy, is logged and reported
        // as 993002 instead of propagating.
        try {
            expressAd.setExpressInteractionListener(this);
            expressAd.render();
            View expressAdView = expressAd.getExpressAdView();
            // Here the view goes to the ad data rather than into a container.
            getAdDataOrEmpty().attachView(expressAdView);
        } catch (Throwable e) {
            Logger.errorWithStack(moduleCode, "getExpressAdView error", e);
            ErrorReporter.reportError(e, "-5351_",
                    getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void showIntoContainer(Activity activity,
                                  @NonNull ViewGroup container,
                                  @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            expressAd.setExpressInteractionListener(this);
            expressAd.render();
            View expressAdView = expressAd.getExpressAdView();
            if (expressAdView == null) {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getExpressAdView return null");
                return;
            }

            // The view is moved only when it is not already a child of this container; if it is,
            // nothing is added and no layout params change.
            if (expressAdView.getParent() == null || expressAdView.getParent() != container) {
                if (expressAdView.getParent() != null) {
                    // If the old parent refuses the removal, the method returns without showing,
                    // because adding a view that still has a parent throws.
                    try {
                        ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                    } catch (Throwable ignore2) {
                        return;
                    }
                }

                ViewGroup.LayoutParams params = container.getLayoutParams();
                // Example: a container with no layout params and a caller who passes null gets
                // MATCH_PARENT by WRAP_CONTENT, so the ad has a usable width.
                if (params == null &&
                        (layoutParams == null || layoutParams.width <= 0)) {
                    container.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                } else if (params != null &&
                        params.width <= 0 && params.width != ViewGroup.LayoutParams.MATCH_PARENT &&
                        (layoutParams == null || layoutParams.width <= 0)) {
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode993012,
                            "容器LayoutParams的width需要为MATCH_PARENT或固定值");
                    return;
                }

                // The caller's params win. Otherwise the view fills the container's width and
                // wraps its height.
                container.addView(expressAdView, layoutParams == null ? new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ) : layoutParams);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(moduleCode, "getExpressAdView error", e);
            ErrorReporter.reportError(e, "-5351_",
                    getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public int getEcpm2() {
        if (expressAd == null) {
            return 0;
        }
        try {
            // toIntExact throws when the long eCPM is outside int range; that is logged and 0 is
            // returned.
            return Math.toIntExact(expressAd.getEcpm());
        } catch (Throwable e) {
            Logger.errorWithStack(moduleCode, "getECPM error", e);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. A destroy failure is ignored so the field is still cleared.
        super.onDestroy();
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable ignore2) {
            }
            expressAd = null;
        }
    }

    @Override
    public void onAdDismiss() {
        // A dismissal is reported through the ad data's reward-close path.
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onRenderFail(AdError error) {
        // A render failure is reported twice with the SDK's code and message, first as a bid error
        // and then as an ad error.
        getAdDataOrEmpty().reportBidError(error.getErrorCode(), error.getMessage());
        getAdDataOrEmpty().onError(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onRenderSuccess(View view) {
    }

    @Override
    public void onAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    /**
     * onDestroy sets this to null.
     */
    public PtgNativeExpressAd expressAd;

    public static final String moduleCode = "-5351";
}
