/*
 * Requests one splash ad from the Tanx SDK for an activity and hands the result to the shared
 * loader machinery. load2 checks the activity, creates an SDK loader and starts the request with
 * this object as listener. onLoaded wraps the first ad in an AdUnit and adds it, while empty
 * results, timeouts and SDK errors go to reportError. detach drops the handler, the loader and the
 * activity reference.
 */
package com.zj.zjsdkplug.internal.splash4;

import android.app.Activity;

import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.ITanxSdkManager;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;
import java.util.List;

public class SplashAdLoader extends AbstractAdLoader implements ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd> {

  public static final String LOG_CODE = "-0220";
  public SoftReference<Activity> activityRef;
  public ITanxAdLoader loader;

  public SplashAdLoader(SoftReference<Activity> activityRef, AdRequestHandler handler, AdStrategy strategy, AdRequestParams requestParams) {
    super(handler, strategy, requestParams);
    if (activityRef != null) {
      // A new SoftReference is made around the same activity, so clearing the caller's reference
      // leaves this one intact.
      this.activityRef = new SoftReference<>(activityRef.get());
    }
  }

  @Override
  public void load2() {
    Activity activity = activityRef == null ? null : activityRef.get();
    // A finishing or destroyed activity is rejected before any SDK call is made.
    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
      ITanxSdkManager tanxSdkManager = TanxSdk.getSDKManager();
      if (tanxSdkManager == null) {
        reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
      } else {
        try {
          loader = tanxSdkManager.createAdLoader(activity);
          TanxAdSlot adSlot = new TanxAdSlot.Builder().pid(requestConfig.placement)
                  .setFeedBackDialog(requestConfig.extras.getInt("is_show_feedback", 0) == 1)
                  .build();
          loader.loadSplashAd(adSlot, this, requestConfig.getTimeoutMs());
        } catch (Throwable th) {
          reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_CODE, "loadSplashAd error", th, LOG_CODE + "_"));
        }
      }
    } else {
      reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
    }
  }

  /**
   * 广告加载完成回调
   *
   * @param list 返回的广告列表
   */
  @Override
  public void onLoaded(List<ITanxSplashExpressAd> list) {
    if (list != null && !list.isEmpty()) {
      // Only the first ad is used, and any others in the list are ignored.
      ITanxSplashExpressAd ad = list.get(0);
      if (ad != null) {
        AdUnit adUnit = null;
        try {
          adUnit = new AdUnit(this, createAdWrapper(ad));
        } catch (Throwable th) {
        }
        // If building the AdUnit throws, the ad is dropped and the same empty-result error is
        // reported.
        if (adUnit != null) {
          addItem(adUnit);
          return;
        }
      }
    }
    reportError(ErrorCodes.errorCode992008, "渠道返回为空");
  }

  @Override
  public void onTimeOut() {
    // The failure is recorded with frequency control before it is reported.
    AdFrequencyControl.reportEvent(requestConfig, 4, ErrorCodes.errorCode992004, "onTimeOut");
    //超时
    reportError(ErrorCodes.errorCode992004, "onTimeOut");
  }

  @Override
  public void onError(TanxError error) {
    AdFrequencyControl.reportEvent(requestConfig, 4, error.getCode(), error.getMessage());
    //错误
    reportError(error.getCode(), error.getMessage());
  }

  @Override
  public void detach() {
    requestHandler = null;
    // Wrappers already created keep their own loader reference, so clearing this field does not
    // affect them.
    loader = null; //回收loader
    if (activityRef != null) {
      activityRef.clear();
      activityRef = null;
    }
  }

  public final AdResponseHandler createAdWrapper(ITanxSplashExpressAd ad) {
    // Only adType 0 yields a wrapper; any other type returns null.
    if (adType == 0) {
      return new SplashAdWrapper(ad, loader);
    }
    return null;
  }
}
