/*
 * Wraps a loaded EzvizFeedAd as a native-express ad for the plug-in's display and bidding layer.
 * The constructor copies the ad's buyer id into extraTag. getEcpm2 reads the price, and
 * dispatchEvent passes bid win or loss back to the ad's info object. Display works only through
 * showIntoContainer. That method makes this adapter the ad's listener before showing, so later
 * click, close, show and type-1 error callbacks are reported through getAdDataOrEmpty. onDestroy
 * destroys the ad and nulls the field. After that, isReady returns false, getEcpm2 returns 0 and
 * dispatchEvent does nothing.
 */
package com.zj.zjsdkplug.internal.ezviz2;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;
import com.zj.ada.ys.biz.feed.EzvizFeedAd;
import com.zj.ada.ys.biz.feed.EzvizFeedAdListener;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class FeedAdAdapter extends NativeExpressAdBase implements EzvizFeedAdListener {
   public static final String LOG_TAG = "-5381";
   /**
    * The same object the loader created; nulled only by onDestroy, and every method checks it or
    * catches the failure.
    */
   public EzvizFeedAd feedAd;

   public FeedAdAdapter(EzvizFeedAd ad) {
      super();
      this.feedAd = ad;

      try {
         // Failures are ignored and a blank buyer id is skipped, so extraTag keeps whatever the
         // base class set.
         String buyerId = ad.getBuyerId((String)null);
         if (StringUtils.isNotEmpty(buyerId)) {
            super.extraTag = buyerId;
         }
      } catch (Throwable e) {
      }

   }

   @Override
   public void dispatchEvent(boolean win, @NonNull BidResult result) {
      // Read once into a local so the null check and the use see the same reference.
      EzvizFeedAd ad = this.feedAd;
      if (ad != null) {
         EzvizAdInfo info = ad.getAdInfo();
         if (info != null) {
            if (win) {
               // The win price is derived from the bid result by BidUtils; a loss passes BidUtils'
               // loss info instead.
               info.notifyWin(BidUtils.getWinPrice(result));
            } else {
               info.notifyLoss(BidUtils.getLossInfo(result));
            }
         }
      }

   }

   @Override
   public int getEcpm2() {
      // Stays 0 when the ad is destroyed, has no info, or getECPM throws.
      int ecpm = 0;
      EzvizFeedAd ad = this.feedAd;
      if (ad != null) {
         try {
            EzvizAdInfo info = ad.getAdInfo();
            if (info != null) {
               // The (int) cast drops any fractional part of the reported value.
               ecpm = (int)info.getECPM();
            }
         } catch (Throwable e) {
            Logger.errorWithStack("-5381", "getECPM error", e);
         }
      }

      return ecpm;
   }

   public void onAdClick(@Nullable EzvizAdInfo info) {
      this.getAdDataOrEmpty().reportClick();
   }

   public void onAdClose(@Nullable EzvizAdInfo info) {
      // A close callback is reported as a reward close on the ad data.
      this.getAdDataOrEmpty().reportRewardClose();
   }

   public void onAdError(@NonNull EzvizAdError error) {
      // Only type 1 errors are handled here; each is reported both as a bid error and as a general
      // error.
      if (error.getErrorType() == 1) {
         this.getAdDataOrEmpty().reportBidError(error.getErrorCode(), error.getErrorMsg());
         this.getAdDataOrEmpty().onError(error.getErrorCode(), error.getErrorMsg());
      }

   }

   public void onAdLoaded(@Nullable EzvizAdInfo info) {
   }

   public void onAdShow(@Nullable EzvizAdInfo info) {
      this.getAdDataOrEmpty().expose();
   }

   @Override
   public boolean isReady() {
      EzvizFeedAd ad = this.feedAd;
      return ad != null && ad.isAdReady();
   }

   @Override
   public void onDestroy() {
      // Base cleanup runs first; a throwing destroy() is ignored and the field is nulled either
      // way.
      super.onDestroy();
      EzvizFeedAd ad = this.feedAd;
      if (ad != null) {
         try {
            ad.destroy();
         } catch (Throwable e) {
         }

         this.feedAd = null;
      }

   }

   @Override
   public void renderAd(Activity activity) {
      // Rendering is not supported and reports code 993011; callers must use the container path
      // below.
      this.getAdDataOrEmpty().onError(ErrorCodes.errorCode993011, "不支持render方法，请调用showNativeExpressAd方法展示");
   }

   @Override
   public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
      try {
         // The listener must be switched before showAd so that show and click callbacks reach this
         // adapter. If the ad was already destroyed, the null dereference is caught and reported
         // with code 993002.
         this.feedAd.setFeedAdListener(this);
         this.feedAd.showAd(container);
      } catch (Throwable e) {
         Logger.errorWithStack("-5381", "showFullScreenAd error", e);
         ErrorReporter.reportError(e, "-5381_", this.getAdDataOrEmpty(), ErrorCodes.errorCode993002);
      }

   }
}
