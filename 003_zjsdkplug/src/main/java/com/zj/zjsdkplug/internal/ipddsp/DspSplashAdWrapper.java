/*
 * Adapts a loaded DspSplashAd to the plugin's splash-ad base class. When rendering, the wrapper
 * registers itself as the ad's interaction listener and forwards show, click, close and error
 * callbacks to the AdUnit returned by getAdData(). Bid results arrive through dispatchEvent, which
 * tells the SDK about a win or a loss. A recorded loss reason is kept in bidFailedReason so that
 * load() and release() can resend it with updated status flags. onDestroy drops the ad, after
 * which readiness, eCPM and bid calls do nothing.
 */
package com.zj.zjsdkplug.internal.ipddsp;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class DspSplashAdWrapper extends BaseSplashAd
    implements
    DspSplashAd.InteractionListener, AdLifecycleCallback {

  public static final String LOG_TAG = "-0101";
  public DspSplashAd ad;
  /**
   * Set only when dispatchEvent handles a failed bid; while it is null, load() and release() do
   * nothing.
   */
  public BidFailedReason bidFailedReason;

  public DspSplashAdWrapper(DspSplashAd ad) {
    super();
    this.ad = ad;
    try {
      // If this call throws, including when ad is null, requestId keeps its base class value.
      requestId = ad.getRequestId();
    } catch (Throwable th) {
      // ignore
    }
  }

  @Override
  public void dispatchEvent(boolean isSuccess, @NonNull BidResult bidResult) throws Throwable {
    if (ad != null) {
      // On a win, the older biddingSuccess fallback receives only secondEcpm; if the reflective
      // call also fails, the exception propagates because the method declares Throwable.
      if (isSuccess) {
        try {
          ad.onBiddingSuccess(bidResult.firstEcpm, bidResult.secondEcpm);
        } catch (Throwable th) {
          // fall back to the older method name via reflection
          Class<?> _clz = ad.getClass();
          _clz.getMethod("biddingSuccess", int.class).invoke(ad, bidResult.secondEcpm);
        }
      } else {
        try {
          // The reason is stored before the SDK call, so load() and release() still have it even
          // when onBiddingFailed throws; if the conversion itself throws, the field keeps its
          // previous value.
          bidFailedReason = BidUtils.toBidFailedReason(bidResult);
          ad.onBiddingFailed(bidFailedReason);
        } catch (Throwable th) {
          // fall back to the older method name via reflection
          Class<?> _clz = ad.getClass();
          // The fallback maps resultCode 102 to 2 and every other code to 3; for example,
          // resultCode 101 sends 3.
          _clz.getMethod("biddingFail", int.class, int.class).invoke(ad, bidResult.firstEcpm, bidResult
              .resultCode == 102 ? 2 : 3);
        }
      }
    }
  }

  @Override
  public void load() {
    if (bidFailedReason != null && ad != null) {
      try {
        // Resends the same reason object as the failed bid, now with exposureStatus set to 1.
        bidFailedReason.exposureStatus = 1;
        ad.onBiddingFailed(bidFailedReason);
      } catch (Throwable th) {
        Logger.warnWithStack(LOG_TAG, "onBiddingFailed error", th);
      }
    }
  }

  @Override
  public int getEcpm2() {
    // Returns 0 when the ad has been cleared or getEcpm throws.
    int ret = 0;
    if (null != ad) {
      try {
        ret = ad.getEcpm();
      } catch (Throwable e) {
        Logger.errorWithStack(LOG_TAG, "getECPM error", e);
      }
    }
    return ret;
  }

  @Override
  public void onSplashAdShow() {
    getAdData().expose();
  }

  @Override
  public void onSplashAdDismiss() {
    getAdData().reportRewardClose();
  }

  @Override
  public void onSplashAdSkip() {
    // Skip and dismiss both report close to the AdUnit.
    getAdData().reportRewardClose();
  }

  @Override
  public void onSplashAdShowError(int code, String message) {
    // The error is reported as a bid error and also raised on the AdUnit.
    getAdData().reportBidError(code, message);
    getAdData().onError(code, message);
  }

  @Override
  public void onSplashAdClick() {
    getAdData().reportClick();
  }

  @Override
  public void release() {
    if (bidFailedReason != null && ad != null) {
      try {
        // This is the same reason object used in load(), so exposureStatus stays 1 if load() ran
        // first; this call adds clickStatus.
        bidFailedReason.clickStatus = 1;
        ad.onBiddingFailed(bidFailedReason);
      } catch (Throwable th) {
        Logger.warnWithStack(LOG_TAG, "onBiddingFailed error", th);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing ad makes isReady() false, and makes the bid and eCPM methods no-ops.
    ad = null;
  }

  @Override
  public boolean isReady() {
    return null != ad;
  }

  @Override
  public void renderInto(ViewGroup container) {
    if (container == null) {
      getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
    } else {
      try {
        // The listener is set before show so callbacks during display reach this wrapper, and the
        // container is emptied so the splash is its only child. If onDestroy has cleared ad, the
        // resulting exception is caught here and reported as 993002.
        ad.setInteractionListener(this);
        container.removeAllViews();
        ad.show(container.getContext(), container);
      } catch (Throwable th) {
        Logger.errorWithStack(LOG_TAG, "show error", th);
        ErrorReporter.reportError(th, "-0101_", getAdData(), ErrorCodes.errorCode993002);
      }
    }
  }
}
