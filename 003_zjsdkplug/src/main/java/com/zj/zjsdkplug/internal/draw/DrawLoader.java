/*
 * Requests draw ads from the ad SDK's load manager and turns each returned ad into an ad unit for
 * the loader base. load2 builds the request from the placement config and user id, clamps the ad
 * count, and registers this loader as the listener. The SDK then calls onDrawAdLoad with the ads
 * or onLoadError. Each failure path ends in reportError, and a result with no usable ads is
 * reported as an empty response.
 */
package com.zj.zjsdkplug.internal.draw;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspDrawAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspDrawAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.dsp.DspRequestFactory;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class DrawLoader extends AbstractAdLoader implements DspLoadManager.DrawAdListener {

    public static final String platformCode = "-6100";

    public DrawLoader(AdRequestHandler handler, AdStrategy config, AdRequestParams tracker) {
        super(handler, config, tracker);
    }

    @Override
    public void load2() {
        try {
            DspLoadManager manager = Dsp.getLoadManager();
            // A null manager means the SDK is not initialised yet, so loading stops before any
            // request is built.
            if (manager == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            DspDrawAdRequest request = DspRequestFactory.createRequest(
                    requestConfig, tracker.userId, DspDrawAdRequest.class);

            // 设置请求的广告数量  取值范围1-5
            int adNum = Math.min(Math.max(1, tracker.sortOrder), 5);
            request.setAdNum(adNum);
            manager.loadDrawAd(request, this);
        } catch (Throwable e) {
            // Any exception from building or sending the request is formatted with the platform
            // tag and reported as a load error.
            String msg = ErrorFormatter.formatError(platformCode,
                    "loadDrawAd error", e, platformCode + "_");
            reportError(ErrorCodes.errorCode992002, msg);
        }
    }

    @Override
    public void onDrawAdLoad(@NonNull List<DspDrawAd> list) {
        if (list.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }

        ArrayList<AdUnit> units = new ArrayList<>();
        for (DspDrawAd ad : list) {
            // Null entries and ads whose unit construction throws are skipped silently. An error
            // is reported only if no ad survives.
            if (ad == null) {
                continue;
            }
            AdUnit unit = null;
            try {
                unit = new AdUnit(this, wrapAd(ad));
            } catch (Throwable ignore) {
            }
            if (unit != null) {
                units.add(unit);
            }
        }
        if (units.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            addItems(units);
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        // The SDK error is counted by frequency control as event type 4, and then its code and
        // message are passed on unchanged.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    public final AdResponseHandler wrapAd(DspDrawAd drawAd) {
        // Only ad type 6 gets a wrapper. Any other type yields null.
        switch (this.adType) {
            case 6:
                return new DrawAdWrapper(drawAd);
        }
        return null;
    }
}
