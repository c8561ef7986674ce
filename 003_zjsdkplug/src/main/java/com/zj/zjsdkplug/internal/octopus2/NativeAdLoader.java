/*
 * Loads a native ad through the Octopus SDK's NativeAd and wraps each response in a handler chosen
 * by adType, for the base loader's pipeline. load2 applies global SDK settings, creates the
 * NativeAd with this loader as its listener, and starts the load. onAdLoaded sizes the response,
 * builds the wrapper with createAdWrapper and adds it as an AdUnit. Every wrapper receives the
 * nativeAd created in load2, so the wrapper and the loader share one NativeAd instance. detach
 * drops the request handler and the activity reference.
 */
package com.zj.zjsdkplug.internal.octopus2;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.Octopus;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class NativeAdLoader extends AbstractAdLoader implements NativeAdListener {

  public static final String LOG_TAG = "-7210";
  public NativeAd nativeAd;
  /**
   * Held softly so the loader does not keep the activity alive; only the adType 0 wrapper receives
   * it.
   */
  public SoftReference<Activity> activityRef;
  /**
   * When true, the loaded response always auto-fits its width; the value is also passed to the
   * type 4, 5 and 6 wrappers.
   */
  public final boolean autoFitWidth;

  public NativeAdLoader(
      @Nullable SoftReference<Activity> activityRef,
      AdRequestHandler pipeline,
      AdStrategy requestConfig,
      AdRequestParams tracker,
      boolean autoFit
  ) {
    super(pipeline, requestConfig, tracker);
    if (activityRef != null) {
      // Copies the referent into a new SoftReference owned by this loader, so clearing it in
      // detach leaves the caller's reference untouched; if the caller's reference was already
      // cleared, the copy holds null.
      this.activityRef = new SoftReference<>(activityRef.get());
    }
    this.autoFitWidth = autoFit;
  }

  @Nullable
  public final AdResponseHandler createAdWrapper(
      NativeAdResponse adResponse
  ) {
    AdResponseHandler ret = null;
    // Types 4 and 5 share the unified wrapper. Type 7 is further split by extraTypeCode, as the
    // native (0) and movie (1) dispatchers set it: 0 means plain (a native ad), 1 means template
    // (a movie ad). Any unmatched type returns null.
    switch (adType) {
      case 0:
        ret = new OctopusNativeAdView(nativeAd, adResponse, activityRef);
        break;
      case 4:
      case 5:
        ret = new NativeAdUnified(nativeAd, adResponse, autoFitWidth);
        break;
      case 6:
        ret = new NativeAdWrapper(nativeAd, adResponse, autoFitWidth);
        break;
      case 7:
        switch (tracker.extraTypeCode) {
          case 0:
            ret = new OctopusNativeAd(nativeAd, adResponse);
            break;
          case 1:
            ret = new NativeAdTemplate(nativeAd, adResponse);
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }

    return ret;
  }

  @Override
  public void load2() {
    Context ctx = AdContext.AppSettingsHolder.ContextProvider.getContext();
    // A null context from the provider stops the load with 992012.
    if (ctx == null) {
      reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
    } else {
      try {
        // Direct download is on exactly when the strategy does not ask for a confirm dialog. This
        // call and setTimeout set SDK-wide values before the NativeAd is built, and a failure in
        // either is ignored so loading continues.
        Octopus.setIsDownloadDirect(!requestConfig.extras.isConfirmDialog());
      } catch (Throwable th) {
        // ignore
      }
      try {
        Octopus.setTimeout(requestConfig.getTimeoutMs());
      } catch (Throwable th) {
        // ignore
      }
      try {
        // This loader is the listener, so onAdLoaded and onAdFailed come back here; exceptions
        // from construction or loadAd are reported as 992002.
        nativeAd = new NativeAd(ctx, requestConfig.placement, this);
        nativeAd.loadAd();
      } catch (Throwable th) {
        reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(LOG_TAG, "loadAd error", th, "-7210_"));
      }
    }
  }

  @Override
  public boolean isNativeAd() {
    return true;
  }

  @Override
  public void detach() {
    // Only the handler and the activity are dropped; nativeAd is kept.
    requestHandler = null;
    if (activityRef != null) {
      activityRef.clear();
      activityRef = null;
    }
  }

  @Override
  public void onAdFailed(int code) {
    // The SDK provides only a code, so a fixed message goes to both frequency control (event 4)
    // and the error report.
    AdFrequencyControl.reportEvent(requestConfig, 4, code, "onAdFailed");
    reportError(code, "onAdFailed");
  }

  @Override
  public void onAdLoaded(NativeAdResponse nativeAdResponse) {
    if (nativeAd == null) {
      reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    } else {
      try {
        // With autoFitWidth set, the ad auto-fits. Otherwise a positive pageIndex is used as a
        // width in dp; for example, pageIndex 320 gives setAdWidth(dp2px(ctx, 320)), while 0 or
        // below falls back to auto-fit. Sizing errors are ignored so the ad is still wrapped.
        if (!autoFitWidth) {
          if (tracker.pageIndex > 0) {
            nativeAdResponse.setAdWidth(DisplayUtils.dp2px(AdContext.AppSettingsHolder.ContextProvider.getContext(),
                tracker.pageIndex));
          } else {
            nativeAdResponse.setAutoFitWidth(true);
          }
        } else {
          nativeAdResponse.setAutoFitWidth(true);
        }
      } catch (Throwable th) {
        // ignore
      }

      AdUnit unit = null;
      try {
        unit = new AdUnit(this, createAdWrapper(nativeAdResponse));
      } catch (Throwable th) {
        // ignore
      }
      // unit is null only when wrapping throws; that case is reported as 992008.
      if (null == unit) {
        reportError(ErrorCodes.errorCode992008, "渠道返回为空");
      } else {
        addItem(unit);
      }
    }
  }

}
