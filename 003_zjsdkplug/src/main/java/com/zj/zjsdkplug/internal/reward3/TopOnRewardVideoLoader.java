package com.zj.zjsdkplug.internal.reward3;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Loads one TopOn rewarded video per request (network 27 with personalized ads on) and hands it
 * to the pipeline: as a rewarded ad for a rewarded placement (type 1), as an interstitial for an
 * interstitial or full-screen placement (types 2 and 3).
 */
public class TopOnRewardVideoLoader extends AbstractAdLoader {
    public static final String TAG = "-1271";

    public ATRewardVideoAd ad;

    public TopOnRewardVideoLoader(AdRequestHandler requestHandler, AdStrategy adStrategy, AdRequestParams adRequestParams) {
        super(requestHandler, adStrategy, adRequestParams);
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            ATAdxSetting.getInstance().openAdxNetworkMode(requestConfig.placement);
            ATRewardVideoAd ad = new ATRewardVideoAd(context, requestConfig.placement);
            // Stored before load so the loaded callback finds it.
            this.ad = ad;
            ad.setAdListener(new TopOnRewardVideo.TopOnRewardListener(this));
            ad.load();
        } catch (Throwable th) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadAd error", th, TAG + "_"));
        }
    }

    @Override
    public void detach() {
        this.requestHandler = null;
        this.ad = null;
    }

    /** The wrapper for this placement type, or null for a type this network does not serve. */
    public final AdResponseHandler createAd(RewardVideoListenerBase listener) {
        switch (adType) {
            case 1:
                TopOnRewardVideo rewarded = new TopOnRewardVideo(ad);
                listener.bindOwner(rewarded);
                return rewarded;
            case 2:
            case 3:
                // The interstitial wrapper takes over the ad's listener.
                return new TopOnRewardInterstitial(ad);
            default:
                return null;
        }
    }

    /**
     * Reports the load result to the loader once; the play callbacks go to the wrapper bound by
     * bindOwner.
     */
    public abstract static class RewardVideoListenerBase implements ATRewardVideoListener {
        public TopOnRewardVideoLoader loader;

        public RewardVideoListenerBase(TopOnRewardVideoLoader loader) {
            this.loader = loader;
        }

        public abstract void bindOwner(AdResponseHandler owner);

        @Override
        public void onRewardedVideoAdLoaded() {
            final TopOnRewardVideoLoader l = this.loader;
            if (l != null) {
                AdUnit unit = null;
                try {
                    unit = new AdUnit(l, l.createAd(this));
                } catch (Throwable th) {
                }
                if (unit != null) {
                    l.addItem(unit);
                } else {
                    l.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }
                this.loader = null;
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            final TopOnRewardVideoLoader l = this.loader;
            if (l != null) {
                int code;
                try {
                    code = Integer.parseInt(adError.getCode());
                } catch (Throwable e) {
                    code = 270000;
                }
                AdFrequencyControl.reportEvent(l.requestConfig, 4, code, adError.getDesc());
                l.reportError(code, adError.getPlatformMSG());
                this.loader = null;
            }
        }
    }
}
