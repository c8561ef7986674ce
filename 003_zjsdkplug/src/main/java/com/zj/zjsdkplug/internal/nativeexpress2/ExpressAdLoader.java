/*
 * Loads a native-express ad and hands the result to the shared loading pipeline. load2 builds an
 * ad slot from the placement and an optional size, then creates the SDK ad object with a listener
 * chosen by adType. The listener's onAdRequest wraps the ad in an AdUnit and delivers it, while
 * onNoAd reports an error. The listener holds the loader in owner and clears it after the first
 * load outcome, so later callbacks go to the ad object it bound instead. Static helpers give the
 * nested listener access to loader members.
 */
package com.zj.zjsdkplug.internal.nativeexpress2;

import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdNativeExpress;
import com.zj.zk.common.Ilistener.XAdNativeExpressListener;
import com.zj.zk.common.bean.WMAdSlot;

public class ExpressAdLoader extends AbstractAdLoader {

    public static final String LOG_TAG = "-5290";
    /**
     * Set by load2, read by the listener through addItem(ExpressAdLoader) and cleared by detach.
     */
    public WMAdNativeExpress expressAd;

    public ExpressAdLoader(AdRequestHandler currentStrategy, AdStrategy adStrategy, AdRequestParams params) {
        super(currentStrategy, adStrategy, params);
    }

    public static void forwardLoadError(ExpressAdLoader adLoader, int i, String msg) {
        adLoader.reportError(i, msg);
    }

    public static void forwardRenderError(ExpressAdLoader adLoader, int i, String msg) {
        adLoader.reportError(i, msg);
    }

    @Override
    public void load2() {
        // Any throw while building the slot or creating the SDK object is reported as error 992002
        // instead of escaping.
        try {
            WMAdSlot.Builder builder = new WMAdSlot.Builder().setSlotId(this.requestConfig.placement);
            // pageIndex and pageSize serve as width and height in dp, and no size is set when
            // pageIndex is zero or negative. Height is converted only when positive, otherwise
            // passed through as is; e.g. pageIndex 360 and pageSize 0 give 360dp in pixels wide
            // and height 0.
            if (tracker.pageIndex > 0) {
                int expressViewWidth = DisplayUtils.dp2px(AdContext.AppSettingsHolder.ContextProvider.getContext(), tracker.pageIndex);
                int expressViewHeight = tracker.pageSize > 0 ? DisplayUtils.dp2px(AdContext.AppSettingsHolder.ContextProvider.getContext(), tracker.pageSize) : tracker.pageSize;
                builder.setAdSize(expressViewWidth, expressViewHeight);
            }
            this.expressAd = new WMAdNativeExpress(builder.builder(), this.createListener());
        } catch (Throwable e) {
            this.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "WMAdNativeExpress error", e, LOG_TAG + "_"));
        }
    }

    @Override
    public void detach() {
        // Drops the handler and SDK ad references so the loader no longer holds them after
        // detaching.
        this.requestHandler = null;
        this.expressAd = null;
    }

    public final ExpressRequestListener createListener() {
        ExpressRequestListener listener = null;

        // adType 4 and 5 use the template-view listener, 6 the native listener; any other value
        // yields null.
        switch (adType) {
            case 4:
            case 5:
                listener = new ExpressViewAd.ExpressRenderListener(this);
                break;
            case 6:
                listener = new NativeExpressAd.NativeRenderListener(this);
                break;
        }
        return listener;
    }

    /**
     * Returns the loader's SDK ad object so the listener can wrap it.
     */
    public static WMAdNativeExpress addItem(ExpressAdLoader builder) {
        return builder.expressAd;
    }

    public static int getAdType(ExpressAdLoader listener) {
        return listener.adType;
    }

    /**
     * Passes a finished AdUnit to the loader's inherited addItem.
     */
    public static void deliver(ExpressAdLoader adLoader, AdUnit adUnit) {
        adLoader.addItem(adUnit);
    }

    /**
     * Base listener shared by both ad kinds; subclasses record the created ad object in bindAd so
     * callbacks after loading can reach it.
     */
    public abstract static class ExpressRequestListener implements XAdNativeExpressListener {
        public ExpressAdLoader owner;

        public ExpressRequestListener(ExpressAdLoader ownner) {
            this.owner = ownner;
        }

        /**
         * Mirrors the adType switch in createListener, so the ad object matches the listener
         * subclass whose bindAd casts it; an unknown type returns null without binding.
         */
        public final AdResponseHandler createAdObject(WMAdNativeExpress creat_ad) {
            AdResponseHandler adObject = null;
            switch (getAdType(owner)) {
                case 4:
                case 5:
                    adObject = new ExpressViewAd(creat_ad);
                    break;
                case 6:
                    adObject = new NativeExpressAd(creat_ad);
                    break;
            }
            if (adObject == null) return null;
            bindAd(adObject);
            return adObject;
        }

        @Override
        public final void onAdRequest() {
            if (this.owner != null) {
                AdUnit ad = null;
                try {
                    // A throw while creating the ad object or the AdUnit leaves ad null, which is
                    // reported as error 992008 below.
                    ad = new AdUnit(owner, createAdObject(addItem(owner)));
                } catch (Throwable ignore) {
                }
                if (ad != null) {
                    deliver(owner, ad);
                } else {
                    forwardLoadError(owner, ErrorCodes.errorCode992008, "渠道返回为空");
                }
                // Clearing owner makes this a one-shot callback and marks loading as finished,
                // which the subclasses' onNoAd checks.
                owner = null;
            }
        }

        @Override
        public void onNoAd(String error) {
            if (owner != null) {
                AbstractAdLoader theOwner = this.owner;
                // Records the no-ad event against the request config before reporting load error
                // 992001.
                AdFrequencyControl.reportEvent(theOwner.requestConfig, 4, ErrorCodes.errorCode992001, error);
                forwardLoadError((ExpressAdLoader) theOwner, ErrorCodes.errorCode992001, error);
                owner = null;
            }
        }

        public abstract void bindAd(AdResponseHandler ad);

    }

}
