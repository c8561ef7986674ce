/*
 * Adapts an Octopus NativeAd and its response into a full-screen movie-style ad drawn in a
 * NativeAdView template. doShow builds the template, fills it from the response, binds it with
 * this object as the event listener and adds it to the container. The SDK then calls the exposure,
 * click, close and render-failure callbacks, which forward to the session. templateView is shared
 * by doShow, onADExposed and the video listener, and each of them null-checks it because onDestroy
 * releases and clears it.
 */
package com.zj.zjsdkplug.internal.octopus2;

import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.internal.video.VideoStateListener;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.ad2.AbstractMovieAd;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.adview.NativeAdView;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class NativeAdTemplate extends AbstractMovieAd implements NativeAdEventListener {
  public static final String logTag = "-7215";

  /**
   * Read from the response once in the constructor; it picks video or image media in doShow and
   * decides whether exposure starts the countdown.
   */
  public final boolean isVideo;

  public NativeAd nativeAd;

  public NativeAdResponse nativeAdResponse;

  public NativeAdView templateView;

  public NativeAdTemplate(NativeAd nativeAd, NativeAdResponse nativeAdResponse) {
    this.nativeAd = nativeAd;
    this.nativeAdResponse = nativeAdResponse;
    isVideo = nativeAdResponse.isVideo();

    try {
      // placementId takes the SDK request id; a throw here keeps the inherited value and does not
      // stop construction.
      placementId = nativeAd.getRequestId();
    } catch (Throwable ignored) {
    }
  }

  @Override
  public int getEcpm2() {
    // The price comes straight from the response; a null response, as after onDestroy, or any
    // throw yields 0.
    if (nativeAdResponse != null) {
      try {
        return nativeAdResponse.getPrice();
      } catch (Throwable e) {
        Logger.errorWithStack(logTag, "getECPM error", e);
        return 0;
      }
    }
    return 0;
  }

  @Override
  public void onADExposed() {
    getSession().expose();

    // Image ads start the countdown on exposure, while video ads start it from onVideoStart
    // instead.
    if (nativeAdResponse != null && !isVideo && templateView != null) {
      templateView.startCountdown();
    }
  }

  @Override
  public void onAdClick() {
    getSession().reportClick();
  }

  @Override
  public void onAdClose() {
    getSession().reportRewardClose();
  }

  @Override
  public void onAdRenderFailed(int errorCode) {
    getSession().onError(errorCode, "onAdRenderFailed");
  }

  @Override
  public void onDestroy() {
    // Releases the view, then the ad, then the response, nulling each so that repeat calls skip
    // them and later callbacks see null.
    super.onDestroy();
    if (templateView != null) {
      try {
        templateView.release();
      } catch (Throwable ignored) {
      }
      templateView = null;
    }
    if (nativeAd != null) {
      try {
        nativeAd.destroy();
      } catch (Throwable io) {
        Logger.logThrowable(io);
      }
      nativeAd = null;
    }
    if (nativeAdResponse != null) {
      try {
        nativeAdResponse.destroy();
      } catch (Throwable ignored) {
      }
      nativeAdResponse = null;
    }
  }

  @Override
  public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
    if (nativeAdResponse != null) {
      if (win) {
        // A winner reports secondEcpm; a loser reports firstEcpm with the two loss params that
        // BidUtils derives from the result.
        nativeAd.sendWinNotice(bidResult.secondEcpm);
      } else {
        final Pair<String, String> pair = BidUtils.getLossParams(bidResult);
        nativeAd.sendLossNotice(bidResult.firstEcpm, pair.first, pair.second);
      }
    }
  }

  @Override
  public int getSkipDelay() {
    return 0;
  }

  @Override
  public BidInfo getMetadata() {
    BidInfo bidInfo = null;
    if (nativeAdResponse != null) {
      try {
        // Falls back to the inherited metadata when the response is null, or when conversion
        // throws or returns null.
        bidInfo = AdInfoConverter.convert(nativeAdResponse);
      } catch (Throwable ignored) {
      }
      if (bidInfo != null) {
        return bidInfo;
      }
    }

    return super.getMetadata();
  }

  @Override
  public boolean isReady() {
    // Ready only while the ad is valid and the response has not expired.
    return (nativeAd != null && nativeAd.isValid()) && (nativeAdResponse != null && !nativeAdResponse.hasExpired());
  }

  @Override
  public void doShow(@NonNull final Activity activity, @NonNull final ViewGroup container) {
    try {
      // The first Runnable pauses the session and the second reports a close; both look up the
      // session when they run.
      templateView = new NativeAdView(activity, getSession().config, skipTime, null, new Runnable() {
        @Override
        public void run() {
          getSession().onPause();
        }
      }, new Runnable() {
        @Override
        public void run() {
          getSession().reportRewardClose();
        }
      });
      // Compliance info is added only when the interaction type is 2.
      if (nativeAdResponse.getInteractionType() == 2) {
        templateView.setComplianceInfo(new NativeComplianceInfo(nativeAdResponse));
      }
      templateView.setInfo(nativeAdResponse.getLogoUrl(), "广告");

      // Maps playback to the countdown: start starts it, completion stops it and pause pauses it.
      // Video errors go to the session as 993009 with "what|extra", so what 1 and extra -4 give
      // "1|-4".
      if (isVideo) {
        nativeAdResponse.setVideoStateListener(new VideoStateListener() {
          @Override
          public void onVideoCompleted() {
            if (templateView != null) {
              templateView.stopCountdown();
            }
          }

          @Override
          public void onVideoError(int what, int extra) {
            getSession().onError(ErrorCodes.errorCode993009, what + "|" + extra);
          }

          @Override
          public void onVideoPause() {
            if (templateView != null) {
              templateView.pauseCountdown();
            }
          }

          @Override
          public void onVideoResume() {
            if (templateView != null) {
              templateView.cancelCountdown();
            }
          }

          @Override
          public void onVideoStart() {
            if (templateView != null) {
              templateView.startCountdown();
            }
          }
        });

        templateView.setMediaView(nativeAdResponse.getVideoView(activity));
      } else {
        templateView.setMediaView(nativeAdResponse.getImageUrl());
      }
      templateView.setTitle(nativeAdResponse.getTitle(), nativeAdResponse.getDescription());

      // The shake view is added only when the config extra "shakeable" is 1.
      if (getSession().config.extras.getInt("shakeable") == 1) {
        nativeAdResponse.addShakeView(templateView, 100, 10f);
      }
      // Binding comes after all content is set and passes this as the listener, so the SDK
      // callbacks above reach the session.
      nativeAdResponse.bindUnifiedView(templateView, templateView.getClickableViews(), this);

      container.addView(templateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    } catch (Throwable th) {
      // Any throw while building is reported as 993006, and the template may be left partly built
      // and not added to the container.
      Logger.errorWithStack(logTag, "bindUnifiedView error", th);
      getSession().onError(ErrorCodes.errorCode993006, "adView is null");
    }
  }
}
