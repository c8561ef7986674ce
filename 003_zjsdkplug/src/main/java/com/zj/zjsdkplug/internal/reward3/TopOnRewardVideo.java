/*
 * Wraps an ATRewardVideoAd as a rewarded-ad handler. Price, readiness, showing and bid feedback
 * all go through the ad and its current status. Playback events come through the nested
 * TopOnRewardListener, which is built with a TopOnRewardVideoLoader parent and tied to its handler
 * by bindOwner. It forwards start, click, reward, failure and close to that handler's session, and
 * it drops the handler after a play failure or a close. onDestroy only clears the ad reference,
 * after which isReady is false and bid feedback and price lookups do nothing.
 */
package com.zj.zjsdkplug.internal.reward3;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.IATAdxHandler;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.Map;

public class TopOnRewardVideo extends AbstractRewardedAd {
  public static final String TAG = "-1272";
  public ATRewardVideoAd rewardVideoAd;

  public TopOnRewardVideo(ATRewardVideoAd rewardVideoAd) {
    this.rewardVideoAd = rewardVideoAd;
  }

  @Override
  public int getEcpm2() {
    int ecpm = 0;
    try {
      if (rewardVideoAd != null) {
        ecpm = (int) (rewardVideoAd.checkAdStatus().getATTopAdInfo().getEcpm() * 100);
      }
    } catch (Throwable e) {
      Logger.errorWithStack(TAG, "getECPM error", e);
    }
    return ecpm;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    rewardVideoAd = null;
  }

  @Override
  public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
    if (rewardVideoAd != null) {
      ATAdInfo ti = rewardVideoAd.checkAdStatus().getATTopAdInfo();
      if (ti != null) {
        IATAdxHandler iatAdxHandler = ti.getAdxHandler();
        if (iatAdxHandler != null) {
          if (win) {
            iatAdxHandler.notifyWin(BidUtils.winPrice(bidResult));
          } else {
            Pair<IATAdxHandler.LOSS_REASON, Double> pair = BidUtils.lossReasonAndPrice(bidResult);
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("bidding_name", String.valueOf(bidResult.adInfo == null ? null : bidResult.adInfo.userName));
            iatAdxHandler.notifyLose(
                pair.first, pair.second, extraInfo);
          }
        }
      }
    }
  }

  @Override
  public boolean isReady() {
    return rewardVideoAd != null && rewardVideoAd.isAdReady();
  }

  @Override
  public void doShow(Activity activity) {
    try {
      rewardVideoAd.show(activity);
    } catch (Throwable e) {
      Logger.errorWithStack(TAG, "show error", e);
      ErrorReporter.reportError(e, TAG + "_", getSession(), ErrorCodes.errorCode993002);
    }
  }


  /**
   * Each callback checks owner first, so events before bindOwner or after a failure or close reach
   * no session.
   */
  public static final class TopOnRewardListener
      extends com.zj.zjsdkplug.internal.reward3.TopOnRewardVideoLoader.RewardVideoListenerBase {

    public TopOnRewardVideo owner;

    public TopOnRewardListener(com.zj.zjsdkplug.internal.reward3.TopOnRewardVideoLoader parent) {
      super(parent);
    }

    @Override
    public void bindOwner(AdResponseHandler owner) {
      // The cast requires a TopOnRewardVideo; binding any other handler type throws
      // ClassCastException.
      this.owner = (TopOnRewardVideo) owner;
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
      if (owner != null) {
        owner.getSession().reportStart();
      }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
      if (owner != null) {
        // 270000 is the fallback when the SDK's string code is not numeric. For example, "4001"
        // becomes 4001, but "abc" keeps 270000.
        int code = 270000;
        try {
          code = Integer.parseInt(adError.getCode());
        } catch (Throwable e) {
        }
        owner.getSession().reportBidError(code, adError.getDesc());
        owner.getSession().onError(code, adError.getDesc());
        // Dropping owner makes the failure final for this listener, so a later close or reward is
        // not reported.
        owner = null;
      }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
      if (owner != null) {
        owner.getSession().expose();
      }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
      if (owner != null) {
        owner.getSession().reportClick();
      }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
      if (owner != null) {
        owner.getSession().reportRewardClose();
        // Clearing owner after close stops any further callback from reaching the finished
        // session.
        owner = null;
      }
    }
  }
}
