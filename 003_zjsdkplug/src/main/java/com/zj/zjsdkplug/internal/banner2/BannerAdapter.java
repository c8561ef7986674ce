/*
 * Wraps a loaded BannerAd from the ad library so the plug-in can price, show, render and destroy
 * it. BannerListener receives the library's show, click, close and show-error callbacks and passes
 * them to the ad unit returned by the adapter's getAdDataOrEmpty. BannerLoader's wrapAd binds a
 * listener to its adapter through onAdCreated, and the adapter must be bound before any forwarding
 * happens. Nearly every adapter method reads bannerAd into a local and does nothing once onDestroy
 * has cleared it.
 */
package com.zj.zjsdkplug.internal.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.BannerAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.banner2.BannerLoader.BannerAdCallback;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class BannerAdapter extends NativeExpressAdBase {
    /**
     * Used as the log tag; error messages sent to the ad unit use the matching "-4361_" prefix.
     */
    public static final String BANNER_ADAPTER_TAG = "-4361";
    /**
     * Set in the constructor and cleared only by onDestroy.
     */
    public BannerAd bannerAd;

    /**
     * One listener is created per load. Its adapter field is null until onAdCreated runs and is
     * reset to null after a show error or a close, so later callbacks for that ad are ignored.
     */
    public static final class BannerListener extends BannerAdCallback {
        public BannerAdapter adapter;

        public BannerListener(BannerLoader bannerLoader) {
            super(bannerLoader);
        }

        @Override
        public void onAdCreated(AdResponseHandler adResponseHandler) {
            // The cast holds for the calls shown, because wrapAd only ever passes a newly built
            // BannerAdapter.
            this.adapter = (BannerAdapter) adResponseHandler;
        }

        public void onBannerAdShow() {
            BannerAdapter bannerAdapter = this.adapter;
            if (bannerAdapter != null) {
                // A show event is recorded as an exposure on the bound ad unit.
                bannerAdapter.getAdDataOrEmpty().expose();
            }
        }

        /**
         * Records the failure on the bid side first and then as an ad-unit error, using the same
         * code and message for both, and then unbinds so nothing more is reported for this ad.
         */
        public void onBannerAdShowError(AdError adError) {
            BannerAdapter bannerAdapter = this.adapter;
            if (bannerAdapter != null) {
                bannerAdapter.getAdDataOrEmpty().reportBidError(adError.getErrorCode(), adError.getMessage());
                this.adapter.getAdDataOrEmpty().onError(adError.getErrorCode(), adError.getMessage());
                this.adapter = null;
            }
        }

        public void onBannerAdClick() {
            BannerAdapter bannerAdapter = this.adapter;
            if (bannerAdapter != null) {
                bannerAdapter.getAdDataOrEmpty().reportClick();
            }
        }

        public void onBannerAdClosed() {
            BannerAdapter bannerAdapter = this.adapter;
            if (bannerAdapter != null) {
                // A close is reported through reportRewardClose, and the listener then unbinds.
                bannerAdapter.getAdDataOrEmpty().reportRewardClose();
                this.adapter = null;
            }
        }
    }

    public BannerAdapter(BannerAd bannerAd) {
        this.bannerAd = bannerAd;
    }

    @Override
    public int getEcpm2() {
        BannerAd ad = this.bannerAd;
        int ecpm = 0;
        if (ad != null) {
            try {
                ecpm = ad.getBidPrice();
            } catch (Throwable e) {
                Logger.errorWithStack(BANNER_ADAPTER_TAG, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAd ad = this.bannerAd;
        if (ad != null) {
            try {
                ad.destroyAd();
            } catch (Throwable ignored) {
            }
            this.bannerAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        BannerAd ad = this.bannerAd;
        if (ad != null) {
            if (win) {
                ad.sendWinNotify(BidUtils.getWinPrice(bidResult));
            } else {
                ad.sendLossNotify(BidUtils.getLossInfo(bidResult));
            }
        }
    }

    @Override
    public boolean isReady() {
        BannerAd ad = this.bannerAd;
        return ad != null && ad.isReady();
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup viewGroup, @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            View bannerView = this.bannerAd.getBannerView();
            if (bannerView.getParent() != null && bannerView.getParent() == viewGroup) {
                return;
            }
            // Detach from a previous parent first; give up if that fails.
            if (bannerView.getParent() != null) {
                try {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                } catch (Throwable e) {
                    return;
                }
            }
            // When no layout params are given, the container's default params are used.
            if (layoutParams != null) {
                viewGroup.addView(bannerView, layoutParams);
            } else {
                viewGroup.addView(bannerView);
            }
        } catch (Throwable e) {
            // Any failure, including a missing bannerAd, is logged and reported to the ad unit
            // with code 993002 and a message such as "-4361_NullPointerException".
            Logger.errorWithStack(BANNER_ADAPTER_TAG, "getBannerView error", e);
            ErrorReporter.reportError(e, "-4361_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        BannerAd ad = this.bannerAd;
        if (ad != null) {
            try {
                getAdDataOrEmpty().attachView(ad.getBannerView());
            } catch (Throwable e) {
                Logger.errorWithStack(BANNER_ADAPTER_TAG, "getBannerView error", e);
                ErrorReporter.reportError(e, "-4361_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            }
        }
    }
}
