/*
 * Adapts a loaded Ezviz splash ad to the mediation layer: it settles bids, reports price and
 * readiness, and renders the ad into a container. The loader builds this wrapper from its own
 * loaded ad. renderInto then makes this object the ad's listener, so show-time callbacks land here
 * while load callbacks stay with the loader. Show, click and error callbacks go to the ad data,
 * and close, skip and time-over each end in the same close report. onDestroy destroys the ad and
 * drops it, which disables later bidding, pricing and readiness.
 */
package com.zj.zjsdkplug.internal.splash2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.splash.EzvizSplashAd;
import com.zj.ada.ys.biz.splash.EzvizSplashAdListener;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class EzvizSplashBidAd extends BaseSplashAd implements EzvizSplashAdListener {

    public EzvizSplashAd splashAd;

    public static final String ERROR_TAG = "-0381";

    public EzvizSplashBidAd(EzvizSplashAd splashAd) {
        this.splashAd = splashAd;

        try {
            // The buyer id, when present, replaces requestId; an empty or failing lookup keeps
            // the default.
            String buyerId = splashAd.getBuyerId(null);
            if (StringUtils.isNotEmpty(buyerId)) {
                requestId = buyerId;
            }
        } catch (Throwable th) {
        }
    }

    @Override
    public void dispatchEvent(boolean isBiddingSuccess, @NonNull BidResult bidResult) {
        // Returns silently once the ad is destroyed or has no info. Nothing here is caught, so a
        // throwing notify call leaves this method.
        if (splashAd == null) {
            return;
        }
        EzvizAdInfo adInfo = splashAd.getAdInfo();
        if (adInfo == null) {
            return;
        }

        if (isBiddingSuccess) {
            // BidUtils derives the win price and the loss info from the bid result; a loss sends
            // loss info, not a bare price.
            adInfo.notifyWin(BidUtils.getWinPrice(bidResult));
        } else {
            adInfo.notifyLoss(BidUtils.getLossInfo(bidResult));
        }
    }

    @Override
    public int getEcpm2() {
        int price = 0;
        if (splashAd != null) {
            try {
                EzvizAdInfo adInfo = splashAd.getAdInfo();
                if (adInfo != null) {
                    // The price is narrowed to int; if getECPM returns a floating value, 12.9
                    // becomes 12. Any failure leaves 0 and is logged.
                    price = (int) adInfo.getECPM();
                }
            } catch (Throwable th) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", th);
            }
        }
        return price;
    }

    @Override
    public boolean isReady() {
        // Holding the ad is not enough: the SDK's own ready flag must also be true.
        return splashAd != null && splashAd.isAdReady();
    }

    @Override
    public void renderInto(ViewGroup container) {
        // A null container is reported as 992011, and nothing is rendered.
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        try {
            // Existing children are cleared so the ad is the only view in the container. The
            // listener is switched before showAd so that display callbacks arrive here; failures
            // are reported as 993002.
            container.removeAllViews();

            splashAd.setSplashAdListener(this);
            splashAd.showAd(container);
        } catch (Throwable th) {
            Logger.errorWithStack(ERROR_TAG, "getView error", th);
            ErrorReporter.reportError(th, ERROR_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from destroy are ignored, so the reference is always cleared.
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable th) {
            }
            splashAd = null;
        }
    }

    @Override
    public void onAdLoaded(@Nullable EzvizAdInfo ezvizAdInfo) {

    }

    @Override
    public void onAdError(@NonNull EzvizAdError ezvizAdError) {
        // only show errors are handled here, load errors go to the loader
        switch (ezvizAdError.getErrorType()) {
            case 1:
                // Error type 1 is reported as a bid error and then routed to the error path.
                getAdData().reportBidError(ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
                getAdData().onError(ezvizAdError.getErrorCode(), ezvizAdError.getErrorMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdShow(@Nullable EzvizAdInfo ezvizAdInfo) {
        getAdData().expose();
    }

    @Override
    public void onAdClick(@Nullable EzvizAdInfo ezvizAdInfo) {
        getAdData().reportClick();
    }

    @Override
    public void onAdClose(@Nullable EzvizAdInfo ezvizAdInfo) {
        // Close, skip and time-over each report one close, so every way the splash ends reaches
        // the same report.
        getAdData().reportRewardClose();
    }

    @Override
    public void onAdSkip(@Nullable EzvizAdInfo ezvizAdInfo) {
        getAdData().reportRewardClose();
    }

    @Override
    public void onAdTimeOver(@Nullable EzvizAdInfo ezvizAdInfo) {
        getAdData().reportRewardClose();
    }
}
