/*
 * Wraps one Baidu ExpressResponse as a NativeExpressAdBase ad that can be rendered for the ad data
 * or placed straight into a container. Construction, bid reporting, price reading and teardown
 * work as in BaiduExpressAd: an id tag goes into extraTag, a win or loss is sent to the response
 * with returned errors rethrown, the ECPM level is parsed to an int, and the view is unhooked and
 * the response destroyed in onDestroy. showIntoContainer and renderAd(Activity) both call the
 * private renderAd only while the rendered flag, set by onAdRenderSuccess, is false.
 */
package com.zj.zjsdkplug.internal.express2;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class BaiduFeedAd extends NativeExpressAdBase implements ExpressResponse.ExpressInteractionListener, ExpressResponse.ExpressDislikeListener {
    public static final String ERROR_CODE = "-5041";
    public boolean rendered;
    public ExpressResponse response;

    public BaiduFeedAd(ExpressResponse baiduResponse) {
        this.response = baiduResponse;

        try {
            Object adDataForKey = response.getAdDataForKey("request_id");
            Object adDataForKey2 = response.getAdDataForKey("dp_id");
            // Non-string ids become empty strings, and any exception leaves extraTag as it was.
            super.extraTag = String.format(Locale.getDefault(), "{\"rid\":\"%s\",\"dspId\":\"%s\"}", adDataForKey instanceof String ? adDataForKey : "", adDataForKey2 instanceof String ? adDataForKey2 : "");
        } catch (Throwable th) {
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        // With a null response, as after onDestroy, nothing is sent.
        if (this.response != null) {
            if (isWin) {
                LinkedHashMap<String, Object> params = BidUtils.buildWinParams(bidResult);
                Throwable validate2 = AdErrorUtils.notifyWin(this.response, bidResult.secondEcpm, params);
                if (validate2 != null) {
                    throw validate2;
                }
                return;
            }
            // Like notifyWin above, notifyLoss returns its failure rather than throwing it, and
            // the failure is rethrown here.
            Throwable validate3 = AdErrorUtils.notifyLoss(this.response, BidUtils.buildLossParams(bidResult), new Pair<Integer, HashMap<String, Object>>(Integer.valueOf(BidUtils.getLossCode(bidResult)), null));
            if (validate3 != null) {
                throw validate3;
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (this.response != null) {
            try {
                // "80" parses to 80; null or non-numeric levels are logged and give 0.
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
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(expressAdView);
                    }
                }
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE, "destroy error", e);
            }
            try {
                this.response.destroy();
            } catch (Throwable th) {
            }
            // Once the response is nulled, isReady is false and getEcpm2 returns 0.
            this.response = null;
        }
    }

    private void renderAd() {
        Pair size = getAdDataOrEmpty().getSize();
        // The raw Pair forces Integer casts, and adding 0 leaves each value unchanged. The size is
        // applied only if both sides are positive, so (720, 0) is skipped.
        if (((int) (((Integer) size.first) + 0) > 0) && ((int) (((Integer) size.second) + 0) > 0)) {
            try {
                this.response.setExpectedSizePixel((int) (((Integer) size.first) + 0), (int) (((Integer) size.second) + 0));
            } catch (Throwable th) {
            }
        }
        // Listeners are set before render so that render callbacks reach this object.
        this.response.setInteractionListener(this);
        this.response.setAdDislikeListener(this);
        this.response.render();
    }

    @Override
    public boolean isReady() {
        return this.response != null && this.response.isReady(null);
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup viewGroup, @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            if (!this.rendered) {
                renderAd();
            }
            View expressAdView = this.response.getExpressAdView();
            if (expressAdView == null) {
                // A missing view is reported to the ad data as 993006, and nothing is added.
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getExpressAdView return null");
            } else if (expressAdView.getParent() != viewGroup) {
                // An Android view can have only one parent, so it is first removed from any other
                // parent. If that removal throws, the method returns without adding the view.
                if (expressAdView.getParent() != null) {
                    try {
                        ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                    } catch (Throwable th) {
                        return;
                    }
                }
                // Without layout params, the view fills the container's width and wraps its
                // content's height.
                viewGroup.addView(expressAdView, layoutParams == null ? new ViewGroup.LayoutParams(-1, -2) : layoutParams);
            }
        } catch (Throwable th2) {
            // Other failures, such as a null response, are logged and reported with 993002.
            Logger.errorWithStack(ERROR_CODE, "getExpressAdView error", th2);
            ErrorReporter.reportError(th2, "-5041_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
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
            // The express view is handed to the ad data even if it is null.
            getAdDataOrEmpty().attachView(expressAdView);
        } catch (Throwable th) {
            Logger.errorWithStack(ERROR_CODE, "getExpressAdView error", th);
            ErrorReporter.reportError(th, "-5041_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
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
