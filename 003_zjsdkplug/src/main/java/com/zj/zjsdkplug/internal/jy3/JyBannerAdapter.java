/*
 * Adapts a loaded JY banner to the express ad base. It reports bidding results, price and
 * readiness from the banner, forwards the banner's show, click and close callbacks to the ad data,
 * and places the banner's view either into the ad data or into a caller's container. onDestroy
 * destroys the banner and drops it, after which readiness is false and the price is 0.
 */
package com.zj.zjsdkplug.internal.jy3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jy.ad.sdk.jyapi.JyBanner;

import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyBannerAdapter extends NativeExpressAdBase implements JyBanner.AdInteractionListener {

    public static final String logTag = "-4261";

    public JyBanner banner;

    public JyBannerAdapter(JyBanner banner) {
        this.banner = banner;
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult bidResult) {
        if (banner != null) {
            if (success) {
                banner.reportBiddingSuccess(BidUtils.getWinPrice(bidResult));
            } else {
                banner.reportBiddingFail(BidUtils.getLossInfo(bidResult));
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (banner != null) {
            try {
                return banner.getEcpm();
            } catch (Throwable throwable) {
                Logger.errorWithStack(logTag, "getECPM error", throwable);
            }
        }
        return 0;
    }

    @Override
    public void onAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            try {
                banner.destroy();
            } catch (Throwable throwable) {
                // ignore
            }
            banner = null;
        }
    }

    @Override
    public void onAdClose() {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public boolean isReady() {
        return banner != null && banner.isValid();
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            banner.setAdInteractionListener(this);
            getAdDataOrEmpty().attachView(banner.getAdView());
        } catch (Throwable throwable) {
            Logger.errorWithStack(logTag, "getAdView error", throwable);
            ErrorReporter.reportError(throwable, logTag + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            banner.setAdInteractionListener(this);
            View adView = banner.getAdView();
            // Without params, the banner is added at full width and wrap-content height (-1, -2).
            if (params == null) {
                params = new ViewGroup.LayoutParams(-1, -2);
            }
            container.addView(adView, params);

        } catch (Throwable throwable) {
            Logger.errorWithStack(logTag, "getAdView error", throwable);
            ErrorReporter.reportError(throwable, logTag + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }
}
