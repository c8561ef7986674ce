/*
 * Starts an interstitial request through WMAdInterstitial and hands the result to the request
 * pipeline. load2 builds the slot and a listener chosen by adType: 1 maps to the rewarded variant,
 * 2 and 3 to the interstitial one. On success, the listener's onAdRequest wraps loader.ad in the
 * matching adapter and adds it to the loader. On failure, onNoAd reports an error. Both paths then
 * clear the listener's loader field, so only the first outcome reaches the loader.
 */
package com.zj.zjsdkplug.internal.wm;

import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdInterstitial;
import com.zj.zk.common.Ilistener.XAdInterstitialListener;
import com.zj.zk.common.bean.WMAdSlot;

public class WmInterstitialLoader extends AbstractAdLoader {
    public static final String adCode = "-2290";
    public WMAdInterstitial ad;

    public WmInterstitialLoader(AdRequestHandler pipeline, AdStrategy config, AdRequestParams params) {
        super(pipeline, config, params);
    }

    @Override
    public void load2() {
        try {
            // The ad is stored in the field before load() is called, so onAdRequest, which reads
            // loader.ad, finds it even if the SDK calls back during load(). Sound is muted
            // whenever tracker.isEnabled is false.
            this.ad = new WMAdInterstitial(new WMAdSlot.Builder()
                    .setSlotId(requestConfig.placement)
                    .setMuted(!tracker.isEnabled)
                    .builder(), createListener());
            ad.load();
        } catch (Throwable e) {
            // Failures in construction or in load are reported as errorCode992002.
            super.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(adCode, "WMAdInterstitial error", e, "-2290_"));
        }
    }

    @Override
    public void detach() {
        // Drops the request handler and the SDK ad; the listener keeps its own loader field.
        this.requestHandler = null;
        this.ad = null;
    }

    public final InterstitialLoaderListener createListener() {
        InterstitialLoaderListener listener = null;
        // Any other adType gives a null listener.
        switch (adType) {
            case 1:
                listener = new WmInterstitialAdV2.WmInterstitialAdV2Listener(this);
                break;
            case 2:
            case 3:
                listener = new WmInterstitialAd.WmInterstitialAdListener(this);
                break;
            default:
                break;
        }
        return listener;
    }

    public abstract static class InterstitialLoaderListener implements XAdInterstitialListener {
        public WmInterstitialLoader loader;

        public InterstitialLoaderListener(WmInterstitialLoader loader) {
            this.loader = loader;
        }

        public abstract void onItemLoaded(AdResponseHandler item);


        public final AdResponseHandler createAdapter(WMAdInterstitial ad) {
            AdResponseHandler item = null;
            switch (loader.adType) {
                case 1:
                    item = new WmInterstitialAdV2(ad);
                    break;
                case 2:
                case 3:
                    item = new WmInterstitialAd(ad);
                    break;
                default:
                    // An unknown adType returns null before onItemLoaded, so no adapter is bound.
                    return null;
            }
            onItemLoaded(item);
            return item;
        }

        public final void onAdRequest() {
            if (loader != null) {
                AdUnit item = null;
                try {
                    // Any exception while building the adapter or the AdUnit leaves item null. It
                    // is then reported below as errorCode992008 instead of being thrown to the
                    // SDK.
                    item = new AdUnit(loader, createAdapter(loader.ad));
                } catch (Throwable e) {
                }
                if (item != null) {
                    loader.addItem(item);
                } else {
                    loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                // Dropping the loader makes later onAdRequest calls and base onNoAd calls do
                // nothing, and sends subclass onNoAd to the adapter's session.
                loader = null;
            }
        }

        public void onNoAd(String msg) {
            if (loader != null) {
                // The failure is recorded with frequency control as event 4 before the loader's
                // own error report.
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, ErrorCodes.errorCode992001, msg);
                loader.reportError(ErrorCodes.errorCode992001, msg);
                loader = null;
            }
        }
    }
}
