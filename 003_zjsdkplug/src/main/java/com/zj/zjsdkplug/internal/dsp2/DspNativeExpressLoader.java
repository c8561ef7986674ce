/*
 * Requests native express ads from the DSP load manager and turns the returned ads into AdUnit
 * entries passed to addItems. load2 builds a request from requestConfig and the user id in
 * tracker, then registers this loader as the listener, so results come back through
 * onNativeExpressAdLoad or onLoadError. If the request cannot start because there is no load
 * manager or an exception is thrown, reportError is called with 992006 or 992002.
 */
package com.zj.zjsdkplug.internal.dsp2;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspNativeExpressAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.dsp.DspRequestFactory;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * DSP 模板渲染广告加载器，仅在 type==4/5 时创建包装器
 *
 * <p>失败码 -5100。
 */
public class DspNativeExpressLoader extends AbstractAdLoader implements DspLoadManager.NativeExpressAdListener {

    public static final String CODE = "-5100";

    public DspNativeExpressLoader(AdRequestHandler pipeline, AdStrategy adStrategy, AdRequestParams tracker) {
        super(pipeline, adStrategy, tracker);
    }

    @Override
    public void load2() {
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // A null manager is reported as 992006, meaning the channel has not finished
            // initialising, and no request is sent.
            if (loadManager == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            AdRequestParams adsParam = tracker;
            DspNativeExpressAdRequest request = DspRequestFactory.createRequest(
                    requestConfig,
                    adsParam.userId,
                    DspNativeExpressAdRequest.class
            );
            // sortOrder is used as the ad count and clamped to 1..5. For example, 0 or −2 becomes
            // 1, 3 stays 3, and 8 becomes 5.
            int adNum = adsParam.sortOrder;
            if (adNum <= 0) adNum = 1;
            request.setAdNum(Math.min(adNum, 5));
            loadManager.loadNativeExpressAd(request, this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(CODE, "loadNativeExpressAd error", e, CODE + "_"));
        }
    }

    public final AdResponseHandler createWrapper(DspNativeExpressAd adItem) {
        // Only adType 4 or 5 gets a wrapper; every other type returns null.
        return (adType == 4 || adType == 5) ? new DspNativeExpressAdWrapper(adItem) : null;
    }

    @Override
    public void onLoadError(int code, String message) {
        // Load errors are first sent to frequency control with event type 4, then passed to
        // reportError with the SDK's own code and message.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(@NonNull List<DspNativeExpressAd> list) {
        // An empty list counts as an empty channel response, 992008.
        if (list.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }

        // Each ad is wrapped; null entries and ads whose wrapper or AdUnit throws are dropped,
        // and if none remain it is reported as an empty response (992008).
        List<AdUnit> units = new ArrayList<>();
        for (DspNativeExpressAd item : list) {
            if (item == null) {
                continue;
            }
            try {
                units.add(new AdUnit(this, createWrapper(item)));
            } catch (Throwable t) {
                // ignore
            }
        }
        if (!units.isEmpty()) {
            addItems(units);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

}
