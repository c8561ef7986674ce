/*
 * Requests one Kuaishou interstitial ad for the configured placement and turns it into an AdUnit.
 * load2 checks the SDK load manager, parses the placement as a long and starts the request with
 * this loader as listener. Each failing step reports an error and returns. The SDK then calls
 * onInterstitialAdLoad or onError. Only the first ad of a non-empty list is used, wrapped by
 * createAdWrapper according to adType and added with addItem.
 */
package com.zj.zjsdkplug.internal.ksinterstitial;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class KsInterstitialLoader extends AbstractAdLoader implements KsLoadManager.InterstitialAdListener {
    public static final String ERROR_CODE = "-2010";

    public KsInterstitialLoader(AdRequestHandler requestHandler, AdStrategy requestHelper, AdRequestParams requestConfig) {
        super(requestHandler, requestHelper, requestConfig);
    }

    @Override
    public void load2() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            // A null load manager ends the request with errorCode992006 before the placement is
            // read.
            reportError(ErrorCodes.errorCode992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }
        long placementId;
        try {
            // The placement must parse as a long, for example "123". A value such as "abc" ends
            // the request with errorCode992007.
            placementId = Long.parseLong(requestConfig.placement);
        } catch (NumberFormatException e) {
            reportError(ErrorCodes.errorCode992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
            return;
        }
        try {
            // The orientation extra defaults to 1 when the request config does not carry it.
            loadManager.loadInterstitialAd(new KsScene.Builder(placementId)
                    .screenOrientation(requestConfig.extras.getInt("orientation", 1))
                    .build(), this);
        } catch (Throwable t) {
            // A throw from the SDK call is formatted with this class's code and reported as
            // errorCode992002.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "loadInterstitialAd error", t, "-2010_"));
        }
    }

    @Override
    public void onError(int code, String msg) {
        // SDK errors are recorded through AdFrequencyControl, with 4 as the event argument, before
        // being passed on unchanged.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onRequestResult(int adNumber) {
        // unused
    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        if (list != null && !list.isEmpty()) {
            // Any further ads in the list are ignored.
            KsInterstitialAd ad = list.get(0);
            if (ad != null) {
                AdUnit unit = null;
                try {
                    // If the wrapper or AdUnit constructor throws, unit stays null and the code
                    // falls through to the empty-result error.
                    unit = new AdUnit(KsInterstitialLoader.this, createAdWrapper(ad));
                } catch (Throwable ignored) {
                }
                if (unit != null) {
                    addItem(unit);
                    return;
                }
            }
        }
        // Reached for a null or empty list, a null first ad, or a failed AdUnit construction.
        reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
    }

    /**
     * An adType of 1 gives the V2 wrapper, 2 and 3 give the plain wrapper, and any other value
     * returns null.
     */
    public final AdResponseHandler createAdWrapper(KsInterstitialAd ad) {
        switch (adType) {
            case 1:
                return new KsInterstitialAdWrapperV2(ad);
            case 2:
            case 3:
                return new KsInterstitialAdWrapper(ad);
            default:
                return null;
        }
    }
}
