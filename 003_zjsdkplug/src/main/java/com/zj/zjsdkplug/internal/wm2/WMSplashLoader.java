/*
 * Loads a WM splash ad for one placement and hands it to the request pipeline through a listener
 * that also outlives the load. load2 builds the slot with an optional pixel size and creates the
 * listener for the current adType. It stores the new SDK ad in splashAd before load is called.
 * SplashLoadListener reads that field when the ad arrives, wraps it, adds it with addItem, and
 * then drops its loader reference. A failure reports through the loader, and each outcome is
 * reported at most once.
 */
package com.zj.zjsdkplug.internal.wm2;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdSplashad;
import com.zj.zk.common.Ilistener.XAdSplashListener;
import com.zj.zk.common.bean.WMAdSlot;

import java.lang.reflect.Constructor;

public class WMSplashLoader extends AbstractAdLoader {
    public static final String adCode = "-0290";
    public WMAdSplashad splashAd;

    public WMSplashLoader(AdRequestHandler parent, AdStrategy strategy, AdRequestParams params) {
        super(parent, strategy, params);
    }

    @Override
    public void load2() {
        try {
            WMAdSlot.Builder builder = new WMAdSlot.Builder()
                    .setSlotId(this.requestConfig.placement);
            // Size is set only when pageIndex is positive. pageIndex is converted from dp as the
            // first size argument and pageSize as the second. With pageIndex 0 the slot keeps the
            // SDK's default size.
            if (tracker.pageIndex > 0) {
                AdContext adContext = AdContext.AppSettingsHolder.instance;
                builder.setAdSize(
                        DisplayUtils.dp2px(adContext.getContext(),
                                            tracker.pageIndex),
                        DisplayUtils.dp2px(adContext.getContext(),
                                            tracker.pageSize));
            }
            WMAdSlot adSlot = builder.builder();
            final SplashLoadListener listener = createListener();
            try {
                // splashAd is assigned before load so that onAdRequest can read loader.splashAd
                // when the SDK calls back.
                splashAd = new WMAdSplashad();
                splashAd.load(adSlot, listener);
            } catch (Throwable tr) {
                // Fall back to the constructor that takes the slot and listener
                Class<?> clazz = WMAdSplashad.class;
                // If the no-arg construction or load throws, the ad is built through the
                // constructor that takes the slot and listener, looked up by reflection.
                Constructor<?> con = clazz.getConstructor(WMAdSlot.class, XAdSplashListener.class);
                splashAd = (WMAdSplashad)con.newInstance(adSlot, listener);
            }
        } catch (Throwable tr) {
            // Failures in slot building, in the reflective fallback, or in the listener factory
            // all end here as a load error.
            String msg = ErrorFormatter.formatError(adCode, "WMAdSplashAd error", tr, adCode + "_");
            reportError(ErrorCodes.errorCode992002, msg);
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        // Only the references are dropped. A listener already handed to the SDK keeps its own
        // loader field.
        splashAd = null;
    }

    public final SplashLoadListener createListener() {
        // Only adType 0 gets a listener. Any other value yields null.
        return this.adType == 0 ? new WMSplashAdImpl.SplashAdListener2(this) : null;
    }

    public static abstract class SplashLoadListener implements XAdSplashListener {
        public WMSplashLoader loader;

        public SplashLoadListener(WMSplashLoader parent) {
            super();
            loader = parent;
        }

        public abstract void attach(AdResponseHandler adImpl);

        /**
         * Runs once per listener. Setting loader to null afterwards blocks a second add, and also
         * makes the subclass treat later no-ad callbacks as ad errors.
         */
        public final void onAdRequest() {
            if (loader != null) {
                AdUnit unit = null;
                try {
                    AdResponseHandler adItem = createAd(loader.splashAd);
                    // If wrapping or unit construction throws, unit stays null and the
                    // channel-empty error is reported.
                    unit = new AdUnit(loader, adItem);
                } catch (Throwable tr) {
                }
                if (unit != null) {
                    loader.addItem(unit);
                } else {
                    loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                loader = null;
            }
        }

        public void onNoAd(String error) {
            if (loader != null) {
                // The failure is recorded for frequency control as event type 4, then reported as
                // the no-fill error. Clearing loader keeps it from being reported twice.
                AdFrequencyControl.reportEvent(loader.requestConfig,
                                               4,
                                               ErrorCodes.errorCode992001, error);
                loader.reportError(ErrorCodes.errorCode992001, error);
                loader = null;
            }
        }

        public final AdResponseHandler createAd(WMAdSplashad splashAd) {
            WMSplashAdImpl adItem = null;
            // attach is called only when a wrapper was built. For any adType other than 0, the
            // result is null and the subclass gets no ad.
            if (loader.adType == 0) {
                adItem = new WMSplashAdImpl(splashAd);
                attach(adItem);
            }
            return adItem;
        }
    }
}
