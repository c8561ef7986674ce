/*
 * Requests a splash ad from the DSP SDK and turns the result into an AdUnit for the base loader's
 * pipeline. load2 builds a DspSplashAdRequest from the strategy and the user id, applies optional
 * shake, falling and slide settings, and passes this loader as the callback. onSplashAdLoad wraps
 * the ad through wrapAd and adds it. Load failures and empty results are reported through
 * reportError.
 */
package com.zj.zjsdkplug.internal.ipddsp;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspSplashAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.dsp.DspRequestFactory;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class DspSplashLoader extends AbstractAdLoader implements DspLoadManager.SplashAdListener {
  public static final String LOG_TAG = "-0100";

  public DspSplashLoader(
      AdRequestHandler pipeline,
      AdStrategy requestConfig,
      AdRequestParams tracker
  ) {
    super(pipeline, requestConfig, tracker);
  }

  @Override
  public void load2() {
    DspLoadManager loadManager = Dsp.getLoadManager();
    // Without a load manager from Dsp, no request is made and 992006 is reported.
    if (null == loadManager) {
      reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
    } else {
      try {
        DspSplashAdRequest request = DspRequestFactory.createRequest(requestConfig,
            tracker.userId, DspSplashAdRequest.class);
        // The fetch timeout is fixed at 3 here and is not read from the strategy.
        int adFetchTimeout = 3;
        request.setFetchTimeOut(adFetchTimeout);
        // The optional settings have their own try: if one of them throws, the rest of this block
        // is skipped, but the ad is still requested.
        try {
          Pair<Integer, Integer> shakeConfig = DspRequestFactory
              .getShakeConfig(requestConfig);
          request.sensorType(shakeConfig.first);
          request.setSensorThreshold(shakeConfig.second);
          request.setFallingRate(requestConfig.extras.getInt("falling_rate", 0));
          // The slide view is enabled when enable_slide is 0 or absent; for example,
          // enable_slide=1 disables it.
          request.isEnableSlideView(
              requestConfig.extras.getInt("enable_slide",
                  0) == 0);
        } catch (Throwable th) {
          // ignore
        }
        // Exceptions from building the request or from loadSplashAd are reported as 992002.
        loadManager.loadSplashAd(request, this);
      } catch (Throwable th) {
        reportError(ErrorCodes.errorCode992002, ErrorFormatter
            .formatError(LOG_TAG, "loadSplashAd error", th, "-0100_"));
      }
    }
  }

  @Override
  public void onLoadError(int code, String message) {
    // Event type 4 is recorded with frequency control before the error reaches the pipeline.
    AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
    reportError(code, message);
  }

  public final AdResponseHandler wrapAd(@NonNull DspSplashAd ad) {
    // Only adType 0 produces a splash wrapper; every other type returns null.
    switch (adType) {
      case 0:
        return new DspSplashAdWrapper(ad);
      default:
        return null;
    }
  }

  @Override
  public void onSplashAdLoad(@NonNull DspSplashAd dspSplashAd) {
    AdUnit unit = null;
    try {
      unit = new AdUnit(this, wrapAd(dspSplashAd));
    } catch (Throwable th) {
      // ignore
    }
    // unit is null only when building the AdUnit throws; that case is reported as 992008 and no
    // item is added.
    if (null == unit) {
      reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    } else {
      addItem(unit);
    }
  }
}
