package com.zj.zjsdkplug.internal.sdkinterstitial;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Loads one TopOn interstitial per request (network 27 with personalized ads on) and hands it to
 * the pipeline: as a rewarded ad for a rewarded placement (type 1), as an interstitial for an
 * interstitial or full-screen placement (types 2 and 3). The wrapper takes over the ad's
 * listener, so this loader hears only the load result.
 */
public class SdkInterstitialLoader extends AbstractAdLoader implements ATInterstitialListener {
    public static final String TAG = "-2270";

    public ATInterstitial interstitial;

    public SdkInterstitialLoader(AdRequestHandler requestHandler, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(requestHandler, adStrategy, adRequestParams);
    }

    @Override
    public void load2() {
        Context c = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (c == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            ATAdxSetting.getInstance().openAdxNetworkMode(requestConfig.placement);
            interstitial = new ATInterstitial(c, requestConfig.placement);
            interstitial.setAdListener(this);
            interstitial.load();
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadAd error", th, TAG + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        interstitial = null;
    }

    public final AdResponseHandler createAdapter() {
        switch (adType) {
            case 1:
                return new TopOnInterstitialRewarded(interstitial);
            case 2:
            case 3:
                return new TopOnInterstitialAd(interstitial);
            default:
                return null;
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        AdUnit unit = null;
        try {
            unit = new AdUnit(this, createAdapter());
        } catch (Throwable ignore) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        int code;
        try {
            code = Integer.parseInt(adError.getCode());
        } catch (Throwable e) {
            code = 270000;
        }
        AdFrequencyControl.reportEvent(requestConfig, 4, code, adError.getDesc());
        reportError(code, adError.getPlatformMSG());
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo adInfo) {
    }
}
