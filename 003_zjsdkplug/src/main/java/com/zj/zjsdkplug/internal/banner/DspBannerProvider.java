/*
 * Requests a banner through the Dsp load manager and turns the response into an ad unit. load2
 * builds a DspBannerAdRequest from requestConfig and tracker.userId and passes this provider as
 * the listener. The SDK answers through onBannerAdLoad or onLoadError. A loaded entity is wrapped
 * by createAdWrapper and handed to addItem, and every failure path ends in reportError.
 */
package com.zj.zjsdkplug.internal.banner;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspBannerAdRequest;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.dsp.DspRequestFactory;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class DspBannerProvider extends AbstractAdLoader implements DspLoadManager.BannerAdListener {
    public static final String adCode = "-4100";

    public DspBannerProvider(AdRequestHandler requestHandler, AdStrategy adStrategy, AdRequestParams requestParams) {
        super(requestHandler, adStrategy, requestParams);
    }

    public final AdResponseHandler createAdWrapper(DspBannerAd entity) {
        AdResponseHandler adWrapper = null;
        // Only adType 4 or 5 gets a DspBannerAdWrapper; any other adType returns null.
        switch (adType) {
            case 4:
            case 5: {
                adWrapper = new DspBannerAdWrapper(entity);
                break;
            }
        }
        return adWrapper;
    }

    @Override
    public void load2() {
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // With no load manager, error 992006 is reported and no request is sent.
            if (loadManager == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            loadManager.loadBannerAd(DspRequestFactory.createRequest(requestConfig, tracker.userId,
                    DspBannerAdRequest.class), this);
        } catch (Throwable e) {
            // Any exception while building or sending the request becomes error 992002, with a
            // message formatted from adCode and the exception.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(adCode, "loadBannerAd error", e, adCode + "_"));
        }

    }

    @Override
    public void onBannerAdLoad(@NonNull List<DspBannerAd> list) {
        if (list.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        // Only the first entity is used. An empty list, a null first entry and an exception while
        // building the unit all end in error 992008.
        DspBannerAd entity = list.get(0);
        AdUnit adUnit = null;
        try {
            if (entity != null) {
                adUnit = new AdUnit(this, createAdWrapper(entity));
            }
        } catch (Throwable e) {
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onLoadError(int errorCode, String msg) {
        // The failure is first recorded with AdFrequencyControl under event type 4 and then
        // reported with the SDK's own code and message.
        AdFrequencyControl.reportEvent(requestConfig, 4, errorCode, msg);
        reportError(errorCode, msg);
    }
}
