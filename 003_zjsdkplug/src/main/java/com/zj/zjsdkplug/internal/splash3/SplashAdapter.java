/*
 * Loads a com.zj.adlib splash ad for one request and hands the result back through the
 * AbstractAdLoader callbacks. load2 builds the request from the placement and bid floor and
 * attaches a listener. It then creates the SplashAd with the request timeout and starts loading.
 * The listener handles one outcome: on cache success it wraps the stored splashAd in a
 * SplashAdWrapper and adds an AdUnit, and on load failure it reports the SDK error. After either
 * outcome it drops its adapter reference.
 */
package com.zj.zjsdkplug.internal.splash3;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.AdRequest;
import com.zj.adlib.api.SplashAd;
import com.zj.adlib.api.SplashAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashAdapter extends AbstractAdLoader {
  public static final String logTag = "-0360";
  public SplashAd splashAd;

  public SplashAdapter(AdRequestHandler requestHandler, AdStrategy adStrategy, AdRequestParams requestParams) {
    super(requestHandler, adStrategy, requestParams);
  }

  /**
   * Any exception while building or starting the request is reported as 992002, with the formatted
   * stack, instead of being thrown.
   */
  @Override
  public void load2() {
    try {
      AdRequest adRequest = new AdRequest.Builder().setCodeId(requestConfig.placement).setBidFloor(requestConfig.extras.getBidFloor()).build();
      BaseSplashListener listener = createListener();
      splashAd = new SplashAd(adRequest, listener, requestConfig.getTimeoutMs());
      splashAd.loadAd();
    } catch (Throwable e) {
      reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag, "loadAd error", e, "-0360_"));
    }
  }

  @Override
  public void detach() {
    requestHandler = null;
    splashAd = null;
  }

  /**
   * Only adType 0 gets a listener; for any other type, the SplashAd is built with a null listener.
   */
  public final BaseSplashListener createListener() {
    return adType == 0 ? new SplashAdWrapper.SplashEventListener(this) : null;
  }

  public static abstract class BaseSplashListener implements SplashAdListener {
    public SplashAdapter adapter;

    public BaseSplashListener(SplashAdapter adapter) {
      this.adapter = adapter;
    }

    /**
     * Uses adapter.splashAd, so it relies on load2 having stored the ad. If building the AdUnit
     * throws, the failure is reported as 992008. Setting adapter to null makes repeated callbacks
     * no-ops.
     */
    public final void onAdCacheSuccess() {
      if (adapter != null) {
        AdUnit adUnit = null;
        try {
          adUnit = new AdUnit(adapter, createWrapper(adapter.splashAd));
        } catch (Throwable ignored) {
        }
        if (adUnit != null) {
          adapter.addItem(adUnit);
        } else {
          adapter.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
        adapter = null;
      }
    }

    /**
     * Nothing happens here; the unit is added only once the ad is cached.
     */
    public final void onAdLoadSuccess() {

    }

    /**
     * Records frequency event 4 with the SDK's code and message before failing the request, then
     * ignores any later callbacks.
     */
    public final void onSplashAdLoadFail(AdError adError) {
      if (adapter != null) {
        AdFrequencyControl.reportEvent(adapter.requestConfig, 4, adError.getErrorCode(), adError.getMessage());
        adapter.reportError(adError.getErrorCode(), adError.getMessage());
        adapter = null;
      }
    }

    /**
     * Reads adapter.adType, so it must run while adapter is still set, as it does inside
     * onAdCacheSuccess. For adType 0 the subclass receives the wrapper before the AdUnit exists;
     * any other type returns null.
     */
    public final AdResponseHandler createWrapper(SplashAd ad) {
      AdResponseHandler responseHandler = null;
      if (adapter.adType == 0) {
        SplashAdWrapper splashAdWrapper = new SplashAdWrapper(ad);
        responseHandler = splashAdWrapper;
        onWrapperReady(splashAdWrapper);
      }
      return responseHandler;
    }

    public abstract void onWrapperReady(AdResponseHandler responseHandler);
  }
}
