/*
 * Requests a qumeng rewarded video for a placement and feeds the result into the shared loader
 * pipeline. load2 builds an AdRequestParam with this object as the load listener and sends it
 * through invokeADV. The SDK answers with onADLoaded or onAdFailed. A loaded object is wrapped by
 * wrapAd according to adType and queued with addItem, and every failure goes through reportError.
 */
package com.zj.zjsdkplug.internal.qumeng;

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

public class RewardVideoLoader extends AbstractAdLoader implements AdRequestParam.ADLoadListener {

    public static final String CODE_PREFIX = "-1240";

    public RewardVideoLoader(AdRequestHandler pipeline, AdStrategy adStrategy, AdRequestParams data) {
        super(pipeline, adStrategy, data);
    }

    // 按广告类型选择包装类
    private AdResponseHandler wrapAd(IMultiAdObject data) {
        // adType 1 selects RewardVideoAdAlt, and 2 or 3 selects RewardVideoAd2. Any other value
        // returns null, which onADLoaded still passes to the AdUnit constructor.
        if(adType == 1) {
            return new RewardVideoAdAlt(data);
        } else if(adType == 2 || adType == 3) {
            return new RewardVideoAd2(data);
        }
        return null;
    }

    @Override
    public void load2() {
        try {
            IMultiAdRequest requestObj = AiClkAdManager.getInstance().createAdRequest();
            // A null request object is reported as 992006, and no request is sent.
            if(requestObj == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(requestConfig.placement)
                .adType(4)
                .adLoadListener(this)
                .build();
            requestObj.invokeADV(requestParam);
        } catch (Throwable e) {
            // Exceptions while creating or sending the request are formatted with CODE_PREFIX and
            // reported as 992002.
            String errInfo = ErrorFormatter.formatError(CODE_PREFIX, "invokeADV error", e, CODE_PREFIX + "_");
            reportError(ErrorCodes.errorCode992002, errInfo);
        }
    }

    @Override
    public void onADLoaded(IMultiAdObject object) {
        // An exception while wrapping is swallowed and reported as the 992008 empty result
        // instead.
        AdUnit adUnit = null;
        try {
            AdResponseHandler response = wrapAd(object);
            adUnit = new AdUnit(this, response);
        } catch (Throwable e) {
        }
        if(adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdFailed(String msg) {
        // SDK failures arrive with only a message, so the fixed code 70000 is used for both the
        // frequency control record and the error report.
        AdFrequencyControl.reportEvent(requestConfig, 4, 70000, msg);
        reportError(70000, msg);
    }
}
