/*
 * Loads a JuTui splash ad for the request pipeline. load2 checks that the SDK is initialised and
 * builds a slot from the placement, ad type 5, the timeout, an optional size and an optional shake
 * setting. It then creates the SDK ad with a listener bound to this loader and starts loading,
 * storing splashAd first so createAd can read it. SplashCallback turns the SDK result into either
 * an added unit or an error. Both paths clear the callback's loader reference, so only the first
 * outcome is used.
 */
package com.zj.zjsdkplug.internal.splash5;

import com.zj.ads.core.JuTuiAdSdk;
import com.zj.ads.core.JuTuiAdSlot;
import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.ads.core.splash.JuTuiSplashAd;
import com.zj.ads.core.splash.JuTuiSplashListener;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 据推开屏加载类
 */
public class JuTuiSplashLoader extends AbstractAdLoader {
    public static final String ERROR_TAG = "-0340";
    public JuTuiSplashAd splashAd;

    public JuTuiSplashLoader(AdRequestHandler pipeline, AdStrategy scene, AdRequestParams requestConfig) {
        super(pipeline, scene, requestConfig);
    }

    @Override
    public void load2() {
        // If the SDK is not yet initialised, 992006 is reported and no request is sent.
        if (!JuTuiAdSdk.isInitComplete()) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            JuTuiAdSlot.Builder builder = new JuTuiAdSlot.Builder()
                    .setSlotId(requestConfig.placement).setAdType(5)
                    .setFetchTime(requestConfig.getTimeoutMs());

            // tracker.pageIndex is used as the width in dp and tracker.pageSize as the height. For
            // example, 360 becomes dp2px(context, 360); zero or negative values leave that
            // dimension unset.
            if (tracker.pageIndex > 0) {
                builder.setWidth(DisplayUtils.dp2px(AdContext.AppSettingsHolder.ContextProvider.getContext(), tracker.pageIndex));
            }
            if (tracker.pageSize > 0) {
                builder.setHeight(DisplayUtils.dp2px(AdContext.AppSettingsHolder.ContextProvider.getContext(), tracker.pageSize));
            }

            // A value of 0 turns shaking off; any other value leaves the builder's setting
            // untouched.
            if (requestConfig.extras.getInt("shakable") == 0) {
                builder.setShakeAble(false);
            }

            splashAd = new JuTuiSplashAd(AdContext.AppSettingsHolder.ContextProvider.getContext(), builder.build(), new JuTuiSplashAdWrapper.SplashEventListener(this));
            splashAd.loadAd();
        } catch (Throwable e) {
            // Failures while building or starting the load are reported as 992002 with a formatted
            // message.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "JuTuiSplashAd.load error", e, ERROR_TAG + "_"));
        }

    }

    @Override
    public void detach() {
        // Drops the handler and ad references without destroying the ad; a wrapper that was
        // already created keeps its own reference.
        requestHandler = null;
        splashAd = null;
    }

    public static abstract class SplashCallback implements JuTuiSplashListener {
        public JuTuiSplashLoader loader;

        public SplashCallback(JuTuiSplashLoader loader) {
            this.loader = loader;
        }

        public abstract void onAdCreated(AdResponseHandler adData);

        @Override
        public final void onAdLoaded(IJuTuiBiddingAdData data) {
            // A null loader means a result was already delivered, so the callback is ignored.
            if (loader != null) {
                AdUnit unit = null;
                try {
                    // If creating the wrapper or unit throws, no unit is added and 992008 is
                    // reported instead.
                    unit = new AdUnit(loader, createAd(loader.splashAd, data));
                } catch (Throwable e) {
                }
                if (unit != null) {
                    loader.addItem(unit);
                } else {
                    loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                // Cleared so that repeated or late SDK callbacks change nothing.
                loader = null;
            }
        }

        public final AdResponseHandler createAd(JuTuiSplashAd splashAd, IJuTuiBiddingAdData data) {
            JuTuiSplashAdWrapper adData = null;
            // Only adType 0 produces a wrapper, and onAdCreated binds the listener to it. Any
            // other type returns null.
            switch (loader.adType) {
                case 0:
                    adData = new JuTuiSplashAdWrapper(splashAd, data);
                    onAdCreated(adData);
                    break;
            }
            return adData;
        }

        @Override
        public final void onNoAd(AdError adError) {
            if (loader != null) {
                int code = adError.getCode();
                String msg = adError.getMessage();
                // The no-ad result is recorded in frequency control as event type 4 before being
                // reported with the SDK's code and message.
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, code, msg);
                loader.reportError(code, msg);
                loader = null;
            }
        }
    }
}
