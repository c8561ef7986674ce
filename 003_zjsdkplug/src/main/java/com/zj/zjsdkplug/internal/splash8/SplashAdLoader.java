/*
 * Requests a Baidu splash ad for one placement and hands the result to the loader pipeline from
 * AbstractAdLoader. load2 builds request parameters from the request config, including the
 * timeout, bid floor and fixed extras. It creates the SplashAd with this loader as its listener
 * and starts loading. The ad is handed over only in onAdCacheSuccess, which wraps it in a
 * SplashAdAdapter inside an AdUnit and adds it. Load exceptions, onAdFailed and cache failures end
 * in reportError, and detach drops the handler and the ad reference.
 */
package com.zj.zjsdkplug.internal.splash8;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashAdLoader extends AbstractAdLoader implements SplashInteractionListener {
   public SplashAd splashAd;
   public static final String errorCode = "-0040";

   public SplashAdLoader(AdRequestHandler requestHandler, AdStrategy strategy, AdRequestParams requestParams) {
      super(requestHandler, strategy, requestParams);
   }

   @Override
   public void load2() {
      // Without a context the ad cannot be constructed, so an error is reported and nothing is
      // loaded.
      Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
      if (context == null) {
         this.reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
      } else {
         try {
            // The timeout is passed as a string in milliseconds, taken from the request config.
            RequestParameters.Builder builder = new RequestParameters.Builder()
               .addExtra("timeout", String.valueOf(super.requestConfig.getTimeoutMs()))
               .addExtra("displayDownloadInfo", "true")
               .addExtra("use_dialog_frame", "true")
               .addExtra("loadAfterCacheEnd", "false");
            // The bid floor is optional. If reading or setting it throws, the request continues
            // without it.
            try {
               builder.setBidFloor(super.requestConfig.extras.getBidFloor());
            } catch (Throwable ignored) {
            }

            this.splashAd = new SplashAd(context, super.requestConfig.placement, builder.build(), this);
            // The app id from the extras is applied only when it is not empty.
            String appId = super.requestConfig.extras.getString("app_id");
            if (StringUtils.isNotEmpty(appId)) {
               this.splashAd.setAppSid(appId);
            }

            this.splashAd.load();
         } catch (Throwable e) {
            // Any exception while building, configuring or loading the ad is formatted with its
            // stack and reported as a load error.
            this.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError("-0040", "load error", e, "-0040_"));
         }
      }
   }

   @Override
   public void detach() {
      this.requestHandler = null;
      this.splashAd = null;
   }

   public final AdResponseHandler createAdResult() {
      // Only adType 0 produces an adapter; any other type yields a null result.
      switch (super.adType) {
         case 0:
            return new SplashAdAdapter(this.splashAd);
         default:
            return null;
      }
   }

   public void onADLoaded() {
   }

   public void onAdPresent() {
   }

   /**
    * Success is signalled here after caching, not in onADLoaded. adUnit stays null only if
    * building the AdUnit or the adapter throws, and that case is reported as an empty channel
    * result.
    */
   public void onAdCacheSuccess() {
      AdUnit adUnit = null;

      try {
         adUnit = new AdUnit(this, this.createAdResult());
      } catch (Throwable ignored) {
      }

      if (adUnit != null) {
         this.addItem(adUnit);
      } else {
         this.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
      }
   }

   public void onAdFailed(String message) {
      // The failure is first recorded with frequency control, then the same code and message are
      // reported to the loader.
      AdFrequencyControl.reportEvent(super.requestConfig, 4, 12306, message);
      this.reportError(12306, message);
   }

   public void onAdDismissed() {
   }

   public void onAdClick() {
   }

   public void onLpClosed() {
   }

   @Override
   public void onAdSkip() {
   }

   @Override
   public void onAdExposed() {
   }

   @Override
   public void onAdCacheFailed() {
      // A cache failure follows the normal failure path, with the message "onAdCacheFailed".
      this.onAdFailed("onAdCacheFailed");
   }
}
