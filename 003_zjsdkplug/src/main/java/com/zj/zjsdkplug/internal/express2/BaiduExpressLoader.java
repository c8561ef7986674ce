/*
 * Requests Baidu express ads for the strategy's placement and turns the first response into an
 * AdUnit. load2 needs an app context, builds a BaiduNativeManager with an optional app id, a
 * download-confirm policy and a bid floor, and starts the request with this object as the
 * listener. Results come back through the listener methods. A successful load adds one unit
 * through addItem, and every failure or no-ad path ends in onNativeFail, which records a frequency
 * event and calls reportError.
 */
package com.zj.zjsdkplug.internal.express2;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class BaiduExpressLoader extends AbstractAdLoader implements BaiduNativeManager.ExpressAdListener {
    public static final String ERROR_CODE = "-5040";

    public BaiduExpressLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams requestParams) {
        super(adRequestHandler, adStrategy, requestParams);
    }

    public final AdResponseHandler createAdItem(ExpressResponse expressResponse) {
        // adType 4 or 5 gives a BaiduFeedAd, 6 gives a BaiduExpressAd, and any other type gives
        // null.
        switch (this.adType) {
            case 4:
            case 5:
                return new BaiduFeedAd(expressResponse);
            case 6:
                return new BaiduExpressAd(expressResponse);
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        Context currentActivity = AdContext.AppSettingsHolder.ContextProvider.getContext();
        // Only a null context is checked here.
        if (currentActivity == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            BaiduNativeManager baiduNativeManager = new BaiduNativeManager(currentActivity, this.requestConfig.placement);
            String string = this.requestConfig.extras.getString("app_id");
            // The app id is set only when the extras carry a non-empty one.
            if (StringUtils.isNotEmpty(string)) {
                baiduNativeManager.setAppSid(string);
            }
            // Policy 2 is used when the extras ask for a confirm dialog, and 3 otherwise.
            RequestParameters.Builder downloadAppConfirmPolicy = new RequestParameters.Builder().downloadAppConfirmPolicy(this.requestConfig.extras.isConfirmDialog() ? 2 : 3);
            // A failing bid floor is ignored and the request still goes out.
            try {
                downloadAppConfirmPolicy.setBidFloor(this.requestConfig.extras.getBidFloor());
            } catch (Throwable th) {
            }
            baiduNativeManager.loadExpressAd(downloadAppConfirmPolicy.build(), this);
        } catch (Throwable th2) {
            // Any setup failure is reported with 992002, which also detaches the loader.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "load error", th2, "-5040_"));
        }
    }

    public void onNativeLoad(List<ExpressResponse> list) {
        ExpressResponse expressResponse;
        AdUnit adUnit = null;
        // Only the first response is used. A null or empty list, or a null first entry, reports
        // 992008.
        if (list != null && !list.isEmpty() && (expressResponse = list.get(0)) != null) {
            try {
                // A failure while wrapping the response is swallowed and also ends in the 992008
                // error.
                adUnit = new AdUnit(this, createAdItem(expressResponse));
            } catch (Throwable th) {
            }
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    public void onNativeFail(int code, String msg, ExpressResponse expressResponse) {
        // Records the failure for frequency control as event type 4, before the error detaches the
        // loader.
        AdFrequencyControl.reportEvent(this.requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    public void onNoAd(int code, String msg) {
        onNoAd(code, msg, null);
    }

    public void onLpClosed() {
    }

    public void onNativeFail(int code, String msg) {
        onNativeFail(code, msg, null);
    }

    public void onVideoDownloadSuccess() {
    }

    public void onVideoDownloadFailed() {
    }

    public void onNoAd(int code, String msg, ExpressResponse expressResponse) {
        // The response argument is dropped, so no-ad and failure share one path.
        onNativeFail(code, msg, null);
    }
}
