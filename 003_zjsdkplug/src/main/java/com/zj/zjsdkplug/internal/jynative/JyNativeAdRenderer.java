/*
 * Wraps one JY native express ad for display either in a container or through the ad data.
 * showIntoContainer stores a target container and layout params, then calls renderAd. renderAd
 * either replays onRenderSuccess with the cached view or registers listeners and asks the SDK to
 * render. onRenderSuccess places the view into the pending container or, when there is none,
 * attaches it to the ad data. Show, click and close callbacks go to the ad data, and onDestroy
 * releases the SDK ad and clears the cached view and the pending target.
 */
package com.zj.zjsdkplug.internal.jynative;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jy.ad.sdk.jyapi.JyNativeExpress;

import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyNativeAdRenderer extends NativeExpressAdBase implements JyNativeExpress.AdInteractionListener, JyNativeExpress.RenderListener {
    public static final String logCode = "-5261";

    public JyNativeExpress expressAd;

    public JyNativeAdRenderer(JyNativeExpress expressAd) {
        this.expressAd = expressAd;
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult bidResult) {
        if (expressAd == null) {
            return;
        }
        if (success) {
            expressAd.reportBiddingSuccess(BidUtils.getWinPrice(bidResult));
        } else {
            expressAd.reportBiddingFail(BidUtils.getLossInfo(bidResult));
        }
    }

    @Override
    public int getEcpm2() {
        // Yields 0 when the ad is destroyed or getEcpm throws.
        int ecpm = 0;
        if (expressAd != null) {
            try {
                ecpm = expressAd.getEcpm();
            } catch (Throwable th) {
                Logger.errorWithStack(logCode, "getECPM error", th);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        return expressAd != null && expressAd.isValid();
    }

    /**
     * View from the last successful render, kept so later renderAd calls skip the SDK.
     */
    public View adView;
    /**
     * Target set by showIntoContainer and consumed by the next onRenderSuccess; when it is null
     * the view is attached to the ad data instead.
     */
    public ViewGroup container;
    public ViewGroup.LayoutParams layoutParams;

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        this.container = container;
        this.layoutParams = layoutParams;
        renderAd(activity);
    }

    @Override
    public void renderAd(Activity activity) {
        // An already rendered view is reused instead of rendering again
        if (adView != null) {
            onRenderSuccess(adView, 0, 0);
            return;
        }
        // Listeners go in before render() so its callbacks reach this object; a throw, such as one
        // from a null ad after onDestroy, is logged and reported as errorCode993002.
        try {
            expressAd.setAdInteractionListener(this);
            expressAd.setRenderListener(this);
            expressAd.render();
        } catch (Throwable th1) {
            Logger.errorWithStack(logCode, "getAdView error", th1);
            ErrorReporter.reportError(th1, logCode + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdShow() {
        getAdDataOrEmpty().expose();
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
    public void onRenderFail(View view, int code, String message) {
        getAdDataOrEmpty().onError(code, message);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (expressAd != null) {
            view = expressAd.getAdView();
        }
        adView = view;
        // Without a pending container the view is handed over to the ad data
        if (container == null) {
            getAdDataOrEmpty().attachView(adView);
        } else {
            // The view is first detached from any earlier parent, because Android will not add a
            // view that already has a parent.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            if (layoutParams != null) {
                container.addView(adView, layoutParams);
            } else {
                container.addView(adView);
            }
            // Clearing the target means a later render without showIntoContainer goes to the ad
            // data rather than to the same container again.
            container = null;
            layoutParams = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable unused) {
            }
            expressAd = null;
        }
        adView = null;
        container = null;
        layoutParams = null;
    }
}
