/*
 * Requests one ad from the Qumeng ad library for the configured placement and turns the result
 * into an ad unit for the shared ad pipeline. load2 builds the request and registers this loader
 * as its load listener. The library then calls back either onADLoaded or onAdFailed. On success
 * the returned object is wrapped according to the inherited adType and handed to addItem; every
 * failure path ends in reportError with an error code.
 */
package com.zj.zjsdkplug.internal.interaction;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class InteractionAdLoader extends AbstractAdLoader implements AdRequestParam.ADLoadListener {
    public static final String logTag = "-2240";

    public InteractionAdLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(adRequestHandler, adStrategy, adRequestParams);
    }

    /**
     * adType 1 selects the rewarded-style wrapper and 2 or 3 the interstitial wrapper; any other
     * value yields null, which is then passed to the AdUnit constructor.
     */
    private AdResponseHandler createAdWrapper(IMultiAdObject adObject) {
        int type = super.adType;
        if (type == 1) {
            return new InteractionAdWrapperAlt(adObject);
        }
        if (type == 2 || type == 3) {
            return new InteractionAdWrapper(adObject);
        }
        return null;
    }

    @Override
    public void load2() {
        try {
            // If the library has not finished initializing, no request object is available, and
            // the load fails with code 992006 instead of sending a request.
            IMultiAdRequest request = AiClkAdManager.getInstance().createAdRequest();
            if (request == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            } else {
                // The adType(2) given to the library is a fixed value, separate from super.adType,
                // which only chooses the wrapper class later.
                request.invokeADV(new AdRequestParam.Builder().adslotID(super.requestConfig.placement).adType(2).adLoadListener(this).build());
            }
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag, "invokeADV error", e, "-2240_"));
        }
    }

    @Override // com.qumeng.advlib.core.AdRequestParam.ADLoadListener
    public void onADLoaded(IMultiAdObject adObject) {
        AdUnit adUnit = null;
        try {
            // If wrapping or the AdUnit constructor throws, adUnit stays null and the failure is
            // reported as an empty channel result instead of being thrown back into the library
            // callback.
            adUnit = new AdUnit(this, createAdWrapper(adObject));
        } catch (Throwable e) {
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override // com.qumeng.advlib.core.AdRequestParam.ADLoadListener
    public void onAdFailed(String message) {
        // Failure is recorded with the frequency control, using event 4 and code 70000, before the
        // loader reports the same code and message.
        AdFrequencyControl.reportEvent(super.requestConfig, 4, 70000, message);
        reportError(70000, message);
    }
}
