/*
 * Wraps a loaded PtgRewardVideoAd as a rewarded-ad handler. The constructor reads the placement id
 * from the ad's advert data. doShow registers this object as the SDK's interaction listener and
 * starts playback, and the callbacks then forward show, click, close, reward and error events to
 * the session from getSession. dispatchEvent reports the auction outcome back to the SDK, and
 * getEcpm2 exposes the SDK price as an int. After onDestroy the ad field is null, so isReady
 * returns false and both dispatchEvent and getEcpm2 do nothing.
 */
package com.zj.zjsdkplug.internal.reward.ptg;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zj.adsdk.lib.interf.NativeAdvertData;
import com.zj.adsdk.lib.interf.PtgRewardVideoAd;
import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class PtgRewardVideoAdapter extends AbstractRewardedAd
    implements PtgRewardVideoAd.RewardAdInteractionListener {
  public static final String TAG = "-1351";
  public PtgRewardVideoAd ptgRewardVideoAd;

  /**
   * A failure while reading the advert data, including a null ad, is swallowed. placementId then
   * keeps the value the superclass gave it, and construction continues.
   */
  public PtgRewardVideoAdapter(PtgRewardVideoAd ad) {
    ptgRewardVideoAd = ad;
    try {
      NativeAdvertData advertData = ad.getAdvertData();
      if (advertData != null) {
        this.placementId = String.valueOf(advertData.getAid());
      }
    } catch (Throwable e) {
    }
  }

  @Override
  public void dispatchEvent(boolean win, @NonNull BidResult bidResult) throws Throwable {
    if (ptgRewardVideoAd != null) {
      if (win) {
        ptgRewardVideoAd.notifyBidWin(bidResult.firstEcpm, bidResult.secondEcpm);
      } else {
        ptgRewardVideoAd.notifyBidLoss((AdBidLossReason) BidUtils.toLossReason(bidResult));
      }
    }
  }

  @Override
  public int getEcpm2() {
    int ecpm = 0;
    try {
      if (ptgRewardVideoAd != null) {
        ecpm = Math.toIntExact(ptgRewardVideoAd.getEcpm());
      }
    } catch (Throwable e) {
      Logger.errorWithStack(TAG, "getECPM error", e);
    }
    return ecpm;
  }

  @Override
  public void onAdClose() {
    getSession().reportRewardClose();
  }

  @Override
  public void onAdShow() {
    getSession().expose();
  }

  @Override
  public void onAdVideoBarClick() {
    getSession().reportClick();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (ptgRewardVideoAd != null) {
      try {
        ptgRewardVideoAd.destroy();
      } catch (Throwable e) {

      }
      ptgRewardVideoAd = null;
    }
  }

  @Override
  public void onRenderError(AdError adError) {
    getSession().reportBidError(adError.getErrorCode(), adError.getMessage());
    getSession().onError(adError.getErrorCode(), adError.getMessage());
  }

  @Override
  public void onRewardVerify(boolean rewardVerify, Bundle extraInfo) {
    // Reports the reward only when the verification flag is set.
    if (rewardVerify) {
      getSession().reportStart();
    }
  }

  @Override
  public void onSkippedVideo() {
    getSession().reportError();
  }

  @Override
  public void onVideoComplete() {
    getSession().onPause();
  }

  @Override
  public void onVideoError(int code, String message) {
    getSession().reportBidError(code, message);
    getSession().onError(code, message);
  }

  @Override
  public void onVideoPause() {

  }

  @Override
  public void onVideoProgressUpdate(long current, long duration) {

  }

  @Override
  public void onVideoResume() {

  }

  @Override
  public void onVideoStart() {

  }

  @Override
  public boolean isReady() {
    return ptgRewardVideoAd != null && ptgRewardVideoAd.isReady();
  }

  @Override
  public void doShow(Activity activity) {
    try {
      ptgRewardVideoAd.setRewardAdInteractionListener(this);
      ptgRewardVideoAd.showRewardVideoAd(activity);
    } catch (Throwable e) {
      Logger.errorWithStack(TAG, "showInteractionAd error", e);
      ErrorReporter.reportError(e, TAG + "_", getSession(),
          ErrorCodes.errorCode993002);
    }
  }
}
