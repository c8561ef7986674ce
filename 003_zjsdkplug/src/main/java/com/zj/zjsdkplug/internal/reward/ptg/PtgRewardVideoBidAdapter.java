/*
 * Adapts a loaded PtgRewardVideoAd to the interstitial-ad handler base; the loader picks this
 * class for adType 2 and 3. Construction, bid feedback, price lookup, readiness, showing and most
 * callbacks work the same as in the rewarded adapter. They forward to the session from getSession,
 * and onDestroy clears the ad so later bid and price calls do nothing. Reward verification is the
 * exception: it goes to the inherited rewardListener rather than to the session.
 */
package com.zj.zjsdkplug.internal.reward.ptg;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zj.adsdk.lib.interf.NativeAdvertData;
import com.zj.adsdk.lib.interf.PtgRewardVideoAd;
import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class PtgRewardVideoBidAdapter extends AbstractInterstitialAd
    implements PtgRewardVideoAd.RewardAdInteractionListener {
  public static final String TAG = "-1352";
  public PtgRewardVideoAd ptgRewardVideoAd;

  /**
   * The placement id lookup is guarded: a failing or null advert data leaves placementId as the
   * superclass set it.
   */
  public PtgRewardVideoBidAdapter(PtgRewardVideoAd ad) {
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
    if (rewardVerify && rewardListener != null) {
      rewardListener.onRewardVerify(null);
    } else {
      Logger.logWarn("ZjSdk", Logger.formatMessage(TAG, "onReward...verify == false"));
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
