package com.zj.zjsdkplug.internal.interstitial22;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.interstitial.ITanxInterstitialExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.ITanxSdkManager;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

/**
 * Loads a Tanx (network 22) interstitial for an interstitial or full-screen placement (types 2
 * and 3), as the Tanx rewarded loader does, and hands the first ad to the pipeline.
 */
public class InterstitialAdapter extends AbstractAdLoader implements ITanxAdLoader.OnAdLoadListener<ITanxInterstitialExpressAd> {
    public static final String AD_CODE = "-2220";

    /** Kept so the wrapper can report its bidding result through it. */
    public ITanxAdLoader adLoader;

    public InterstitialAdapter(AdRequestHandler handler, AdStrategy strategy, AdRequestParams tracker) {
        super(handler, strategy, tracker);
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        ITanxSdkManager manager = TanxSdk.getSDKManager();
        if (manager == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            adLoader = manager.createAdLoader(context);
            String mediaUid = tracker.userId;
            if (StringUtils.isEmpty(mediaUid)) {
                mediaUid = PrefsStore.InstanceHolder.INSTANCE.getUuid();
            }
            adLoader.loadInterstitialAd(new TanxAdSlot.Builder()
                            .pid(requestConfig.placement)
                            .setMediaUid(mediaUid)
                            .build(),
                    this, requestConfig.getTimeoutMs());
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(AD_CODE, "loadInterstitialAd error", e, AD_CODE + "_"));
        }
    }

    @Override
    public void onLoaded(List<ITanxInterstitialExpressAd> ads) {
        AdUnit unit = null;
        try {
            if (ads != null && !ads.isEmpty() && (adType == 2 || adType == 3)) {
                unit = new AdUnit(this, new TanxInterstitialAd(ads.get(0), adLoader));
            }
        } catch (Throwable ignored) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onError(TanxError tanxError) {
        AdFrequencyControl.reportEvent(requestConfig, 4, tanxError.getCode(), tanxError.getMessage());
        reportError(tanxError.getCode(), tanxError.getMessage());
    }

    @Override
    public void onTimeOut() {
        AdFrequencyControl.reportEvent(requestConfig, 4, ErrorCodes.errorCode992004, "onTimeOut");
        reportError(ErrorCodes.errorCode992004, "onTimeOut");
    }

    @Override
    public void detach() {
        requestHandler = null;
        adLoader = null;
    }
}
