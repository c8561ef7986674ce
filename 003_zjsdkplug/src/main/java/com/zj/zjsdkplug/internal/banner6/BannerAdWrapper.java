/*
 * Adapts one SDK banner ad to NativeExpressAdBase so callers can check readiness, show it, send
 * bid results and read its eCPM. It can be shown in two ways: renderAd hands the SDK's view to the
 * ad data, and showIntoContainer lets the SDK place itself in a container. Both register this
 * object as the interaction listener first, so clicks, closes and exposures are forwarded to
 * getAdDataOrEmpty(). onDestroy unhooks the listener and drops the ad. After that, isReady is
 * false and the bid and eCPM methods do nothing.
 */
package com.zj.zjsdkplug.internal.banner6;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.loader.InteractionListener;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 美数 Banner 广告
 */
public class BannerAdWrapper extends NativeExpressAdBase implements InteractionListener {

    public static final String BANNER_INTERACTION_ERROR_CODE = "-4301";

    public IBannerAd ad;

    /**
     * A missing request id is swallowed, so extraTag keeps its inherited value.
     */
    public BannerAdWrapper(IBannerAd ad) {
        this.ad = ad;
        try {
            extraTag = ad.getData().getReqId();
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean isReady() {
        // The ad is ready only while it is still held and the SDK reports it as valid.
        return ad != null && ad.isAdValid();
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            ad.setInteractionListener(this);
            View view = ad.getAdView();
            // A null view means the SDK gives no view to render here. The ad data then gets
            // errorCode993011, whose message points the caller to the container-based show path.
            if (view != null) {
                getAdDataOrEmpty().attachView(view);
            } else {
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993011, "不支持render方法，请调用showNativeExpressAd方法展示");
            }
        } catch (Throwable e) {
            // Exceptions are logged with their stack and also reported to the ad data as
            // errorCode993002, so a failed render shows up as an error.
            Logger.errorWithStack(BANNER_INTERACTION_ERROR_CODE, "getAdView error", e);
            ErrorReporter.reportError(e, BANNER_INTERACTION_ERROR_CODE + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            // As in renderAd, the listener is set before showAd so that callbacks arising from the
            // show reach this object.
            ad.setInteractionListener(this);
            ad.showAd(container);
        } catch (Throwable e) {
            Logger.errorWithStack(BANNER_INTERACTION_ERROR_CODE, "showAd error", e);
            ErrorReporter.reportError(e, BANNER_INTERACTION_ERROR_CODE + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void dispatchEvent(boolean b, @NonNull BidResult result) throws Throwable {
        // b selects between a win and a loss notice, each built by BidUtils from the same
        // BidResult. A notice is sent only while the ad is held. SDK exceptions propagate to the
        // caller, as the throws clause allows.
        if (ad != null) {
            if (b) {
                ad.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                ad.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public int getEcpm2() {

        // The result defaults to 0 when the ad is gone or its eCPM string is not an integer. For
        // example, "12.5" fails parseInt, the failure is logged and 0 is returned.
        int ecpm = 0;
        if (ad != null) {
            try {
                ecpm = Integer.parseInt(ad.getData().getEcpm());
            } catch (Throwable t) {
                Logger.errorWithStack(BANNER_INTERACTION_ERROR_CODE, "getECPM error", t);
            }
        }
        return ecpm;
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdClosed() {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onAdExposure() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first. The listener is then unset so late SDK callbacks stop reaching
        // this wrapper, and the ad reference is dropped.
        super.onDestroy();
        if (ad != null) {
            try {
                ad.setInteractionListener(null);
            } catch (Throwable t) {
            }
            this.ad = null;
        }
    }
}
