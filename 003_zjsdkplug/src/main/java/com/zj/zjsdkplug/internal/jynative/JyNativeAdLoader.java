/*
 * Requests JY native express ads for one placement and turns the first returned ad into an AdUnit
 * for the base loader. load2 checks for a context, builds the request and registers this object as
 * the load listener. onNativeExpressAdLoad or onError then reports back through addItem or
 * reportError. createAdWrapper picks the wrapper class from adType.
 */
package com.zj.zjsdkplug.internal.jynative;

import android.content.Context;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyNativeExpress;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class JyNativeAdLoader extends AbstractAdLoader implements JyAdNative.NativeExpressAdLoadListener {

    public static final String logCode = "-5260";

    public JyNativeAdLoader(AdRequestHandler pipeline, AdStrategy filter, AdRequestParams requestConfig) {
        super(pipeline, filter, requestConfig);
    }

    @Override
    public void load2() {
        final Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The count is clamped to 1..3 from tracker.sortOrder, so 0 or a negative value gives
            // 1 and 7 gives 3; only the first returned ad is used in onNativeExpressAdLoad, and
            // mute is the inverse of tracker.isEnabled.
            int adCount = Math.min(Math.max(1, tracker.sortOrder), 3);
            JyAdNative adNative = AdSdk.getAdManager().createAdNative(context);
            adNative.loadNativeExpressAd(new AdCode.Builder()
                    .setCodeId(requestConfig.placement)
                    .setAdCount(adCount)
                    .setMute(!tracker.isEnabled)
                    .build(), this);
        } catch (Throwable th1) {
            // A throw while creating the native loader or building the request becomes
            // errorCode992002, with a message formatted from logCode and the throwable.
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(logCode, "loadNativeExpressAd error", th1, logCode + "_"));
        }
    }

    @Override
    public void onError(int code, String message) {
        // The SDK's failure is first recorded with AdFrequencyControl, then passed on with the
        // SDK's own code and message.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    @Override
    public void onNativeExpressAdLoad(List<JyNativeExpress> list) {
        AdUnit adUnit = null;
        // A null or empty list, a null first item or a throw while wrapping each leave adUnit
        // null, and all of them end as errorCode992008.
        if (list != null && !list.isEmpty()) {
            JyNativeExpress expressAd = list.get(0);
            if (expressAd != null) {
                try {
                    adUnit = new AdUnit(this, createAdWrapper(expressAd));
                } catch (Throwable unused) {
                }
            }
        }
        if (adUnit == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            addItem(adUnit);
        }
    }

    public final AdResponseHandler createAdWrapper(JyNativeExpress expressAd) {
        AdResponseHandler unitWrapper;
        // adType 4 or 5 gets a JyNativeAdRenderer, 6 gets a JyNativeAd, and any other value gets
        // null.
        switch (adType) {
            case 4:
            case 5:
                unitWrapper = new JyNativeAdRenderer(expressAd);
                break;
            case 6:
                unitWrapper = new JyNativeAd(expressAd);
                break;
            default:
                unitWrapper = null;
        }
        return unitWrapper;
    }
}
