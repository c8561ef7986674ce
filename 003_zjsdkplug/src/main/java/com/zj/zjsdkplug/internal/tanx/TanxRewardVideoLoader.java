/*
 * Loads one Tanx reward ad for requestConfig.placement and hands each cached ad to the shared
 * loader as an AdUnit. load2 checks for a context and a Tanx SDK manager, then creates an
 * ITanxAdLoader. It starts the request with this object as listener and the configured timeout.
 * The SDK reports back through onError, onTimeOut or onRewardVideoCached. The adLoader created
 * here is passed to each adapter so it can later report bidding results.
 */
package com.zj.zjsdkplug.internal.tanx;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.ITanxSdkManager;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.store.PrefsStore;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class TanxRewardVideoLoader extends AbstractAdLoader implements ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd> {
    public ITanxAdLoader adLoader;

    public static final String AD_CODE = "-1220";

    public TanxRewardVideoLoader(AdRequestHandler handler, AdStrategy strategy, AdRequestParams tracker) {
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
        // With no SDK manager, the load fails with errorCode992006 before any loader is created.
        if (manager == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }

        try {
            adLoader = manager.createAdLoader(context);
            // The media user id falls back to the uuid in PrefsStore when tracker.userId is empty.
            String mediaUid = tracker.userId;
            if (StringUtils.isEmpty(mediaUid)) {
                mediaUid = PrefsStore.InstanceHolder.INSTANCE.getUuid();
            }
            adLoader.loadRewardAd(
                    new TanxAdSlot.Builder()
                            .pid(requestConfig.placement)
                            .setMediaUid(mediaUid)
                            .build(),
                    this,
                    requestConfig.getTimeoutMs()
            );
        } catch (Throwable e) {
            // Any throw while creating the loader or starting the request is reported as
            // errorCode992002.
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(AD_CODE, "loadRewardAd error", e, AD_CODE + "_"));
        }
    }

    @Override
    public void onError(TanxError tanxError) {
        AdFrequencyControl.reportEvent(requestConfig, 4, tanxError.getCode(), tanxError.getMessage());
        reportError(tanxError.getCode(), tanxError.getMessage());
    }

    @Override
    public void onTimeOut() {
        // A timeout is reported like an SDK error, with errorCode992004 sent to both frequency
        // control and reportError.
        AdFrequencyControl.reportEvent(requestConfig, 4, ErrorCodes.errorCode992004, "onTimeOut");
        reportError(ErrorCodes.errorCode992004, "onTimeOut");
    }

    @Override
    public void onRewardVideoCached(ITanxRewardExpressAd ad) {
        // Only a throw while building the adapter or the unit leaves unit null and ends in
        // errorCode992008.
        AdUnit unit = null;
        try {
            TanxRewardVideoAd adapter = new TanxRewardVideoAd(ad, adLoader);
            unit = new AdUnit(this, adapter);
        } catch (Throwable ignored) {

        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    @Override
    public void onLoaded(List<ITanxRewardExpressAd> tanxBaseAds) {

    }

    @Override
    public void detach() {
        // Drops the handler and the loader. Adapters already created keep their own loader
        // reference.
        requestHandler = null;
        adLoader = null;
    }
}
