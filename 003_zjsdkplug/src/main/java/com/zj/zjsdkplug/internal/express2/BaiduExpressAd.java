/*
 * Wraps one Baidu ExpressResponse as a DrawAdBase ad. The constructor tags the ad with its request
 * and DSP ids, dispatchEvent reports bid wins and losses back to the response, and getEcpm2 reads
 * its price. Showing goes through renderAd(Activity): it renders at most once, registering this
 * object as the interaction and dislike listener, then hands the express view to the ad data. The
 * listener callbacks forward exposure, clicks, render errors and dislikes to getAdDataOrEmpty().
 * onDestroy unhooks the view and nulls the response, after which the price is 0 and isReady is
 * false.
 */
package com.zj.zjsdkplug.internal.express2;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class BaiduExpressAd extends DrawAdBase implements ExpressResponse.ExpressInteractionListener, ExpressResponse.ExpressDislikeListener {
    public static final String ERROR_CODE = "-5042";
    public boolean rendered;
    public ExpressResponse response;

    public BaiduExpressAd(ExpressResponse baiduResponse) {
        this.response = baiduResponse;

        try {
            Object adDataForKey = response.getAdDataForKey("request_id");
            Object adDataForKey2 = response.getAdDataForKey("dp_id");
            // Non-string values become empty strings. For example, request_id "r1" with no dp_id
            // gives {"rid":"r1","dspId":""}. Any exception leaves extraTag unchanged.
            super.extraTag = String.format(Locale.getDefault(), "{\"rid\":\"%s\",\"dspId\":\"%s\"}", adDataForKey instanceof String ? adDataForKey : "", adDataForKey2 instanceof String ? adDataForKey2 : "");
        } catch (Throwable th) {
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        // After onDestroy the response is null, so no bid result is sent.
        if (this.response != null) {
            if (isWin) {
                LinkedHashMap<String, Object> buildSuccessParams = BidUtils.buildWinParams(bidResult);
                Throwable validate = AdErrorUtils.notifyWin(this.response, bidResult.secondEcpm, buildSuccessParams);
                // notifyWin returns its failure instead of throwing it, so the failure is rethrown
                // here for the caller.
                if (validate != null) {
                    throw validate;
                }
                return;
            }
            // A loss sends the loss params plus a loss code from BidUtils, with no extra map.
            Throwable validate2 = AdErrorUtils.notifyLoss(this.response, BidUtils.buildLossParams(bidResult), new Pair<Integer, HashMap<String, Object>>(Integer.valueOf(BidUtils.getLossCode(bidResult)), null));
            if (validate2 != null) {
                throw validate2;
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (this.response != null) {
            try {
                // The ECPM level arrives as a string. "150" yields 150, while null or non-numeric
                // text is logged and yields 0.
                return Integer.parseInt(this.response.getECPMLevel());
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "getECPM error", e);
            }
        }
        return 0;
    }

    public void onAdExposed() {
        getAdDataOrEmpty().expose();
    }

    public void onAdClick() {
        getAdDataOrEmpty().reportClick();
    }

    public void onAdUnionClick() {
    }

    public void onAdRenderFail(View view, String reason, int code) {
        getAdDataOrEmpty().onError(code, reason);
    }

    public void onAdRenderSuccess(View view, float width, float height) {
        // This flag lets renderAd(Activity) reuse the view instead of rendering again.
        this.rendered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.response != null) {
            try {
                View expressAdView = this.response.getExpressAdView();
                if (expressAdView != null) {
                    ViewParent parent = expressAdView.getParent();
                    // The view is removed from its layout before the response is destroyed; a
                    // failure at this step is only logged.
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(expressAdView);
                    }
                }
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "destroy error", e);
            }
            // Destroy errors are ignored so that the response is still nulled.
            try {
                this.response.destroy();
            } catch (Throwable th) {
            }
            this.response = null;
        }
    }

    public final void renderAd() {
        Pair<Integer, Integer> size = getAdDataOrEmpty().getSize();
        // The expected size is set only when both sides are positive, so a size of (0, 300) is
        // skipped.
        if (size.first > 0 && size.second > 0) {
            try {
                this.response.setExpectedSizePixel(size.first, size.second);
            } catch (Throwable th) {
            }
        }
        // Listeners are registered before render so that onAdRenderSuccess and onAdRenderFail
        // reach this object.
        this.response.setInteractionListener(this);
        this.response.setAdDislikeListener(this);
        this.response.render();
    }

    @Override
    public boolean isReady() {
        return this.response != null && this.response.isReady(null);
    }

    @Override
    public void renderAd(Activity activity) {
        View expressAdView;
        try {
            if (this.rendered) {
                expressAdView = this.response.getExpressAdView();
            } else {
                renderAd();
                expressAdView = this.response.getExpressAdView();
            }
            getAdDataOrEmpty().attachView(expressAdView);
        } catch (Throwable th) {
            // Any failure in rendering or attaching, including a null response, is logged and
            // reported with code 993002.
            Logger.errorWithStack(ERROR_CODE, "getExpressAdView error", th);
            ErrorReporter.reportError(th, "-5042_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    public void onDislikeItemClick(String reason) {
        getAdDataOrEmpty().reportRewardClose();
    }

    public void onDislikeWindowClose() {
    }

    public void onDislikeWindowShow() {
    }
}
