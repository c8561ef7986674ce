/*
 * Wraps one RecyclerAdData as a feed ad unit that can be rendered, shown in a container and
 * destroyed. Express ads are rendered by the SDK and report back through onRenderSuccess or
 * onRenderError. Other ads get an ExpressView card built by buildNativeView and bound to the data
 * for clicks. Every SDK callback is forwarded to the AdUnit returned by onItemLoaded. The fields
 * adView, container and layoutParams carry state between showIntoContainer, the render callbacks
 * and onDestroy.
 */
package com.zj.zjsdkplug.internal.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meishu.sdk.core.ad.recycler.FeedExpressAdInteractionListener;
import com.meishu.sdk.core.ad.recycler.FeedInteractionListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.AdConfigUtil;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.Collection;

public class FeedAdItem extends NativeExpressAdBase implements FeedExpressAdInteractionListener, FeedInteractionListener {

   public static final String LOG_TAG = "-5301";
   @Nullable
   public RecyclerAdData adData2;
   /**
    * Rendered or built view for the ad; once set it is reused, so renderAd and showIntoContainer
    * do not render again.
    */
   @Nullable
   public View adView;
   /**
    * Set only while an express render started by showIntoContainer is pending, so onRenderSuccess
    * attaches there instead of handing the view to the AdUnit.
    */
   @Nullable
   public ViewGroup container;
   @Nullable
   public ViewGroup.LayoutParams layoutParams;

   public FeedAdItem(@NonNull RecyclerAdData adData) {
      this.adData2 = adData;

      // If getData or getReqId throws, extraTag keeps its earlier value.
      try {
         super.extraTag = adData.getData().getReqId();
      } catch (Throwable e) {
      }

   }

   public void onAdClicked() {
      this.onItemLoaded(this).reportClick();
   }

   /**
    * The SDK close callback is reported to the AdUnit as a reward close.
    */
   public void onAdClosed() {
      this.onItemLoaded(this).reportRewardClose();
   }

   public void onAdExposure() {
      this.onItemLoaded(this).expose();
   }

   /**
    * Destroys the SDK data first, then releases an ExpressView, then removes adView from its
    * parent; adView itself stays referenced, while container and layoutParams are cleared.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.adData2 != null) {
         try {
            this.adData2.destroy();
         } catch (Throwable e) {
         }

         this.adData2 = null;
      }

      if (this.adView != null) {
         if (this.adView instanceof ExpressView) {
            try {
               ((ExpressView)this.adView).release();
            } catch (Throwable e) {
            }
         }

         try {
            ViewParent parent = this.adView.getParent();
            if (parent != null) {
               ((ViewGroup)parent).removeView(this.adView);
            }
         } catch (Throwable e) {
            Logger.logThrowable(e);
         }
      }

      this.container = null;
      this.layoutParams = null;
   }

   public void onRenderError(int code, String message) {
      this.onItemLoaded(this).onError(code, message);
   }

   /**
    * Called by the SDK after render with this as listener. A missing or throwing getExpressView,
    * or data already destroyed, ends in error 993006.
    */
   public void onRenderSuccess() {
      if (this.adData2 != null) {
         try {
            this.adView = this.adData2.getExpressView();
         } catch (Throwable e) {
         }

         if (this.adView != null) {
            if (this.container == null) {
               this.onItemLoaded(this).attachView(this.adView);
            } else {
               this.attachView(this.container, this.adView);
            }

            return;
         }
      }

      this.onItemLoaded(this).onError(ErrorCodes.errorCode993006, "adView is null");
   }

   /**
    * Sends the win or loss notice built from the bid result; after onDestroy it does nothing.
    */
   @Override
   public void dispatchEvent(boolean isWin, @NonNull BidResult result) throws Throwable {
      if (this.adData2 != null) {
         if (isWin) {
            this.adData2.sendWinNotification(BidUtils.buildWinInfo(result));
         } else {
            this.adData2.sendLossNotification(BidUtils.buildLossInfo(result));
         }
      }
   }

   /**
    * Only non-express data is converted to BidInfo; express data, a failed conversion or a null
    * result fall back to the base metadata.
    */
   @Override
   public BidInfo getMetadata() {
      BidInfo info = null;
      if (this.adData2 != null && !this.adData2.isNativeExpress()) {
         try {
            info = AdInfoConverter.convert(this.adData2);
         } catch (Throwable e) {
            info = null;
         }

         if (info != null) {
            return info;
         }
      }

      return super.getMetadata();
   }

