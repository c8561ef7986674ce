/*
 * Requests splash ads from the ad SDK and turns a loaded ad into an AdUnit for the shared loader
 * pipeline. load2 checks the load manager, parses the placement as a numeric position id,
 * optionally disables shake interaction and starts loadSplashScreenAd with this object as
 * listener. The SDK answers through onSplashScreenAdLoad or onError.
 */
package com.zj.zjsdkplug.internal.splash10;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class KsSplashAdLoader extends AbstractAdLoader implements KsLoadManager.SplashScreenAdListener {
    public static final String ERROR_CODE = "-0010";

    public KsSplashAdLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(adRequestHandler, adStrategy, adRequestParams);
    }

    @Override
    public void onError(int error, String msg) {
        // Failures are recorded for frequency control with event code 4 before going to the shared
        // error reporting.
        AdFrequencyControl.reportEvent(requestConfig, 4, error, msg);
        reportError(error, msg);
    }

    @Override
    public void onRequestResult(int adNumber) {
    }

    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
        AdUnit adUnit = null;
        AdResponseHandler adResponseHandler = null;
        try {
            // A null ad is not rejected here; it is passed to createAd as is. Any throw while
            // wrapping leads to the empty-response error below.
            adResponseHandler = createAd(ksSplashScreenAd);
            adUnit = new AdUnit(KsSplashAdLoader.this, adResponseHandler);
        } catch (Throwable ignored) {
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }

    public final AdResponseHandler createAd(KsSplashScreenAd ksSplashScreenAd) {
        switch (adType) {
            // Only ad type 0 is supported; any other type yields null.
            case 0:
                return new KsSplashAd(ksSplashScreenAd);
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        KsLoadManager mgr = KsAdSDK.getLoadManager();
        if (mgr == null) {
            reportError(ErrorCodes.errorCode992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }
        long posId = 0;
        try {
            // The placement must parse as a decimal long: "12345" works, while an empty or
            // non-numeric value stops the load with a configuration error.
            posId = Long.parseLong(requestConfig.placement);
        } catch (NumberFormatException ex) {
            reportError(ErrorCodes.errorCode992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
            return;
        }
        try {
            KsScene.Builder sceneBuilder = new KsScene.Builder(posId);
            // Shake is disabled when either extras flag equals 1.
            if (requestConfig.extras.getInt("shake_status") == 1 ||
                    requestConfig.extras.getInt("shakable") == 1) {
                try {
                    // older SDK versions do not ship SplashAdExtraData
                    Class.forName("com.kwad.sdk.api.model.SplashAdExtraData");
                    SplashAdExtraData extraData = new SplashAdExtraData();
                    extraData.setDisableShakeStatus(true);
                    sceneBuilder.setSplashExtraData(extraData);
                } catch (Throwable ex) {
                    Logger.errorWithStack(ERROR_CODE, "set shakeable error", ex);
                }
            }
            mgr.loadSplashScreenAd(sceneBuilder.build(), this);
        } catch (Throwable ex) {
            // Covers only synchronous failures of scene building or the load call; later SDK
            // errors come through onError.
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(ERROR_CODE, "loadSplashScreenAd error", ex, ERROR_CODE + "_"));
        }
    }
}
