/*
 * Requests one interstitial through AdSdk's ad native, using this loader as the load listener. A
 * loaded ad is wrapped in an AdUnit and passed to addItem, and failures are passed to reportError.
 * load2 needs an app Context from ContextProvider; without one it reports errorCode992012 and
 * sends no request. The wrapper class depends on adType: 1 gives JyInterstitialAdAlt, and 2 or 3
 * give JyInterstitialAd.
 */
package com.zj.zjsdkplug.internal.jy;

import android.content.Context;

import cn.jy.ad.sdk.AdSdk;
import cn.jy.ad.sdk.jyapi.JyInterstitial;
import cn.jy.ad.sdk.jycfg.AdCode;
import cn.jy.ad.sdk.jyinter.JyAdNative;

import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class JyInterstitialLoader extends AbstractAdLoader implements JyAdNative.InterstitialAdLoadListener {

    private static final String TAG = "-2260";

    public JyInterstitialLoader(
            AdRequestHandler storageNode,
            AdStrategy adStrategy,
            AdRequestParams requestConfig) {
        super(storageNode, adStrategy, requestConfig);
    }

    /**
     * Any adType other than 1, 2 or 3 falls through the switch and yields null.
     */
    private AdResponseHandler createWrapper(JyInterstitial ad) {
        switch (adType) {
            case 1: {
                return new JyInterstitialAdAlt(ad);
            }
            case 2:
            case 3: {
                return new JyInterstitialAd(ad);
            }
        }
        return null;
    }


    @Override
    public void load2() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
        } else {
            try {
                // The request uses the placement id, orientation 1 and mute on, and passes this
                // loader as the callback, so the result arrives in onInterstitialAdLoad or
                // onError; an exception thrown synchronously here is reported as 992002.
                AdSdk.getAdManager().createAdNative(context).loadInterstitialAd(
                        new AdCode.Builder()
                                .setCodeId(requestConfig.placement) //广告位id
                                .setOrientation(1)/*横竖屏*/
                                .setMute(true)

                                .build(),
                        this);
            } catch (Throwable e) {
                reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadInterstitialAd error", e, "-2260_"));
            }
        }
    }


    @Override
    public void onInterstitialAdLoad(JyInterstitial ad) {
        AdUnit wrapper = null;
        try {
            // Any throw while building the wrapper or the AdUnit leaves wrapper null, so it is
            // reported as 992008 rather than escaping into the SDK callback.
            wrapper = new AdUnit(this, createWrapper(ad));
        } catch (Throwable ignored) {
        }
        if (wrapper != null) {
            addItem(wrapper);
        } else {
            reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }

    @Override
    public void onError(int code, String msg) {
        // A frequency-control event of type 4 records the SDK code and message before the same
        // code and message are passed to reportError.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

}
