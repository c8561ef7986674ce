/*
 * Requests a splash ad for the configured placement from the ad network SDK and turns the
 * asynchronous outcome into either a queued AdUnit or an error report. load2 starts the request
 * with this object as its listener. onADLoaded wraps the returned object in SplashAd2 and adds it,
 * while onAdFailed and each failed setup step end in reportError.
 */
package com.zj.zjsdkplug.internal.splash9;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashAdLoader extends AbstractAdLoader implements AdRequestParam.ADLoadListener {// 开屏
    public static final String TAG = "-0240";

    public SplashAdLoader(AdRequestHandler requestHandler,
                          AdStrategy adStrategy,
                          AdRequestParams requestConfig) {
        super(requestHandler, adStrategy, requestConfig);
    }

    @Override
    public void onAdFailed(String errorMsg) {
        // Every SDK failure gets the fixed code 70000, whatever the message.
        int errorCode = 70000;
        // Recorded with frequency control before the error is passed up.
        AdFrequencyControl.reportEvent(requestConfig, 4, errorCode, errorMsg);
        reportError(errorCode, errorMsg);
    }

    @Override
    public void load2() {
        try {
            IMultiAdRequest multiAdRequest = AiClkAdManager.getInstance().createAdRequest();
            // A null request is reported as 992006, because the SDK has not finished initialising.
            if (multiAdRequest == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            // The slot id comes from the request config, and the listener is this loader, so
            // results arrive in onADLoaded or onAdFailed.
            AdRequestParam param = new AdRequestParam.Builder()
                    .adslotID(requestConfig.placement)
                    .adType(6)
                    .adLoadListener(this)
                    .build();

            // Asynchronous; load2 returns before any result arrives.
            multiAdRequest.invokeADV(param);
        } catch (Throwable e) {
            // Any exception during setup is formatted with the tag and reported as 992002.
            String msg = ErrorFormatter.formatError(TAG, "invokeADV error", e, TAG + "_");
            reportError(ErrorCodes.errorCode992002, msg);
        }

    }

    @Override
    public void onADLoaded(IMultiAdObject adObject) {

        AdUnit adUnit = null;
        try {
            AdResponseHandler splashAd = createSplashAd(adObject);
            adUnit = new AdUnit(this, splashAd);
        } catch (Throwable ignored) {
        }
        // Error 992008 is reported only when creating the wrapper or the AdUnit throws.
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    private AdResponseHandler createSplashAd(IMultiAdObject adObject) {
        AdResponseHandler splashAd = null;
        // Only adType 0 produces a SplashAd2; for any other value this returns null, which is
        // still passed to AdUnit.
        if (adType == 0) {
            splashAd = new SplashAd2(adObject);
        }
        return splashAd;
    }

}
