/*
 * Wraps an Octopus NativeAd and its response as an express native ad that renders in one of two
 * modes fixed at construction. With useCustomView, createAdView builds an ExpressView card from
 * the response's images, texts and video, then binds it. Otherwise the SDK's own native view is
 * used and bound directly. renderAd attaches the chosen view to the ad data, and showIntoContainer
 * puts it in a caller's container; both turn failures into error codes on the ad data. Events
 * return through the listener methods, and onDestroy cleans up the view for whichever mode was
 * used before it destroys the ad and the response.
 */
package com.zj.zjsdkplug.internal.octopus2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class NativeAdUnified extends NativeExpressAdBase implements NativeAdEventListener {
  public static final String logTag = "-7212";

  /**
   * Fixed mode switch read by getMetadata, showIntoContainer, renderAd and onDestroy.
   */
  public final boolean useCustomView;

  public NativeAd nativeAd;

  public NativeAdResponse nativeAdResponse;

  /**
   * Set only in custom mode by createAdView; it is reused across renderAd and showIntoContainer,
   * because createAdView builds a new one only when this is null.
   */
  public ExpressView adView;

  public NativeAdUnified(NativeAd nativeAd, NativeAdResponse nativeAdResponse, boolean useCustomView) {
    this.nativeAd = nativeAd;
    this.nativeAdResponse = nativeAdResponse;
    this.useCustomView = useCustomView;

    try {
      // extraTag takes the SDK request id; a throw is ignored.
      super.extraTag = nativeAd.getRequestId();
    } catch (Throwable ignored) {
    }
  }

  @Override
  public BidInfo getMetadata() {
    @Nullable BidInfo bidInfo = null;
    // Only custom mode converts the response; SDK-view mode always uses the inherited metadata.
    if (useCustomView && nativeAdResponse != null) {
      try {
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
  public int getEcpm2() {
    // A null response or any throw yields 0.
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
    // Each listener callback forwards to the object returned by getAdDataOrEmpty.
    getAdDataOrEmpty().expose();
  }

  @Override
  public void onAdClick() {
    getAdDataOrEmpty().reportClick();
  }

  @Override
  public void onAdClose() {
    getAdDataOrEmpty().reportRewardClose();
  }

  @Override
  public void onAdRenderFailed(int errorCode) {
    getAdDataOrEmpty().onError(errorCode, "onAdRenderFailed");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A custom view is released. With no custom view in SDK-view mode, the SDK's native view is
    // removed from its parent so that it does not stay in the caller's layout.
    if (adView != null) {
      try {
        adView.release();
      } catch (Throwable ignored) {
      }
      adView = null;
    } else if (!useCustomView && nativeAdResponse != null) {
      try {
        final View nativeView = nativeAdResponse.getNativeView();
        if (nativeView != null) {
          final ViewParent parent = nativeView.getParent();
          if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(nativeView);
          }
        }
      } catch (Throwable ignored) {
      }
    }
    // After the view cleanup, the ad and then the response are destroyed and nulled, so a repeat
    // call skips them.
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
        // A winner reports secondEcpm; a loser reports firstEcpm with the loss params from
        // BidUtils.
        nativeAd.sendWinNotice(bidResult.secondEcpm);
      } else {
        final Pair<String, String> pair = BidUtils.getLossParams(bidResult);
        nativeAd.sendLossNotice(bidResult.firstEcpm, pair.first, pair.second);
      }
    }
  }

  @Override
  public boolean isReady() {
    return (nativeAd != null && nativeAd.isValid()) && (nativeAdResponse != null && !nativeAdResponse.hasExpired());
  }

  @Override
  public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
    try {
      if (useCustomView) {
        try {
          // createAdView reuses an existing adView, so a view already attached by renderAd is
          // detached from its parent before it goes into this container. Android's addView rejects
          // a child that already has a parent. The default params give full width and wrapped
          // height.
          createAdView(activity);
          if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
          }
          container.addView(adView, layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
        } catch (Throwable th) {
          Logger.errorWithStack(logTag, "bindUnifiedView error", th);
          // Clearing the view makes the check below report 993006; this also covers an early
          // return from createAdView that left adView null.
          adView = null;
        }
        if (adView == null) {
          getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
      } else {
        // SDK-view mode shows the SDK close button and binds the container directly, with this as
        // the listener.
        nativeAdResponse.showCloseButton(true);
        nativeAdResponse.bindView(container, this);
      }
    } catch (Throwable th) {
      Logger.errorWithStack(logTag, "show error", th);
      // Any other throw is reported through ErrorReporter under the tag logTag plus "_" with code
      // 993002.
      ErrorReporter.reportError(th, logTag + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
    }
  }

  private void createAdView(Activity activity) {
    if (adView == null) {
      // The Activity is checked only when a new view must be built; a missing, finishing or
      // destroyed Activity reports 992012 and builds nothing.
      if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
        getAdDataOrEmpty().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
        return;
      }
      try {
        adView = new ExpressView(activity);
        adView.bind(getAdDataOrEmpty().config, nativeAdResponse.isVideo());
      } catch (Throwable th) {
        Logger.errorWithStack(logTag, "createAdView error", th);
        adView = null;
        getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        return;
      }
    }
    // Made visible on every call, including when an existing view is reused.
    adView.setVisibility(View.VISIBLE);

    String actionText = nativeAdResponse.getButtonText();
    // Empty button text is replaced by a default label: one for interaction type 2 and another for
    // every other type.
    if (TextUtils.isEmpty(actionText)) {
      if (nativeAdResponse.getInteractionType() == 2) {
        actionText = "立即下载";
      } else {
        actionText = "查看详情";
      }
    }
    // attachCard returns two lists of clickable views, and its Runnable reports a close when the
    // card's close action fires.
    final Pair<List<View>, List<View>> clickables = adView.attachCard(nativeAdResponse.getImageUrl(), nativeAdResponse.getIconUrl(), nativeAdResponse.getTitle(), nativeAdResponse.getDescription(), actionText, new Runnable() {
      @Override
      public void run() {
        getAdDataOrEmpty().reportRewardClose();
      }
    });
    adView.setContent(nativeAdResponse.getLogoUrl(), "广告");

    if (getAdDataOrEmpty().config.extras.getInt("shakeable") == 1) {
      nativeAdResponse.addShakeView(adView.getMediaContainer(), 100, 10f);
    }

    if (nativeAdResponse.isVideo()) {
      final View videoView = nativeAdResponse.getVideoView(activity);
      if (videoView != null) {
        // The video view is detached from any earlier parent, then laid out full width with
        // wrapped height and centred before it becomes the media view.
        if (videoView.getParent() != null) {
          try {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
          } catch (Throwable ignored) {
          }
        }
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        videoView.setLayoutParams(layoutParams);
        adView.setMediaView(videoView);
      }
    }

    // Both clickable lists are merged, skipping null or empty ones, so that bindUnifiedView gets a
    // single list.
    final ArrayList<View> list = new ArrayList<>();
    if (clickables.first != null && !clickables.first.isEmpty()) {
      list.addAll(clickables.first);
    }
    if (clickables.second != null && !clickables.second.isEmpty()) {
      list.addAll(clickables.second);
    }
    nativeAdResponse.bindUnifiedView(adView, list, this);
  }

  @Override
  public void renderAd(final Activity activity) {
    try {
      // Custom mode attaches adView only if it was built. SDK-view mode registers this listener
      // and attaches getNativeView, or reports 993006 when that returns null.
      if (useCustomView) {
        createAdView(activity);
        if (adView != null) {
          getAdDataOrEmpty().attachView(adView);
        }
      } else {
        nativeAdResponse.setNativeAdEventListener(this);
        final View view = nativeAdResponse.getNativeView();
        if (view == null) {
          getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getNativeView() return null");
        } else {
          getAdDataOrEmpty().attachView(view);
        }
      }
    } catch (Throwable th) {
      Logger.errorWithStack(logTag, "render error", th);
      ErrorReporter.reportError(th, logTag + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
      // Clearing the view here makes the check below report 993006 in custom mode.
      adView = null;
    }

    // In custom mode a missing view always ends in 993006, even when createAdView has already
    // reported an error of its own.
    if (useCustomView && adView == null) {
      getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
    }
  }
}
