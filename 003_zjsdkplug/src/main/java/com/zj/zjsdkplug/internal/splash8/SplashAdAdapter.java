/*
 * Wraps a loaded Baidu SplashAd as this plug-in's splash result. It shows the ad in a container,
 * reports its eCPM, and forwards bidding win or loss outcomes to Baidu. It turns Baidu's
 * interaction callbacks into exposure, click and close reports on the ad data from the base class.
 * The constructor builds the requestId JSON from the ad's request and DSP values. onDestroy
 * releases the ad and nulls the field, after which isReady returns false and getEcpm2 and
 * dispatchEvent do nothing.
 */
package com.zj.zjsdkplug.internal.splash8;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.baidu.AdErrorUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class SplashAdAdapter extends BaseSplashAd implements SplashInteractionListener {
   public SplashAd splashAd;
   public static final String errorCode = "-0041";

   public SplashAdAdapter(SplashAd splashAd) {
      this.splashAd = splashAd;

      // A lookup that is not a String becomes an empty string, so a request id "abc" with no DSP
      // value gives {"rid":"abc","dspId":""}. Any exception leaves the inherited requestId
      // unchanged.
      try {
         Object requestId = this.splashAd.getAdDataForKey("request_id");
         Object dspId = this.splashAd.getAdDataForKey("dp_id");
         super.requestId = String.format(
            Locale.getDefault(), "{\"rid\":\"%s\",\"dspId\":\"%s\"}", (requestId instanceof String ? requestId : ""), (dspId instanceof String ? dspId : "")
         );
      } catch (Throwable ignored) {
      }
   }

   @Override
   public void renderInto(ViewGroup container) {
      // A null container is reported through the ad data instead of throwing to the caller.
      if (container == null) {
         this.getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
      } else {
         try {
            // The listener is attached just before showing, so the interaction callbacks below
            // start with this display.
            this.splashAd.setListener(this);
            this.splashAd.show(container);
         } catch (Throwable e) {
            Logger.errorWithStack("-0041", "show error", e);
            ErrorReporter.reportError(e, "-0041_", this.getAdData(), ErrorCodes.errorCode993002);
         }
      }
   }

   @Override
   public boolean isReady() {
      return this.splashAd != null && this.splashAd.isReady();
   }

   @Override
   public int getEcpm2() {
      int ecpm = 0;
      if (this.splashAd != null) {
         try {
            // getECPMLevel returns text, so "350" yields 350. A null or non-numeric value throws,
            // is logged, and leaves the result at 0.
            ecpm = Integer.parseInt(this.splashAd.getECPMLevel());
         } catch (Throwable e) {
            Logger.errorWithStack("-0041", "getECPM error", e);
         }
      }

      return ecpm;
   }

   @Override
   public void onDestroy() {
      // The base class is destroyed first. The Baidu ad is then destroyed with errors ignored, and
      // the field is nulled in either case.
      super.onDestroy();
      if (this.splashAd != null) {
         try {
            this.splashAd.destroy();
         } catch (Throwable ignored) {
         }

         this.splashAd = null;
      }
   }

   @Override
   public void dispatchEvent(boolean win, @NonNull BidResult bidResult) throws Throwable {
      // Errors returned by AdErrorUtils are rethrown to the caller. With no ad, both outcomes are
      // skipped silently.
      if (this.splashAd != null) {
         if (win) {
            LinkedHashMap<String, Object> winParams = BidUtils.buildWinParams(bidResult);
            Throwable error = AdErrorUtils.notifyWin(this.splashAd, bidResult.secondEcpm, winParams);
            if (error != null) {
               throw error;
            }
         } else {
            Pair<Integer, LinkedHashMap<String, Object>> lossParams = BidUtils.buildLossParams(bidResult);
            // The loss call also receives a pair made of the computed loss code and a null map.
            Throwable error = AdErrorUtils.notifyLoss(this.splashAd, lossParams,
               new Pair<Integer, HashMap<String, Object>>(Integer.valueOf(BidUtils.getLossCode(bidResult)), null));
            if (error != null) {
               throw error;
            }
         }
      }
   }

   public void onADLoaded() {
   }

   // Reports exposure here only when the listener interface has no onAdExposed callback.
   public void onAdPresent() {
      // When the method exists, this lookup succeeds and nothing is reported here, which keeps
      // exposure from being counted twice.
      try {
         SplashInteractionListener.class.getMethod("onAdExposed");
      } catch (NoSuchMethodException e) {
         this.onAdExposed();
      }
   }

   @Override
   public void onAdDismissed() {
      // A dismissed splash is reported through the ad data's reportRewardClose.
      this.getAdData().reportRewardClose();
   }

   public void onAdFailed(String message) {
   }

   public void onAdClick() {
      this.getAdData().reportClick();
   }

   public void onLpClosed() {
   }

   @Override
   public void onAdCacheSuccess() {
   }

   @Override
   public void onAdSkip() {
   }

   @Override
   public void onAdExposed() {
      // Exposure reaches the ad data either from Baidu directly or through onAdPresent.
      this.getAdData().expose();
   }

   @Override
   public void onAdCacheFailed() {
   }
}
