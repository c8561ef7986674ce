/*
 * Wraps one loaded draw-feed ad for express rendering without any container handling of its own.
 * renderAd starts rendering in express mode, and onRenderSuccess hands the SDK's view to the ad
 * data, which places it. Click, show, render-failure and dislike callbacks go to the ad data from
 * getAdDataOrEmpty, and onDestroy releases the ad and detaches the view.
 */
package com.zj.zjsdkplug.internal.drawfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class TtDrawFeedRenderer extends DrawAdBase
    implements MediationExpressRenderListener, TTAdDislike.DislikeInteractionCallback {

  public static final String RENDER_ERROR_CODE = "-6031";
  public TTDrawFeedAd feedAd;
  public View renderedView;

  /**
   * The request_id from the ad's media extras becomes extraTag when present; failures, including a
   * null ad, are swallowed.
   */
  public TtDrawFeedRenderer(TTDrawFeedAd feedAd) {
    this.feedAd = feedAd;
    try {
      Map<String, Object> map = feedAd.getMediaExtraInfo();
      if (map != null) {
        Object requestId = map.get("request_id");
        if (requestId != null) {
          extraTag = requestId.toString();
        }
      }
    } catch (Throwable e) { }
  }

  @Override
  public boolean isReady() {
    return feedAd != null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (feedAd != null) {
      try {
        feedAd.destroy();
      } catch (Throwable e) { }
      // Clearing the reference makes isReady false and makes renderAd return early.
      feedAd = null;
    }
    if (renderedView != null) {
      try {
        // The view is detached from whatever parent the ad data gave it; a failure is only logged.
        ViewParent viewParent = renderedView.getParent();
        if (viewParent != null) {
          ((ViewGroup) viewParent).removeView(renderedView);
        }
      } catch (Throwable e) {
        Logger.logThrowable(e);
      }
    }
  }

  //---------------- DislikeInteractionCallback interface callback
  @Override
  public void onShow() {
  }

  @Override
  public void onCancel() {
  }

  @Override
  public void onSelected(int position, String message, boolean isSame) {
    // A dislike selection is reported through reportRewardClose on the ad data.
    getAdDataOrEmpty().reportRewardClose();
  }

  //---------------- MediationExpressRenderListener interface callback
  @Override
  public void onAdClick() {
    getAdDataOrEmpty().reportClick();
  }

  @Override
  public void onAdShow() {
    getAdDataOrEmpty().expose();
  }

  @Override
  public void onRenderFail(View view, String reason, int code) {
    getAdDataOrEmpty().onError(code, reason);
  }

  @Override
  public void onRenderSuccess(View view, float width, float height, boolean success) {
    try {
      // The view is read from the ad, not the callback argument, and cached so renderAd can reuse
      // it.
      renderedView = feedAd.getAdView();
      getAdDataOrEmpty().attachView(renderedView);
    } catch (Throwable e) {
      // Any throw, including a null ad after onDestroy, is reported as 993006.
      getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, e.getMessage());
    }
  }

  //---------------- Custom public method callback
  @Override
  public void renderAd(Activity activity) {
    // After onDestroy this returns silently.
    if (feedAd == null) return;
    // A cached view is handed to the ad data again instead of rendering twice.
    if (renderedView != null) {
      getAdDataOrEmpty().attachView(renderedView);
    } else {
      try {
        // Only express-mode ads are supported; others fail with "not support".
        if (feedAd.getMediationManager().isExpress()) {
          feedAd.setExpressRenderListener(this);
          feedAd.render();
        } else {
          getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "not support");
        }
      } catch (Throwable e) {
        Logger.errorWithStack(RENDER_ERROR_CODE, "render error", e);
        getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, e.getMessage());
      }
    }
  }
}
