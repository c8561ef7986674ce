/*
 * Loads one SDM rewarded video for a placement and turns it into a wrapper that the request
 * pipeline can show. load2 builds the ad with the app context, registers this loader as its
 * listener and starts loading. onAdLoaded then wraps the ad through createAdapter and adds it to
 * the pipeline, and onAdLoadFail records and reports the failure. Only the load callbacks do
 * anything here; the playback callbacks are left empty because the chosen wrapper replaces this
 * listener when it is constructed.
 */
package com.zj.zjsdkplug.internal.v3;

import android.content.Context;

import com.smartdigimkt.sdk.api.AdError;
import com.smartdigimkt.sdk.api.format.SDMRewardVideoListener;
import com.smartdigimkt.sdk.api.format.SDMRewardedVideoAd;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * Loads a rewarded video and wraps it according to the ad type.
 */
public class SdmRewardVideoLoader extends AbstractAdLoader implements SDMRewardVideoListener {
    public static final String ERROR_CODE = "-1273";

    /**
     * Set by load2 and handed to the wrapper in createAdapter; detach only drops this loader's
     * reference to it.
     */
    public SDMRewardedVideoAd rewardedVideoAd;

    public SdmRewardVideoLoader(AdRequestHandler pipeline, AdStrategy strategy, AdRequestParams requestConfig) {
        super(pipeline, strategy, requestConfig);
    }

    @Override
    public void load2() {
        // Only the app context is used, so a missing Activity does not stop loading; a missing
        // context fails the request.
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            rewardedVideoAd = new SDMRewardedVideoAd(context, requestConfig.placement);
            // The listener must be set before load() so that onAdLoaded or onAdLoadFail reaches
            // this loader.
            rewardedVideoAd.setListener(this);
            rewardedVideoAd.load();
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_CODE, "load error", e, "-1273_"));
        }
    }

    @Override
    public void detach() {
        // Clearing the handler and ad means this loader keeps no reference to the pipeline or to
        // the loaded ad.
        requestHandler = null;
        rewardedVideoAd = null;
    }

    @Override
    public void onAdLoadFail(AdError adError) {
        int c;
        try {
            // For example, "2001" becomes 2001, while a null or non-numeric code falls back to
            // 270000.
            c = Integer.parseInt(adError.getCode());
        } catch (Throwable ignore) {
            // ignore
            c = 270000;
        }
        // The failure is recorded for frequency control before the pipeline is told about it.
        AdFrequencyControl.reportEvent(requestConfig, 4, c, adError.getMessage());
        reportError(c, adError.getMessage());
    }

    @Override
    public void onAdLoaded() {
        AdUnit adUnit = null;
        try {
            // An exception while building the wrapper or the AdUnit counts as an empty response.
            adUnit = new AdUnit(this, createAdapter());
        } catch (Throwable ignore) {
            // ignore
        }
        if (adUnit == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        addItem(adUnit);
    }

    @Override
    public void onAdPlayStart() {

    }

    @Override
    public void onDeeplinkCallback(boolean success) {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdPlayEnd() {

    }

    @Override
    public void onAdPlayFailed(AdError adError) {

    }

    @Override
    public void onAdReward() {

    }

    @Override
    public void onAdClose() {

    }

    /**
     * Types 2 and 3 get SdmRewardVideoWrapper, which passes the reward to a reward listener. Type
     * 1 gets SdmRewardVideoCallbackWrapper, which reports the reward to the session. Any other
     * type gets null.
     */
    private AdResponseHandler createAdapter() {
        switch (adType) {
            case 2:
            case 3:
                return new SdmRewardVideoWrapper(rewardedVideoAd);
            case 1:
                return new SdmRewardVideoCallbackWrapper(rewardedVideoAd);
            default:
                return null;
        }
    }
}
