/*
 * Requests one Fission reward video for a placement. Once its material is cached, wraps it in an
 * ad object chosen by adType and hands that to the base loader through addItem. load2 starts an
 * asynchronous load with this object as listener. onLoad stores the first returned video.
 * onMaterialCached then builds the AdUnit from it, so it depends on onLoad having run first. Every
 * failure stage ends in reportError. SDK load errors and cache failures are also passed to
 * frequency control as event type 4.
 */
package com.zj.zjsdkplug.internal.reward6;

import android.content.Context;

import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;

import java.util.List;

/**
 * 裂变广告源创建实例
 */
public class FissionRewardVideoLoader extends AbstractAdLoader implements IFissionLoadManager.AsyncRewardVideoLoadListener {

    public static final String LOG_TAG = "-1330";

    public IFissionRewardVideo rewardVideo;

    public FissionRewardVideoLoader(AdRequestHandler ReqHandler, AdStrategy adStrategy, AdRequestParams ReqParams) {
        super(ReqHandler, adStrategy, ReqParams);
    }

    /**
     * adType 1 gives a rewarded ad, and 2 or 3 give an interstitial wrapper around the same video.
     * Any other value returns null, which is then passed to the AdUnit constructor.
     */
    private AdResponseHandler createResponseHandler() {
        AdResponseHandler videoHandler = null;
        switch (adType) {
            case 1:
                videoHandler = new FissionRewardedAd(rewardVideo);
                break;
            case 2:
            case 3:
                videoHandler = new FissionInterstitialAd(rewardVideo);
                break;
        }
        return videoHandler;
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        // Without an application context no SDK call is made, and the load ends with 992012.
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Context 为空");
            return;
        }

        try {
            // A count of 1 asks for a single ad, which matches onLoad keeping only the first list
            // element.
            FissionSlot.Builder builder = new FissionSlot.Builder()
                    .setContext(context)
                    .setSlotType(5)
                    .setSlotId(requestConfig.placement)
                    .setCount(1);

            AdRequestInfo.AdParams requestParams = getAdParams();
            // The request id is forwarded only when it is non-empty. Otherwise it is left unset on
            // the builder.
            if (requestParams != null && StringUtils.isNotEmpty(requestParams.requestId)) {
                builder.setRequestId(requestParams.requestId);
            }

            // The call is asynchronous; the outcome arrives through onError, onLoad,
            // onMaterialCacheFailed or onMaterialCached on this object.
            FissionSdk.getLoadManager().loadRewardVideo(builder.build(), this);
        } catch (Throwable t) {
            // Only exceptions thrown while building the slot or starting the load land here, and
            // they are reported as 992002 with a formatted message.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "loadRewardVideo error", t, LOG_TAG + "_"));
        }
    }

    @Override
    public void detach() {
        // Drops the handler and the video. An ad object created earlier keeps its own reference to
        // the video.
        this.requestHandler = null;
        this.rewardVideo = null;
    }

    // ----------- 广告事件 ------------
    @Override
    public void onError(int errorCode, String msg) {
        AdFrequencyControl.reportEvent(requestConfig, 4, errorCode, msg);
        reportError(errorCode, msg);
    }

    @Override
    public void onLoad(List<IFissionRewardVideo> list) {
        // A null list, an empty list or a null first element all count as an empty response
        // (992008). Success is not reported yet because the material is still uncached.
        if (list == null || list.isEmpty() || list.get(0) == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        rewardVideo = list.get(0);
    }

    @Override
    public void onMaterialCacheFailed(int code, String msg) {
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    /**
     * The ad is wrapped only after its material is cached. If the AdUnit constructor throws, this
     * is reported as an empty response, 992008.
     */
    @Override
    public void onMaterialCached() {
        // 物料已经加载成功
        AdUnit item = null;
        try {
            item = new AdUnit(this, createResponseHandler());
        } catch (Throwable ignored) {}
        if (item != null) {
            addItem(item);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
