package com.zj.zjsdkplug.internal.sdmsplash;

import android.content.Context;

import com.smartdigimkt.sdk.api.AdError;
import com.smartdigimkt.sdk.api.format.SDMSplashAd;
import com.smartdigimkt.sdk.api.format.SDMSplashListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Loads one SDM splash ad per request (network 27 with personalized ads off); the wrapper takes
 * over the ad's listener once loaded, so this loader hears only the load result.
 */
public class SdmSplashLoader extends AbstractAdLoader implements SDMSplashListener {
    public static final String TAG = "-0273";

    public SDMSplashAd splashAd;

    public SdmSplashLoader(AdRequestHandler requestHandler, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(requestHandler, adStrategy, adRequestParams);
    }

    @Override
    public void load2() {
        // Loading needs only the application context; the container comes at show time.
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            splashAd = new SDMSplashAd(context, requestConfig.placement);
            splashAd.setListener(this);
            splashAd.load();
        } catch (Throwable t) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "load error", t, TAG + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        splashAd = null;
    }

    @Override
    public void onAdLoaded() {
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, adType == 0 ? new SdmSplashAd(splashAd) : null);
        } catch (Throwable ignore) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onAdLoadFail(AdError error) {
        int code;
        try {
            code = Integer.parseInt(error.getCode());
        } catch (Throwable t) {
            code = 270000;
        }
        AdFrequencyControl.reportEvent(requestConfig, 4, code, error.getMessage());
        reportError(code, error.getMessage());
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdShowFail(AdError error) {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose() {
    }
}
