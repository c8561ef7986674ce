/*
 * Adapts a loaded com.zj.adlib SplashAd to the plugin's BaseSplashAd contract: rendering, bid
 * price, win and loss notices, and teardown. The nested listener receives the wrapper through
 * onWrapperReady when SplashAdapter's listener builds it on cache success. It then forwards SDK
 * click, show, close and show-error callbacks to the wrapper's ad data. Close and show-error clear
 * the listener's wrapper, so any callbacks after them are ignored.
 */
package com.zj.zjsdkplug.internal.splash3;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.adlib.api.AdError;
import com.zj.adlib.api.SplashAd;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.splash3.SplashAdapter.BaseSplashListener;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashAdWrapper extends BaseSplashAd {
  public static final String logTag = "-0361";
  public SplashAd splashAd;

  public SplashAdWrapper(SplashAd splashAd) {
    this.splashAd = splashAd;
  }

  /**
   * A null container is reported as error 992011 and showAd is not called. Exceptions from showAd
   * are logged and reported as 993002 instead of being thrown.
   */
  @Override
  public void renderInto(ViewGroup viewGroup) {
    if (viewGroup == null) {
      getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
    } else {
      try {
        splashAd.showAd(viewGroup);
      } catch (Throwable th) {
        Logger.errorWithStack(logTag, "showAd error", th);
        ErrorReporter.reportError(th, logTag + "_", getAdData(), ErrorCodes.errorCode993002);
      }
    }
  }

  /**
   * Holds the wrapper only between onWrapperReady and the first close or show error. With a null
   * wrapper every callback does nothing.
   */
  public static final class SplashEventListener extends BaseSplashListener {
    public SplashAdWrapper wrapper;

    public SplashEventListener(SplashAdapter adapter) {
      super(adapter);
    }

    @Override
    public void onWrapperReady(AdResponseHandler responseHandler) {
      this.wrapper = (SplashAdWrapper) responseHandler;
    }

    public void onSplashAdClick() {
      if (wrapper != null) {
        wrapper.getAdData().reportClick();
      }
    }

    /**
     * Reports the close through reportRewardClose, whether or not it followed a click, and then
     * drops the wrapper.
     */
    public void onSplashAdClose(boolean fromClickAd) {
      if (wrapper != null) {
        wrapper.getAdData().reportRewardClose();
        wrapper = null;
      }
    }

    public void onSplashAdShow() {
      if (wrapper != null) {
        wrapper.getAdData().expose();
      }
    }

    /**
     * Records the failure twice, as a bid error and as an ad error, both with the SDK's code and
     * message.
     */
    public void onSplashAdShowError(AdError adError) {
      if (wrapper != null) {
        wrapper.getAdData().reportBidError(adError.getErrorCode(), adError.getMessage());
        wrapper.getAdData().onError(adError.getErrorCode(), adError.getMessage());
        wrapper = null;
      }
    }
  }

  @Override
  public boolean isReady() {
    return splashAd != null && splashAd.isReady();
  }

  /**
   * Gives 0 when the ad has been destroyed or getBidPrice throws, so a failed price read counts as
   * no bid.
   */
  @Override
  public int getEcpm2() {
    int cpm = 0;
    if (splashAd != null) {
      try {
        cpm = splashAd.getBidPrice();
      } catch (Throwable e) {
        Logger.errorWithStack(logTag, "getECPM error", e);
      }
    }
    return cpm;
  }

  /**
   * Does nothing after onDestroy. Otherwise it sends a win notice with the price taken from the
   * result, or a loss notice with its loss info.
   */
  @Override
  public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
    if (splashAd != null) {
      if (isWin) {
        splashAd.sendWinNotify(BidUtils.getWinPrice(result));
      } else {
        splashAd.sendLossNotify(BidUtils.getLossInfo(result));
      }
    }
  }

  /**
   * Clearing splashAd after destroyAd makes isReady false and turns later price and bid calls into
   * no-ops. Errors from destroyAd are ignored.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (splashAd != null) {
      try {
        splashAd.destroyAd();
      } catch (Throwable ignored) {
      }
      splashAd = null;
    }
  }
}
