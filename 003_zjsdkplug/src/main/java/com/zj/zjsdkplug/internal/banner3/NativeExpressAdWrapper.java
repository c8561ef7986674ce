/*
 * Adapts a PtgNativeExpressAd to NativeExpressAdBase so it can be bid on, shown and tracked. The
 * constructor keeps the SDK ad and copies its advert data id into extraTag; dispatchEvent forwards
 * the bidding outcome. showIntoContainer and renderAd both register this object as the interaction
 * listener and render, then either place the view into the caller's container or attach it to the
 * ad data. Click, dismiss, show and render-failure callbacks are forwarded to getAdDataOrEmpty().
 * onDestroy destroys the SDK ad and clears expressAd, after which isReady returns false and
 * getEcpm2 returns 0.
 */
package com.zj.zjsdkplug.internal.banner3;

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
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class NativeExpressAdWrapper extends NativeExpressAdBase implements PtgNativeExpressAd.AdInteractionListener {
    public PtgNativeExpressAd expressAd;
    public static final String ERROR_TAG = "-4351";

    public NativeExpressAdWrapper(PtgNativeExpressAd expressAd) {
        this.expressAd = expressAd;
        // If reading the advert data throws or returns null, extraTag keeps its previous value and
        // construction still succeeds.
        try {
            NativeAdvertData nativeAdvertData = expressAd.getAdvertData();
            if (nativeAdvertData != null)
                extraTag = String.valueOf(nativeAdvertData.getAid());
        } catch (Throwable ignored) {
        }
    }


    @Override
    public boolean isReady() {
        return expressAd != null && expressAd.isReady();
    }

    @Override
    public void dispatchEvent(boolean bidResult, @NonNull BidResult result) throws Throwable {
        if (expressAd != null) {
            // A win passes both first and second ecpm; a loss converts the BidResult through
            // BidUtils and casts it to the SDK's loss-reason type.
            if (bidResult) {
                expressAd.notifyBidWin(result.firstEcpm, result.secondEcpm);
            } else {
                expressAd.notifyBidLoss((AdBidLossReason) BidUtils.toLossReason(result));
            }
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            // The listener is set before render so that render success or failure callbacks raised
            // by render reach this wrapper.
            expressAd.setExpressInteractionListener(this);
            expressAd.render();
            View nativeAdView = expressAd.getExpressAdView();
            if (nativeAdView == null) {
                // A null view is reported as 993006 and nothing is added to the container.
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getExpressAdView return null");
                return;
            }
            // When the view is already a child of this container nothing is added again; otherwise
            // it is first detached from any other parent, because Android refuses to add a view
            // that still has a parent.
            if (!(nativeAdView.getParent() != null && nativeAdView.getParent() == container)) {
                try {
                    if (nativeAdView.getParent() != null) {
                        ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
                    }
                } catch (Throwable t) {
                    // If detaching fails, the show stops here without reporting an error.
                    return;
                }
                ViewGroup.LayoutParams params = container.getLayoutParams();
                // Examples: container width MATCH_PARENT or a positive value passes; container
                // width WRAP_CONTENT with no caller params of positive width fails with 993012; a
                // container without params and no qualifying caller params gets MATCH_PARENT by
                // WRAP_CONTENT.
                if (params != null || (layoutParams != null && layoutParams.width > 0)) {
                    if (!((params != null && (params.width > 0 || params.width == ViewGroup.LayoutParams.MATCH_PARENT)) || (layoutParams != null && layoutParams.width > 0))) {
                        getAdDataOrEmpty().onError(ErrorCodes.errorCode993012, "容器LayoutParams的width需要为MATCH_PARENT或固定值");
                        return;
                    }
                } else {
                    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                // Caller-supplied params are used as given; otherwise the view fills the width and
                // wraps its height.
                container.addView(nativeAdView, layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        } catch (Throwable e) {
            // Any exception during rendering or placement is logged and reported to the ad data as
            // 993002.
            Logger.errorWithStack(ERROR_TAG, "getExpressAdView error", e);
            ErrorReporter.reportError(e, ERROR_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        // Same listener and render steps as showIntoContainer, but the view, which may be null, is
        // attached to the ad data instead of being placed in a container.
        try {
            expressAd.setExpressInteractionListener(this);
            expressAd.render();
            View nativeAdView = expressAd.getExpressAdView();
            getAdDataOrEmpty().attachView(nativeAdView);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_TAG, "getExpressAdView error", e);
            ErrorReporter.reportError(e, ERROR_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first; a throwing destroy is ignored so the reference is still
        // cleared.
        super.onDestroy();
        //释放对象
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable ignored) {
            }
            expressAd = null;
        }
    }

    @Override//广告点击回调
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override//广告关闭事件回调
    public void onAdDismiss() {
        // Dismissal is reported as a close event on the ad data.
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override//广告展示结果回调
    public void onAdShow() {
        getAdDataOrEmpty().expose();
    }

    /**
     * Render success needs no action here, since the view is fetched directly after render by
     * showIntoContainer and renderAd.
     */
    @Override//模板广告渲染成功时的回调
    public void onRenderSuccess(View view) {
    }

    @Override//模板广告渲染失败时的回调
    public void onRenderFail(AdError adError) {
        // A render failure is reported both as a bid error and as an ad error with the same code
        // and message.
        getAdDataOrEmpty().reportBidError(adError.getErrorCode(), adError.getMessage());
        getAdDataOrEmpty().onError(adError.getErrorCode(), adError.getMessage());
    }


    @Override
    public int getEcpm2() {
        int result = 0;
        if (expressAd != null) {
            try {
                long ecpm = expressAd.getEcpm();
                // Math.toIntExact throws ArithmeticException when the long ecpm is outside int
                // range, e.g. 3000000000; this is caught and logged, and 0 is returned.
                result = Math.toIntExact(ecpm);
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", e);
            }
        }
        return result;
    }
}
