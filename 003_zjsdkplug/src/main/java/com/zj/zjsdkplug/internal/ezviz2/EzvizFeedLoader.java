/*
 * Loads one Ezviz feed ad and feeds the result into the request flow inherited from
 * AbstractAdLoader. load2 checks that the Ezviz SDK has finished init, builds a slot-id parameter
 * from the request config, creates an EzvizFeedAd with this loader as its listener and starts the
 * load. The SDK answers through the listener methods. onAdLoaded wraps the ad in an AdUnit and
 * adds it, and onAdError reports load failures of error type 0. detach drops the request handler
 * and the ad reference.
 */
package com.zj.zjsdkplug.internal.ezviz2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.app.EzvizAdSdk;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.feed.EzvizFeedAd;
import com.zj.ada.ys.biz.feed.EzvizFeedAdListener;
import com.zj.ada.ys.biz.param.EzvizAdParam;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.config4.BannerSizeHelper;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class EzvizFeedLoader extends AbstractAdLoader implements EzvizFeedAdListener {
   public static final String ERROR_PREFIX = "-5380";
   /**
    * Set by load2 and read by buildAdapter when onAdLoaded fires, so the adapter wraps the same ad
    * object that was loaded; cleared by detach.
    */
   public EzvizFeedAd feedAd;

   public EzvizFeedLoader(AdRequestHandler handler, AdStrategy strategy, AdRequestParams params) {
      super(handler, strategy, params);
   }

   // Only feed ad types 4 and 5 get an adapter
   private AdResponseHandler buildAdapter() {
      AdResponseHandler adapter;
      if (super.adType != 4 && super.adType != 5) {
         // For any other type the AdUnit is still built, with a null adapter.
         adapter = null;
      } else {
         adapter = new FeedAdAdapter(this.feedAd);
      }

      return adapter;
   }

   @Override
   public void load2() {
      // Fails before any Ezviz object is created, with code 992006.
      if (!EzvizAdSdk.isInitSuccess()) {
         this.reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
      } else {
         try {
            EzvizAdParam param = (new EzvizAdParam.Builder()).setSlotId(super.requestConfig.placement).build();
            // The tolerate time from the request config is applied to the parameter after build().
            BannerSizeHelper.applyTolerateTime(param, super.requestConfig);
            // Passing this as the listener routes load results back to onAdLoaded and onAdError
            // below.
            this.feedAd = new EzvizFeedAd(AdContext.AppSettingsHolder.instance.getContext(), param, this);
            this.feedAd.loadAd();
         } catch (Throwable e) {
            // Any throwable from building, creating or loading is reported once with code 992002.
            this.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError("-5380", "loadAd error", e, "-5380_"));
         }
      }
   }

   @Override
   public void detach() {
      super.requestHandler = null;
      this.feedAd = null;
   }

   public void onAdClick(@Nullable EzvizAdInfo info) {
   }

   public void onAdClose(@Nullable EzvizAdInfo info) {
   }

   public void onAdError(@NonNull EzvizAdError error) {
      // Only error type 0 is handled here; FeedAdAdapter handles type 1 once it becomes the
      // listener at show time.
      if (error.getErrorType() == 0) {
         // The frequency event (type 4) is recorded before the error is reported.
         AdFrequencyControl.reportEvent(super.requestConfig, 4, error.getErrorCode(), error.getErrorMsg());
         this.reportError(error.getErrorCode(), error.getErrorMsg());
      }

   }

   public void onAdLoaded(@Nullable EzvizAdInfo info) {
      AdUnit unit = null;

      try {
         // If the AdUnit constructor throws, the exception is swallowed and unit stays null, which
         // leads to the 992008 report below.
         unit = new AdUnit(this, this.buildAdapter());
      } catch (Throwable e) {
      }

      if (unit != null) {
         this.addItem(unit);
      } else {
         this.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
      }

   }

   public void onAdShow(@Nullable EzvizAdInfo info) {
   }
}
