/*
 * Loads one JuTui reward video ad for a request and turns the channel's load result into an AdUnit
 * or an error for the base loader. load2 builds a slot from the request config and starts the load
 * with a listener chosen by adType: 1 uses NormalListener, while 2 or 3 use BiddingListener. That
 * listener then receives onAdLoaded or onNoAd, builds the matching wrapper, links it through setAd
 * and hands it on via addItem, or reports an error. The listener nulls its adapter after the first
 * outcome, so repeated load callbacks are ignored.
 */
package com.zj.zjsdkplug.internal.reward4;

import com.zj.ads.core.JuTuiAdSdk;
import com.zj.ads.core.JuTuiAdSlot;
import com.zj.ads.core.modle.AdError;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import com.zj.ads.core.reward.JuTuiRewardVideoAd;
import com.zj.ads.core.reward.JuTuiRewardVideoAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 激励视频广告：渠道加载
 */
public class RewardVideoAdapter extends AbstractAdLoader {
    /**
     * 日志标签
     */
    public static final String logTag = "-1340";
    /**
     * Channel ad created by load2; read by the listener on a successful load and cleared by
     * detach.
     */
    public JuTuiRewardVideoAd ad;

    public RewardVideoAdapter(AdRequestHandler handler, AdStrategy config, AdRequestParams adRequestParams) {
        super(handler, config, adRequestParams);
    }

    /**
     * Both static helpers only forward to reportError.
     */
    public static void notifyError(RewardVideoAdapter adapter, int code, String message) {
        adapter.reportError(code, message);
    }

    public static void notifyLoadError(RewardVideoAdapter adapter, int code, String message) {
        adapter.reportError(code, message);
    }

    /**
     * 数据加载请求
     */
    @Override
    public void load2() {
        // Loading is refused with code 992006 until the channel SDK reports that init is complete.
        if (!JuTuiAdSdk.isInitComplete()) {
            //JuTuiAdSdk初始化未完成
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            // The slot takes the request's placement as slot id and the value from getTimeoutMs as
            // fetch time.
            JuTuiAdSlot slot = new JuTuiAdSlot.Builder()
                    .setSlotId(requestConfig.placement)
                    .setAdType(18)
                    .setFetchTime(requestConfig.getTimeoutMs())
                    .build();
            // The listener is created before the ad so that the channel reports to it from the
            // start; any exception while building or loading is reported with code 992002.
            ad = new JuTuiRewardVideoAd(AppSettingsHolder.ContextProvider.getContext(), slot, createListener());
            ad.loadAd();
        } catch (Throwable error) {
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(logTag, "JuTuiRewardVideoAd.load error", error, "-1340_"));
        }
    }

    /**
     * 创建广告监听器
     */
    public final LoadListener createListener() {
        final RewardVideoAdapter that = this;
        // adType 1 gives a normal listener and 2 or 3 a bidding listener; any other value returns
        // null.
        switch (adType) {
            case 1:
                return new NormalRewardAd.NormalListener(that);
            case 2:
            case 3:
                return new BiddingRewardAd.BiddingListener(that);
        }
        return null;
    }

    public static JuTuiRewardVideoAd getAd(RewardVideoAdapter instance) {
        return instance.ad;
    }

    public static int getAdType(RewardVideoAdapter instance) {
        return instance.adType;
    }

    public static void deliverResult(RewardVideoAdapter adapter, AdUnit item) {
        adapter.addItem(item);
    }

    public static abstract class LoadListener implements JuTuiRewardVideoAdListener {
        public RewardVideoAdapter adapter;

        public LoadListener(RewardVideoAdapter adapter) {
            this.adapter = adapter;
        }

        public abstract void setAd(AdResponseHandler ad);

        /**
         * Uses the same adType switch as createListener, so the wrapper type matches the cast in
         * the listener's setAd; an unknown type returns null without calling setAd.
         */
        public final AdResponseHandler createAd(JuTuiRewardVideoAd normal, IJuTuiBiddingAdData bid) {
            AdResponseHandler ad = null;
            switch (getAdType(adapter)) {
                case 1:
                    ad = new NormalRewardAd(normal, bid);
                    break;
                case 2:
                case 3:
                    ad = new BiddingRewardAd(normal, bid);
                    break;
                default:
                    return null;
            }
            setAd(ad);
            return ad;
        }

        @Override
        public final void onVideoCached() {
        }

        @Override
        public final void onAdLoaded(IJuTuiBiddingAdData bid) {
            // The adapter is null once a load outcome was handled, so repeats are ignored.
            if (adapter == null) {
                return;
            }
            AdUnit item = null;
            try {
                // Any exception while wrapping leaves item null and ends in error 992008.
                AdResponseHandler ad = createAd(getAd(adapter), bid);
                item = new AdUnit(adapter, ad);
            } catch (Throwable ignore) {
            }
            if (item != null) {
                deliverResult(adapter, item);
            } else {
                adapter.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }
            // Dropping the adapter lets only the first outcome count.
            adapter = null;
        }

        @Override
        public final void onNoAd(AdError error) {
            if (adapter != null) {
                int code = error.getCode();
                String msg = error.getMessage();
                // The no-ad event is recorded for frequency control before the error goes to the
                // loader.
                AdFrequencyControl.reportEvent(adapter.requestConfig, 4, code, msg);
                adapter.reportError(code, msg);
                adapter = null;
            }
        }
    }

    @Override
    public void detach() {
        // Detaching drops the request handler and the ad; the listener keeps its own adapter link
        // until an outcome arrives.
        this.requestHandler = null;
        this.ad = null;
    }
}
