/*
 * Starts a channel native ad request for one placement and turns the channel callback into a
 * response handler chosen by adType. load2 creates the channel object with a listener from
 * createListener. On a response, onNativePresent builds the matching handler, binds it to the
 * listener and adds it to this loader; on a no-ad, onNoAd reports the failure. Each listener drops
 * its loader reference after its first present or no-ad, so later load callbacks do nothing in the
 * base listener.
 */
package com.zj.zjsdkplug.internal.nativead3;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdNativePot;
import com.zj.zk.common.Ilistener.XAdNativePotListener;
import com.zj.zk.common.bean.WMAdSlot;
import com.zj.zk.common.nativepot.NativeWMResponse;

import java.lang.ref.SoftReference;

public class NativeAdLoader extends AbstractAdLoader {

    public static final String ERROR_PREFIX = "-7290";
    @Nullable
    public SoftReference<Activity> activityRef;
    public WMAdNativePot nativePot;

    /**
     * A fresh SoftReference wraps the caller's referent, so detach can clear it without touching
     * the caller's reference.
     */
    public NativeAdLoader(@Nullable SoftReference<Activity> activityRef, AdRequestHandler handler, AdStrategy strategy, AdRequestParams params) {
        super(handler, strategy, params);
        if (activityRef != null) {
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        try {
            // Only the placement id is set on the slot. A throw while building the slot or the
            // channel object is reported as a load error.
            final WMAdSlot adSlot = new WMAdSlot.Builder()
                    .setSlotId(requestConfig.placement).builder();
            nativePot = new WMAdNativePot(adSlot, createListener());
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_PREFIX, "WMAdNativePot error", e, "-7290_"));
        }
    }

    @Override
    public void detach() {
        // Drops the handler, the Activity and the channel object, but not the listener, which
        // keeps its own loader field until its first present or no-ad.
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        nativePot = null;
    }

    //按广告类型创建对应的监听
    @Nullable
    public final NativeAdLoadListener2 createListener() {
        // Types 0, 4 or 5, and 7 get the NativeAdImpl, WmNativeAdAdapter and WMNativeAd listeners;
        // type 7 also needs extraTypeCode 0. Any other combination returns null. createAdImpl
        // repeats this mapping, so the two switches must stay in step.
        NativeAdLoadListener2 listener = null;
        switch (adType) {
            case 0:
                listener = new NativeAdImpl.NativeAdImplListener(this);
                break;
            case 4:
            case 5:
                listener = new WmNativeAdAdapter.NativeAdListener2(this);
                break;
            case 7:
                if (tracker.extraTypeCode == 0) {
                    listener = new WMNativeAd.ActionListener(this);
                }
                break;
        }
        return listener;
    }

    public abstract static class NativeAdLoadListener2 implements XAdNativePotListener {

        public NativeAdLoader loader;

        public NativeAdLoadListener2(NativeAdLoader loader) {
            this.loader = loader;
        }

        /**
         * Called by createAdImpl with each new handler so the subclass can keep it for later
         * callbacks.
         */
        public abstract void bindImpl(AdResponseHandler impl);

        @Override
        public final void onAdRequest() {
        }

        @Override
        public final void onNativePresent(NativeWMResponse nativeWMResponse) {
            // Clearing loader at the end means only the first response is handled. A throw while
            // creating the handler is swallowed and reported the same way as a null handler.
            if (loader != null) {
                AdUnit item = null;
                try {
                    item = new AdUnit(loader, createAdImpl(loader.nativePot, nativeWMResponse, loader.activityRef));
                } catch (Throwable ignored) {
                }
                if (item != null) {
                    loader.addItem(item);
                } else {
                    loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                loader = null;
            }
        }

        @Nullable
        public final AdResponseHandler createAdImpl(WMAdNativePot nativePot, NativeWMResponse response, @Nullable SoftReference<Activity> activityRef) {
            AdResponseHandler impl = null;
            // Reads loader.adType, so this must run while loader is still set, as it does from
            // onNativePresent.
            switch (loader.adType) {
                case 0:
                    impl = new NativeAdImpl(nativePot, response, activityRef);
                    break;
                case 4:
                case 5:
                    impl = new WmNativeAdAdapter(nativePot, response);
                    break;
                case 7:
                    if (loader.tracker.extraTypeCode == 0) {
                        impl = new WMNativeAd(nativePot, response);
                    }
                    break;
            }
            if (impl != null) {
                bindImpl(impl);
            }
            return impl;
        }

        @Override
        public void onNoAd(String msg) {
            // Records the failure with AdFrequencyControl, then reports it to the loader, and does
            // this only once because loader is cleared afterward.
            if (loader != null) {
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, ErrorCodes.errorCode992001, msg);
                loader.reportError(ErrorCodes.errorCode992001, msg);
                loader = null;
            }
        }

    }

}
