/*
 * Loads feed ads through a RecyclerMixAdEventLoader and turns each returned RecyclerAdData into an
 * AdUnit. load2 builds an MsAdSlot from the request config and tracker, then starts the loader
 * with this as listener. The listener callbacks pass the units to addItems or report an error
 * code, and detach tears the loader down.
 */
package com.zj.zjsdkplug.internal.feed;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdLoadListener;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdEventLoader;
import com.meishu.sdk.core.utils.AdError;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedAdLoader extends AbstractAdLoader implements RecyclerAdLoadListener {

   public static final String LOAD_ERROR_CODE = "-5300";
   public RecyclerMixAdEventLoader eventLoader;

   public FeedAdLoader(AdRequestHandler handler, AdStrategy strategy, AdRequestParams params) {
      super(handler, strategy, params);
   }

   // Types 4 and 5 use the feed item, type 7 the wrapper; anything else yields no item.
   public final AdResponseHandler createAdItem(RecyclerAdData data) {
      // For type 7 the wrapper is made only while tracker.extraTypeCode is 0.
      AdResponseHandler item;
      if (this.adType != 4 && this.adType != 5) {
         item = null;
         if (this.adType == 7) {
            item = null;
            if (this.tracker.extraTypeCode == 0) {
               item = new FeedAdWrapper(data);
            }
         }
      } else {
         item = new FeedAdItem(data);
      }

      return item;
   }

   @Override
   public void load2() {
      try {
         // Fetch count comes from tracker.sortOrder, and video starts muted when tracker.isEnabled
         // is false.
         MsAdSlot.Builder builder = (new MsAdSlot.Builder()).setPid(this.requestConfig.placement).setFetchCount(this.tracker.sortOrder).setVideoMute(!this.tracker.isEnabled);
         // pageIndex and pageSize give width and height in dp, converted to pixels; zero or
         // negative values leave the size to the SDK.
         if (this.tracker.pageIndex > 0) {
            builder.setWidth(DisplayUtils.dp2px(AdContext.AppSettingsHolder.ContextProvider.getContext(), this.tracker.pageIndex));
         }

         if (this.tracker.pageSize > 0) {
            builder.setHeight(DisplayUtils.dp2px(AdContext.AppSettingsHolder.ContextProvider.getContext(), this.tracker.pageSize));
         }

         // A throw from showFeedAdLogo is ignored so the load still starts.
         try {
            builder.showFeedAdLogo(true);
         } catch (Throwable e) {
         }

         // Kept in a field so detach can destroy it.
         this.eventLoader = new RecyclerMixAdEventLoader(AdContext.AppSettingsHolder.ContextProvider.getContext(), builder.build(), this);
         this.eventLoader.loadAd();
      } catch (Throwable e) {
         // Any failure building the slot or starting the load is reported as 992002 with a message
         // formatted under the -5300 tag.
         this.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOAD_ERROR_CODE, "loadAd error", e, "-5300_"));
      }

   }

   /**
    * Clears the request handler and destroys the loader; a failed destroy is ignored and the field
    * is still cleared.
    */
   @Override
   public void detach() {
      this.requestHandler = null;
      if (this.eventLoader != null) {
         try {
            this.eventLoader.destroy();
         } catch (Throwable e) {
         }

         this.eventLoader = null;
      }

   }

   /**
    * The failure is first recorded by AdFrequencyControl as event 4 with the SDK code and message,
    * then passed to reportError.
    */
   public void onLoadFail(AdError error) {
      AdFrequencyControl.reportEvent(this.requestConfig, 4, error.getCode(), error.getMessage());
      this.reportError(error.getCode(), error.getMessage());
   }

   /**
    * Each non-null entry becomes an AdUnit holding the item from createAdItem, and entries whose
    * AdUnit construction throws are skipped. A null or empty list, or one that yields no unit,
    * reports 992008.
    */
   public void onLoadedSuccess(List<RecyclerAdData> list) {
      if (list != null && !list.isEmpty()) {
         ArrayList<AdUnit> items = new ArrayList<>();
         Iterator<RecyclerAdData> iterator = list.iterator();

         while (true) {
            AdUnit item;
            while (iterator.hasNext()) {
               RecyclerAdData data = iterator.next();
               if (data != null) {
                  item = null;

                  try {
                     item = new AdUnit(this, this.createAdItem(data));
                  } catch (Throwable e) {
                  }

                  if (item != null) {
                     items.add(item);
                  }
               }
            }

            if (!items.isEmpty()) {
               this.addItems(items);
            } else {
               this.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }

            return;
         }
      } else {
         this.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
      }
   }
}
