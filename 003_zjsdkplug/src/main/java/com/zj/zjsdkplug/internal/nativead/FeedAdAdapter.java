/*
 * Adapts one channel-loaded express feed ad to the plug-in's express ad base by pairing the
 * NativeAd request object with the NativeAdData it produced. Bid results go out through
 * dispatchEvent and getEcpm2. The feed view is taken from the ad data in renderAd or
 * showIntoContainer, and the channel's exposure, render-failure, close and click callbacks are
 * forwarded to the object returned by getAdDataOrEmpty(). onDestroy releases both channel objects
 * and nulls them, after which the null checks make the other methods return defaults or do
 * nothing.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.NativeAd;
import com.zj.adlib.api.NativeAdAllEventListener;
import com.zj.adlib.api.NativeAdData;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class FeedAdAdapter extends NativeExpressAdBase implements NativeAdAllEventListener {

    public static final String TAG = "-5361";

    public NativeAd nativeAd;
    public NativeAdData adData3;

    public FeedAdAdapter(NativeAd ad, NativeAdData adData) {
        this.nativeAd = ad;
        this.adData3 = adData;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        // After onDestroy nativeAd is null, so a late bid outcome is dropped instead of reaching
        // the channel.
        if (nativeAd != null) {
            if (isWin) {
                nativeAd.sendWinNotify(BidUtils.getWinPrice(bidResult));
            } else {
                nativeAd.sendLossNotify(BidUtils.getLossInfo(bidResult));
            }
        }
    }

    @Override
    public int getEcpm2() {
        // The price stays 0 when the ad is destroyed or getBidPrice throws, so a failed read
        // counts as no price rather than propagating an exception.
        int price = 0;
        if (nativeAd != null) {
            try {
                price = nativeAd.getBidPrice();
            } catch (Throwable t) {
                Logger.errorWithStack(TAG, "getECPM error", t);
            }
        }
        return price;
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            if (adData3 != null) {
                // The listener is set before the view is fetched so that exposure, click and close
                // events from that view reach this adapter.
                adData3.setNativeAdEventListener(this);
                View view = adData3.getFeedView();
                getAdDataOrEmpty().attachView(view);
            }
        } catch (Throwable t) {
            Logger.errorWithStack(TAG, "getFeedView error", t);
            ErrorReporter.reportError(t, "-5361_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.destroyAd();
            } catch (Throwable ignored) {
            }
            nativeAd = null;
        }

        if (adData3 != null) {
            try {
                adData3.destroy();
            } catch (Throwable ignored) {
            }
            adData3 = null;
        }
    }

    @Override
    public boolean isReady() {
        // Only express data counts as ready here, while NativeAdAdapter.isReady requires the
        // opposite flag, so the two adapters accept disjoint data.
        return nativeAd != null && nativeAd.isReady() && adData3 != null && adData3.isExpressAd();
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        // Any exception in this block, including one raised when the ad data has already been
        // destroyed, is logged and reported with errorCode993002 instead of reaching the caller.
        try {
            adData3.setNativeAdEventListener(this);
            View view = adData3.getFeedView();
            // Showing into the same container again is a no-op, so repeated calls never add the
            // view twice.
            if (view.getParent() != null && view.getParent() == container) {
                return;
            }

            // A view can have only one parent, so it is detached from any earlier container first;
            // if that removal fails the method returns without adding or reporting anything.
            if (view.getParent() != null) {
                try {
                    ((ViewGroup) view.getParent()).removeView(view);
                } catch (Throwable ignored) {
                    return;
                }
            }

            // Without params, addView falls back to the container's default layout params.
            if (params != null) {
                container.addView(view, params);
            } else {
                container.addView(view);
            }
        } catch (Throwable t) {
            Logger.errorWithStack(TAG, "getFeedView error", t);
            ErrorReporter.reportError(t, "-5361_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdExposed() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdRenderFail(AdError adError) {
        // The failure is recorded against the bid before onError is raised, so both paths see the
        // channel's code and message.
        getAdDataOrEmpty().reportBidError(adError.getErrorCode(), adError.getMessage());
        getAdDataOrEmpty().onError(adError.getErrorCode(), adError.getMessage());
    }

    @Override
    public void onAdClose(View view) {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }
}
