/*
 * Loads one splash ad through the Fission SDK in two steps. onLoad keeps the first returned
 * IFissionSplash in splashAd, and only onMaterialCached wraps it in SplashAd2 and publishes it as
 * an AdUnit. load2 builds a slot of type 2 for a single ad from the placement and an optional
 * request id. Load errors and material-cache failures are both recorded with frequency control and
 * passed to reportError. detach drops the request handler and the held ad.
 */
package com.zj.zjsdkplug.internal.splash7;

import android.content.Context;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionSplash;

import java.util.List;

/**
 * 开屏 Loader
 */
public class SplashLoader extends AbstractAdLoader implements IFissionLoadManager.AsyncSplashLoadListener {
    public static final String CODE_TAG = "-0330";
    public IFissionSplash splashAd;

    public SplashLoader(AdRequestHandler acquirer, AdStrategy config, AdRequestParams tracker) {
        super(acquirer, config, tracker);
    }

    @Override
    public void load2() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            // Without a context, no request is made and 992012 is reported.
            reportError(ErrorCodes.errorCode992012, "Context 为空");
        } else {
            try {
                FissionSlot.Builder builder = new FissionSlot.Builder()
                        .setContext(context)
                        .setSlotType(2)
                        .setSlotId(requestConfig.placement)
                        .setCount(1);
                // A non-empty request id from the ad params is forwarded to the SDK slot.
                AdRequestInfo.AdParams adParams = getAdParams();
                if (adParams != null && StringUtils.isNotEmpty(adParams.requestId)) {
                    builder.setRequestId(adParams.requestId);
                }
                // Any exception while building or starting the request is reported as 992002 with
                // a formatted message.
                FissionSdk.getLoadManager().loadSplash(builder.build(), this);
            } catch (Throwable e) {
                reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(CODE_TAG, "loadSplash error", e, CODE_TAG + "_"));
            }
        }
    }

    @Override
    public void detach() {
        // Clears the handler and the ad held between onLoad and onMaterialCached.
        requestHandler = null;
        splashAd = null;
    }

    @Override
    public void onError(int code, String msg) {
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onLoad(List<IFissionSplash> list) {
        // Only the first ad is kept, and a null first element counts as an empty result, 992008.
        // No unit is published at this point.
        if (list != null && !list.isEmpty() && list.get(0) != null) {
            splashAd = list.get(0);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onMaterialCacheFailed(int code, String msg) {
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        // A caching failure is handled exactly like a load error.
        reportError(code, msg);
    }

    @Override
    public void onMaterialCached() {
        // This is where the ad becomes available, and it relies on onLoad having stored splashAd
        // first.
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, createAd());
        } catch (Throwable ignore) {
        }
        // A null unit means wrapping threw, and that is reported as an empty result, 992008.
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    private AdResponseHandler createAd() {
        // Only adType 0 produces a splash adapter; any other type yields null.
        if (adType == 0) {
            return new SplashAd2(splashAd);
        }
        return null;
    }
}
