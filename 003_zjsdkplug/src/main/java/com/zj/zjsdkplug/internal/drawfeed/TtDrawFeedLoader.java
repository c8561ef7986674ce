/*
 * Requests draw-feed ads from the SDK's native loader and turns the first returned ad into an
 * AdUnit for the base loader. load2 checks for a context and a native loader, builds an AdSlot
 * from the request placement and tracker values, and passes itself as listener. The request then
 * ends in onDrawFeedAdLoad, which adds the item, or in onError or an exception, which report an
 * error. createDrawAd picks the adapter class from adType.
 */
package com.zj.zjsdkplug.internal.drawfeed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.List;

public class TtDrawFeedLoader extends AbstractAdLoader implements TTAdNative.DrawFeedAdListener {

  public static final String DRAW_ERROR_CODE = "-6010";

  public TtDrawFeedLoader(AdRequestHandler requestHandler, AdStrategy strategySource, AdRequestParams requestConfig) {
    super(requestHandler, strategySource, requestConfig);
  }

  @Override
  public void load2() {
    Context context = AppSettingsHolder.ContextProvider.getContext();
    // Without a context no request is made and 992012 is reported.
    if (context == null) {
      reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
      return;
    }
    TTAdManager adManager = TTAdSdk.getAdManager();
    // A missing manager or native loader is reported as 992006.
    TTAdNative adNative = adManager != null ? adManager.createAdNative(context) : null;
    if (adNative == null) {
      reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
    } else {
      try {
        // tracker.pageIndex serves as the accepted width; a non-positive value falls back to the
        // screen width in dp, e.g. 0 on a 360 dp wide screen gives 360.
        int expressViewWidth = tracker.pageIndex;
        if (expressViewWidth <= 0) {
          expressViewWidth = (int) DisplayUtils.getScreenWidthDp(context);
        }
        // tracker.pageSize serves as the height with the same fallback to screen height in dp.
        int expressViewHeight = tracker.pageSize;
        if (expressViewHeight <= 0) {
          expressViewHeight = (int) DisplayUtils.getScreenHeightDp(context);
        }
        // The ad count is clamped to 1..3: sortOrder 0 gives 1, 2 gives 2, 5 gives 3.
        AdSlot.Builder builder = new AdSlot.Builder()
            .setCodeId(requestConfig.placement)
            .setSupportDeepLink(true)
            .setAdCount(Math.min(Math.max(1, tracker.sortOrder), 3))
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight);
        // Mediation sound settings are optional; a failure building them is ignored and the load
        // goes on without them.
        try {
          // isEnabled false mutes at volume 0.0; true unmutes at full volume 1.0.
          builder.setMediationAdSlot(new MediationAdSlot.Builder()
              .setMuted(!tracker.isEnabled)
              .setVolume(tracker.isEnabled ? 1.0F : 0.0F) // 声音大小，[0-1]
              .build());
        } catch (Throwable ignore) {
        }
        adNative.loadDrawFeedAd(builder.build(), this);
      } catch (Throwable e) {
        // A throw while building or sending the request is reported as 992002 with a message from
        // ErrorFormatter.
        reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(DRAW_ERROR_CODE, "loadDrawFeedAd error", e, DRAW_ERROR_CODE + "_"));
      }
    }
  }

  //---------------- DrawFeedAdListener interface callback
  @Override
  public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
    TTDrawFeedAd feedAd = null;
    // Only the first ad is used, even when up to three were requested.
    if (list != null && !list.isEmpty()) feedAd = list.get(0);
    AdUnit childAdData = null;
    if (feedAd != null)
      try {
        // A throw while wrapping the ad is swallowed and falls through to the empty-result error
        // below.
        childAdData = new AdUnit(this, createDrawAd(feedAd));
      } catch (Throwable ignore) {
      }
    if (childAdData != null) {
      addItem(childAdData);
    } else {
      // A null or empty list, a null first ad or a failed wrap all end as 992008.
      reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }
  }

  @Override
  public void onError(int code, String message) {
    // The failure is recorded in frequency control with event type 4 before the error is reported.
    AdFrequencyControl.reportEvent(requestConfig, 4, code, message);

    reportError(code, message);
  }

  public final AdResponseHandler createDrawAd(TTDrawFeedAd feedAd) {
    // adType 4 and 5 get the container-aware express adapter, 6 gets the renderer that only hands
    // its view to the ad data, and any other value gets null.
    switch (adType) {
      case 4:
      case 5:
        return new TtDrawFeedExpressAdapter(feedAd);
      case 6:
        return new TtDrawFeedRenderer(feedAd);
      default:
        return null;
    }
  }
}
