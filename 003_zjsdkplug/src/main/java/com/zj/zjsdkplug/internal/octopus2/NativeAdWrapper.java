/*
 * Wraps one Octopus NativeAdResponse as a draw-style ad and forwards its events to the AdUnit
 * returned by getAdDataOrEmpty(). In custom-render mode, renderCustomView builds an AdDrawView
 * from the response's media, texts and logo, then binds it back to the SDK with bindUnifiedView.
 * Otherwise, renderAd attaches the SDK's own native view. The SDK reports exposure, click, close
 * and render failure through the NativeAdEventListener methods, and video state through a
 * VideoStateListener that forwards to videoListener. onDestroy releases the view, nativeAd and
 * response, after which isReady is false and getEcpm2 returns 0.
 */
package com.zj.zjsdkplug.internal.octopus2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ipd.dsp.open.IPDGlideHelper;
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.internal.video.VideoStateListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdVideoListener;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.draw.AdDrawView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;

public class NativeAdWrapper extends DrawAdBase implements
    NativeAdEventListener {

  public static final String LOG_TAG = "-7214";
  public NativeAd nativeAd;
  public NativeAdResponse response;
  public AdDrawView adView;
  /**
   * Set from the loader's autoFitWidth flag; it chooses between the AdDrawView path and the SDK
   * native view for rendering, metadata and teardown.
   */
  public final boolean useCustomRender;

  public NativeAdWrapper(NativeAd nativeAd, NativeAdResponse response, boolean useCustomRender) {
    this.nativeAd = nativeAd;
    this.response = response;
    this.useCustomRender = useCustomRender;
    try {
      // If this throws, extraTag keeps its base value.
      extraTag = nativeAd.getRequestId();
    } catch (Throwable th) {
      // ignore
    }
  }

  @Override
  public void onADExposed() {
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
  public void onAdRenderFailed(int code) {
    getAdDataOrEmpty().onError(code, "onAdRenderFailed");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A custom view is destroyed; in native-view mode, the SDK view is instead removed from its
    // parent so it is not left in the host layout.
    if (null != adView) {
      try {
        adView.destroy();
      } catch (Throwable th) {
        // ignore
      }
      adView = null;
    } else {
      if (!useCustomRender) {
        if (response != null) {
          try {
            View nativeView = response.getNativeView();
            if (nativeView != null) {
              ViewParent parent = nativeView.getParent();
              if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(nativeView);
              }
            }
          } catch (Throwable th) {
            // ignore
          }
        }
      }
    }
    // nativeAd and response are nulled after being destroyed, which makes isReady false and turns
    // getEcpm2 and dispatchEvent into no-ops.
    if (null != nativeAd) {
      try {
        nativeAd.destroy();
      } catch (Throwable th) {
        Logger.logThrowable(th);
      }
      nativeAd = null;
    }
    if (null != response) {
      try {
        response.destroy();
      } catch (Throwable th) {
        // ignore
      }
      response = null;
    }
  }

  @Override
  public void dispatchEvent(boolean isSuccess, @NonNull BidResult bidResult) {
    // A win sends secondEcpm, and a loss sends firstEcpm plus the two values from
    // BidUtils.getLossParams; nothing is sent once onDestroy has cleared response.
    if (null != response) {
      if (isSuccess) {
        nativeAd.sendWinNotice(bidResult.secondEcpm);
      } else {
        Pair<String, String> data = BidUtils.getLossParams(bidResult);
        nativeAd.sendLossNotice(bidResult.firstEcpm, data.first, data.second);
      }
    }
  }

  @Override
  public BidInfo getMetadata() {
    BidInfo ret = null;
    // Only custom render converts the response to BidInfo; a null result or a thrown conversion
    // falls back to super.getMetadata().
    if (useCustomRender && response != null) {
      try {
        ret = AdInfoConverter.convert(response);
      } catch (Throwable th) {
        // ignore
      }
    }
    return ret != null ? ret : super.getMetadata();
  }

  @Override
  public int getEcpm2() {
    int ret = 0;
    if (null != response) {
      try {
        // Returns 0 when the response has been cleared or getPrice throws.
        ret = response.getPrice();
      } catch (Throwable e) {
        Logger.errorWithStack(LOG_TAG, "getECPM error", e);
      }
    }
    return ret;
  }

  @Override
  public boolean isReady() {
    boolean ret = false;
    // Ready only while both SDK objects exist, nativeAd is valid and the response has not expired.
    if (nativeAd != null && nativeAd.isValid() && response != null && !response.hasExpired()) {
      ret = true;
    }
    return ret;
  }

  @Override
  public void renderAd(Activity activity) {
    try {
      // In custom mode the view is attached only if renderCustomView built it; a null adView is
      // reported by the check below.
      if (useCustomRender) {
        renderCustomView(activity);
        if (null != adView) {
          getAdDataOrEmpty().attachView(adView);
        }
      } else {
        // The listener is set before the native view is fetched so its exposure and click events
        // reach this wrapper.
        response.setNativeAdEventListener(this);
        View nativeView = response.getNativeView();
        if (nativeView != null) {
          getAdDataOrEmpty().attachView(nativeView);
        } else {
          getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getNativeView() return null");
        }
      }
    } catch (Throwable th) {
      Logger.errorWithStack(LOG_TAG, "render error", th);
      ErrorReporter.reportError(th, "-7214_", getAdDataOrEmpty(),
          ErrorCodes.errorCode993002);
      // Clearing adView here means a failure in custom mode is also reported as 993006 below.
      adView = null;
    }
    if (useCustomRender && adView == null) {
      getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
    }
  }

  public final void renderCustomView(Activity ctx) {
    try {
      // The Runnable reports close to the AdUnit when the view runs it.
      this.adView = new AdDrawView(ctx,
          this.getAdDataOrEmpty().config, null,
          new Runnable() {
            public void run() {
              onItemLoaded(NativeAdWrapper.this)
                  .reportRewardClose();
            }
          });
      boolean isDownload =
          response.getInteractionType() == 2;
      if (isDownload) {
        adView.setComplianceInfo(new NativeComplianceInfo(response));
      }
      View view;
      if (response.isVideo()) {
        // For video, state changes reach videoListener only when it is set; onVideoReady is
        // ignored, and onVideoStart also notifies adView.
        response.setVideoStateListener(
            new VideoStateListener() {
              @Override
              public void onVideoCompleted() {
                if (getCompleteListener(
                    NativeAdWrapper.this) != null) {
                  videoListener
                      .onVideoComplete();
                }
              }

              @Override
              public void onVideoError(int what,
                  int extra) {
                if (getErrorListener(
                    NativeAdWrapper.this) != null) {
                  // The message appends what and extra separated by a dash; for example, what=1
                  // and extra=-1004 end the message with 1--1004.
                  videoListener
                      .onVideoError(
                          ErrorCodes.errorCode993009,
                          "视频播放出错"
                              + what + "-"
                              + extra);

                }
              }

              @Override
              public void onVideoPause() {
                if (getPauseListener(
                    NativeAdWrapper.this) != null) {
                  videoListener
                      .onVideoPause();
                }
              }

              @Override
              public void onVideoReady() {
              }

              @Override
              public void onVideoResume() {
                if (getResumeListener(
                    NativeAdWrapper.this) != null) {
                  videoListener
                      .onVideoResume();
                }
              }

              @Override
              public void onVideoStart() {
                if (getStartListener(
                    NativeAdWrapper.this) != null) {
                  videoListener
                      .onVideoStart();
                }
                if (adView != null) {
                  adView.notifyVideoStart();
                }
              }
            });
        view = response.getVideoView(ctx);
      } else {
        // Non-video creatives use an ImageView loaded center-cropped from the image URL.
        ImageView imageView = new ImageView(ctx);
        IPDGlideHelper.loadImageCenterCrop(ctx, imageView,
            response.getImageUrl());
        view = imageView;
      }
      String buttonText = response
          .getButtonText();
      // An empty button text falls back to a download label or a details label, chosen by
      // isDownload.
      if (TextUtils.isEmpty(buttonText)) {
        buttonText = isDownload ? "立即下载"
            : "查看详情";
      }
      // The shake view is added only when the config's shakeable extra equals 1.
      if (this.getAdDataOrEmpty().config.extras
          .getInt("shakeable")
          == 1) {
        response.addShakeView(adView, 100, 10.0F);
      }
      adView.setAdLogo(response.getLogoUrl(), "广告");
      adView.bindViews(view,
          response.getIconUrl(),
          response.getTitle(),
          response.getDescription(),
          buttonText,
          response.isVideo(),
          isDownload);
      // Both clickable and creative views are registered as click targets, and this wrapper is the
      // event listener, so exposure and clicks arrive in onADExposed and onAdClick.
      ArrayList<View> clickViews = new ArrayList<>();
      clickViews.addAll(adView.getClickableViews());
      clickViews.addAll(adView.getCreativeViews());
      response.bindUnifiedView(adView, clickViews,
          this);
    } catch (Throwable th) {
      // Any failure leaves adView null, which renderAd then reports as 993006.
      Logger.errorWithStack(LOG_TAG,
          "bindUnifiedView error", th);
      adView = null;
    }
  }

  public static AdDrawView getAdView(
      NativeAdWrapper wrapper
  ) {
    return wrapper.adView;
  }

  /**
   * Returns the AdUnit from getAdDataOrEmpty(); the close Runnable uses it to report close.
   */
  public static AdUnit onItemLoaded(NativeAdWrapper adWrapper) {
    return adWrapper.getAdDataOrEmpty();
  }

  /**
   * Every get*Listener accessor returns the same videoListener field; the video callbacks
   * null-check through them and then call videoListener directly.
   */
  public static ZJDrawAdVideoListener getCompleteListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getDismissListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getErrorListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getExposeListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getPauseListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getRenderListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getResumeListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getShowListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getSkipListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }

  public static ZJDrawAdVideoListener getStartListener(NativeAdWrapper wrapper) {
    return wrapper.videoListener;
  }
}
