/*
 * Requests a reward video from the Ptg SDK and turns the result into an ad unit. load2 builds the
 * slot and starts the load with this object as listener. onRewardVideoAdLoad then wraps the
 * returned ad in the adapter from createAdapter and adds it, while onError or a failed load
 * reports an error instead. adType decides both the adapter class and whether user data goes into
 * the request.
 */
package com.zj.zjsdkplug.internal.reward.ptg;

import com.zj.adsdk.lib.PtgAdSdk;
import com.zj.adsdk.lib.interf.PtgRewardVideoAd;
import com.zj.adsdk.lib.model.AdError;
import com.zj.adsdk.lib.model.AdSlot;
import com.zj.adsdk.lib.provider.PtgAdNative;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class PtgRewardVideoLoader extends AbstractAdLoader
    implements PtgAdNative.RewardVideoAdListener {
  public static final String TAG = "-1350";

  public PtgRewardVideoLoader(AdRequestHandler requestHandler, AdStrategy strategy,
      AdRequestParams adRequestParams) {
    super(requestHandler, strategy, adRequestParams);
  }

  /**
   * Type 1 gets the rewarded adapter, and types 2 and 3 share the interstitial-based one. Any
   * other value yields null, which is then passed to AdUnit as the handler.
   */
  public final AdResponseHandler createAdapter(PtgRewardVideoAd ad) {
    AdResponseHandler handler = null;
    switch (this.adType) {
      case 1:
        handler = new PtgRewardVideoAdapter(ad);
        break;
      case 2:
      case 3:
        handler = new PtgRewardVideoBidAdapter(ad);
    }
    return handler;
  }

  @Override
  public void load2() {
    try {
      AdSlot.Builder builder = new AdSlot.Builder().setPtgSlotId(requestConfig.placement);
      AdRequestParams params = this.tracker;
      // User id and JSON payload are attached only for type 1 when adEnabled is set and
      // protocolVersion exceeds 1. For example, version 2 qualifies and version 1 does not.
      if (this.adType == 1 && params.adEnabled && params.protocolVersion > 1) {
        builder
            .setUserID(params.userId)
            .setMediaExtra(params.jsonPayload);
      }
      // Results arrive asynchronously through onError or onRewardVideoAdLoad on this object.
      PtgAdSdk.get().loadRewardVideoAd(
          AppSettingsHolder.ContextProvider.getContext(),
          builder.build(), this);
    } catch (Throwable e) {
      // A throw while building or starting the request is reported with ErrorCodes.errorCode992002
      // and a formatted TAG message.
      reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(TAG, "loadRewardVideoAd error", e, "-1350_"));
    }
  }

  @Override
  public void onError(AdError adError) {
    // Records the failure for frequency control, with event type 4, before reporting it to the
    // loader.
    AdFrequencyControl.reportEvent(requestConfig, 4,
        adError.getErrorCode(),
        adError.getMessage());
    reportError(adError.getErrorCode(), adError.getMessage());
  }

  @Override
  public void onRewardVideoAdLoad(PtgRewardVideoAd ptgRewardVideoAd) {
    AdUnit item = null;
    // A throw while building the adapter or the unit is swallowed and leaves item null. That case
    // is reported with ErrorCodes.errorCode992008 and a fixed message.
    try {
      item = new AdUnit(this,createAdapter(ptgRewardVideoAd));
    } catch (Throwable e) {
    }
    if (item != null) {
      addItem(item);
    } else {
      reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }
  }
}