   /**
    * The SDK gives eCPM as a string; a missing or non-integer value is logged and counts as 0,
    * e.g. "120" gives 120 and "12.5" gives 0.
    */
   @Override
   public int getEcpm2() {
      int ecpm = 0;
      if (this.adData2 != null) {
         try {
            ecpm = Integer.parseInt(this.adData2.getData().getEcpm());
         } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "getECPM error", e);
         }
      }

      return ecpm;
   }

   @Override
   public boolean isReady() {
      boolean ready;
      if (this.adData2 != null && this.adData2.isAdValid()) {
         ready = true;
      } else {
         ready = false;
      }

      return ready;
   }

   /**
    * Express ads reuse a rendered view or start an asynchronous render whose result arrives in
    * onRenderSuccess or onRenderError; other ads build the card at once and report right away.
    */
   @Override
   public void renderAd(Activity activity) {
      if (this.adData2.isNativeExpress()) {
         if (this.adView != null) {
            this.onItemLoaded(this).attachView(this.adView);
         } else {
            try {
               this.adData2.setExpressAdInteractionListener(this);
               this.adData2.render(activity);
            } catch (Throwable e) {
               Logger.errorWithStack(LOG_TAG, "render error", e);
               this.onItemLoaded(this).onError(ErrorCodes.errorCode993006, e.getMessage());
            }
         }
      } else {
         this.buildNativeView(activity);
         if (this.adView != null) {
            this.onItemLoaded(this).attachView(this.adView);
         } else {
            this.onItemLoaded(this).onError(ErrorCodes.errorCode993006, "adView is null");
         }
      }

   }

   /**
    * The default is -1 by -2, match parent width and wrap content height, kept in layoutParams for
    * every later attachView.
    */
   @Override
   public void showIntoContainer(Activity activity, @NonNull ViewGroup parent, @Nullable ViewGroup.LayoutParams params) {
      this.layoutParams = params == null ? new ViewGroup.LayoutParams(-1, -2) : params;
      // With no view yet, the container is stored and the render result attaches into it; with a
      // view already rendered, the container is cleared and the view moved straight in.
      if (this.adData2.isNativeExpress()) {
         if (this.adView == null) {
            this.container = parent;
            this.render(activity);
         } else {
            this.container = null;
            this.attachView(parent, this.adView);
         }
      } else {
         // A throw while building or attaching discards adView, so the check below reports error
         // 993006.
         try {
            this.buildNativeView(activity);
            if (params == null) {
               params = new ViewGroup.LayoutParams(-1, -2);
            }

            this.attachView(parent, this.adView);
         } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "bindAdToView error", e);
            this.adView = null;
         }

         if (this.adView == null) {
            this.onItemLoaded(this).onError(ErrorCodes.errorCode993006, "adView is null");
         }
      }

   }

   /**
    * Does nothing when the view already sits in parent; otherwise it detaches the view from any
    * old parent and adds it with layoutParams, but returns without adding if the old parent cannot
    * remove it.
    */
   public final void attachView(@NonNull ViewGroup parent, @NonNull View view) {
      label19: {
         if (view.getParent() != null) {
            ViewParent currentParent = view.getParent();
            if (currentParent.equals(parent)) {
               break label19;
            }
         }

         if (view.getParent() != null) {
            try {
               ViewGroup oldParent = (ViewGroup)view.getParent();
               oldParent.removeView(view);
            } catch (Throwable e) {
               return;
            }
         }

         parent.addView(view, this.layoutParams);
      }
   }

   /**
    * Pattern type 2 marks a video ad. An existing ExpressView is reused and keeps its first
    * binding; otherwise a new one is bound to the unit config.
    */
   private void buildNativeView(Activity activity) {
      AdConfigUtil.prepare(this.getAdDataOrEmpty());
      boolean isVideo = false;
      if (this.adData2.getAdPatternType() == 2) {
         isVideo = true;
      }

      ExpressView expressView;
      if (this.adView instanceof ExpressView) {
         expressView = (ExpressView)this.adView;
      } else {
         expressView = new ExpressView(activity);
         expressView.bind(this.getAdDataOrEmpty().config, isVideo);
      }

      expressView.setVisibility(0);
      String actionText = this.adData2.getActionText();
      String imageUrl = "";
      // An empty action text gets a default label: one for interaction type 1, another for any
      // other type.
      if (TextUtils.isEmpty(actionText)) {
         if (this.adData2.getInteractionType() == 1) {
            actionText = "立即下载";
         } else {
            actionText = "查看详情";
         }
      }

      // Only the first image URL is used; no images, or a null first entry, leave an empty string.
      String[] images = this.adData2.getImgUrls();
      if (images != null && images.length > 0) {
         imageUrl = images[0];
         if (imageUrl == null) {
            imageUrl = "";
         }
      }

      Pair clickViews = expressView.attachCard(imageUrl, this.adData2.getIconUrl(), this.adData2.getTitle(), this.adData2.getContent(), actionText, new Runnable() {
         public void run() {
            FeedAdItem.this.onItemLoaded(FeedAdItem.this).reportRewardClose();
         }
      });
      expressView.setContent(this.adData2.getFromLogo(), this.adData2.getFromLogoBitmap(), this.adData2.getFrom(), 2.97F);
      // Both collections of click views from attachCard are merged and registered through
      // bindAdToView, with this as the interaction listener.
      ArrayList views = new ArrayList();
      if (clickViews.first != null) {
         views.addAll((Collection)clickViews.first);
      }

      if (clickViews.second != null) {
         views.addAll((Collection)clickViews.second);
      }

      this.adData2.bindAdToView(activity, expressView, views, this);
      this.adView = expressView;
      // Sound follows the unit's isEnabled flag. The media view is removed from any earlier
      // parent, since a view can have only one parent, then fills the card centred (gravity 17).
      if (isVideo) {
         if (this.getAdDataOrEmpty().isEnabled()) {
            this.adData2.unmute();
         } else {
            this.adData2.mute();
         }

         View mediaView = this.adData2.getMediaView();
         if (mediaView != null) {
            if (mediaView.getParent() != null) {
               try {
                  ((ViewGroup)mediaView.getParent()).removeView(mediaView);
               } catch (Throwable e) {
               }
            }

            FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(-1, -1);
            mediaParams.gravity = 17;
            mediaView.setLayoutParams(mediaParams);
            expressView.setMediaView(mediaView);
         }
      }

   }

   /**
    * Every callback above reports through this AdUnit.
    */
   public static AdUnit onItemLoaded(FeedAdItem item) {
      return item.getAdDataOrEmpty();
   }
}
