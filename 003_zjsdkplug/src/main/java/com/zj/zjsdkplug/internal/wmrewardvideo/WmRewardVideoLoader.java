/*
 * Builds a reward-video load request for the WM SDK and turns the SDK's load callbacks into a
 * loader result. load2 builds a slot from the placement, the mute state and the orientation. It
 * then creates a WMAdRewardVideo with a listener chosen by adType, stores it and calls load. The
 * listener's onAdLoad reads owner.videoAd, wraps it through createAd in the class that matches the
 * adType and adds it as an AdUnit. onNoAd instead records and reports the failure. Both callbacks
 * clear owner, so each listener settles the load at most once.
 */
package com.zj.zjsdkplug.internal.wmrewardvideo;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdRewardVideo;
import com.zj.zk.common.Ilistener.XAdRewardVideoListener;
import com.zj.zk.common.bean.WMAdSlot;

public class WmRewardVideoLoader extends AbstractAdLoader {

    public WMAdRewardVideo videoAd;

    public static final String errorCodePrefix = "-1290";

    public WmRewardVideoLoader(AdRequestHandler requestHandler, AdStrategy strategy, AdRequestParams requestConfig) {
        super(requestHandler, strategy, requestConfig);
    }

    @Override
    public void load2() {
        try {
            WMAdSlot.Builder adSlotBuilder = new WMAdSlot.Builder()
                    .setSlotId(requestConfig.placement)
                    .setMuted(!tracker.isEnabled);

            int orientation = requestConfig.extras.getInt("orientation", 1);
            // The extra is mapped so that 2 becomes 1 and any other value becomes 2; for example,
            // the default of 1 gives 2.
            adSlotBuilder.setOrientation(orientation != 2 ? 2 : 1);

            // The ad is stored before load() so that the listener's onAdLoad can reach it through
            // owner.videoAd.
            videoAd = new WMAdRewardVideo(adSlotBuilder.builder(), this.createListener());
            videoAd.load();

        } catch (Throwable t) {
            // Any throwable from building the slot, the ad or the load call is reported as 992002.
            this.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(errorCodePrefix, "WMAdRewardVideo error", t, errorCodePrefix + "_"));
        }
    }

    @Override
    public void detach() {
        super.requestHandler = null;
        videoAd = null;
    }

    public final WmRewardVideoListenerBase createListener() {
        int type = this.adType;
        // Type 1 gets the plain listener, types 2 and 3 get WmRewardVideoListener, and any other
        // type gets null.
        return type == 1 ? new WmRewardVideoAdHolder.WmRewardVideoPlainListener(this) : (
                (type == 2 || type == 3) ? new WmRewardVideoAd.WmRewardVideoListener(this) : null
        );
    }

    public abstract static class WmRewardVideoListenerBase implements XAdRewardVideoListener {

        public WmRewardVideoLoader owner;

        public WmRewardVideoListenerBase(WmRewardVideoLoader owner) {
            this.owner = owner;
        }

        public abstract void bindAd(AdResponseHandler ad);

        /**
         * This uses the same adType mapping as createListener, then binds the new ad to this
         * listener so its callbacks reach the ad's session.
         */
        public final AdResponseHandler createAd(WMAdRewardVideo ad) {
            int type = owner.adType;
            AdResponseHandler adHandler;

            if (type == 1) {
                adHandler = new WmRewardVideoAdHolder(ad);

            } else if (type == 2 || type == 3) {
                adHandler = new WmRewardVideoAd(ad);

            } else {
                return null;
            }

            bindAd(adHandler);
            return adHandler;
        }

        public final void onAdLoad() {
            // A null owner means the load was already settled, so repeated load callbacks are
            // ignored.
            if (owner == null) return;

            AdUnit item = null;
            try {

                // If createAd or AdUnit throws, the exception is swallowed and item stays null, so
                // 992008 is reported.
                item = new AdUnit(owner, createAd(owner.videoAd));
            } catch (Throwable t) {
            }

            if (item != null) {
                owner.addItem(item);
            } else {
                owner.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }

            // Clearing owner marks the load as settled, and later onNoAd calls in the subclasses
            // go to the ad's session instead.
            owner = null;
        }

        @Override
        public void onNoAd(String msg) {
            if (owner == null) return;

            // Records event type 4 with 992001 in frequency control, then reports the same code to
            // the loader.
            AdFrequencyControl.reportEvent(owner.requestConfig, 4, ErrorCodes.errorCode992001, msg);
            owner.reportError(ErrorCodes.errorCode992001, msg);

            owner = null;
        }

        @Override
        public final void onAdRequest() {
        }
    }
}
