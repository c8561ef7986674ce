/*
 * Wraps one loaded draw-feed ad so that it is rendered as an express view and placed into a
 * caller's container. showIntoContainer attaches an already rendered view at once; otherwise it
 * stores the container and calls the base class render, and onRenderSuccess later takes the SDK
 * view, hands it to the ad data and attaches it to the stored container. Click, show,
 * render-failure and dislike callbacks go to the ad data from getAdDataOrEmpty. onDestroy releases
 * the SDK ad, detaches the view and drops the pending container.
 */
package com.zj.zjsdkplug.internal.drawfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class TtDrawFeedExpressAdapter extends NativeExpressAdBase
    implements MediationExpressRenderListener, TTAdDislike.DislikeInteractionCallback {

  public static final String EXPRESS_ERROR_CODE = "-6032";
  public TTDrawFeedAd feedAd;
  public View renderedView;
  public ViewGroup container;
  public ViewGroup.LayoutParams layoutParams;

  /**
   * The request_id from the ad's media extras becomes extraTag when present; any failure reading
   * it, including a null ad, is swallowed so construction still succeeds.
   */
  public TtDrawFeedExpressAdapter(TTDrawFeedAd feedAd) {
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
    // Ready only while the SDK ad is held; onDestroy clears it.
    return feedAd != null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (feedAd != null) {
      try {
        feedAd.destroy();
      } catch (Throwable e) { }
      // Clearing the reference after destroy makes isReady false and makes renderAd return early.
      feedAd = null;
    }
    if (renderedView != null) {
      try {
        ViewParent viewParent = renderedView.getParent();
        if (viewParent != null) {
          ((ViewGroup) viewParent).removeView(renderedView);
        }
      } catch (Throwable e) {
        Logger.logThrowable(e);
      }
    }
    // Dropping the pending container stops a late render success from attaching the view anywhere.
    container = null;
    layoutParams = null;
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
      // The view is read from the ad itself, not from the callback's view argument, and cached so
      // renderAd can reuse it.
      renderedView = feedAd.getAdView();
      getAdDataOrEmpty().attachView(renderedView);
      if (container != null && renderedView != null) {
        ViewGroup target = container;
        // The pending container is consumed before attaching, so a second render success does not
        // attach to it again.
        container = null;
        attachView(target, renderedView);
      }
    } catch (Throwable e) {
      // Any throw here, including a null ad after onDestroy, is reported as 993006.
      getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, e.getMessage());
    }
  }

  //---------------- Custom public method callback
  /**
   * 连接父容器
   *
   * @param container   父容器
   */
  @Override
  public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
    // Without caller params the view gets MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
    this.layoutParams = layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(-1, -2);
    View view = renderedView;
    // Not rendered yet: the container waits in a field until onRenderSuccess attaches the view.
    if (view == null) {
      this.container = container;
      render(activity);
    } else {
      // Clearing any earlier pending container keeps a later render success from moving the view
      // out of this one.
      this.container = null;
      attachView(container, view);
    }
  }

  @Override
  public void renderAd(Activity activity) {
    // After onDestroy this returns silently without reporting an error.
    if (feedAd == null) return;
    // An already rendered view is handed to the ad data again instead of rendering twice.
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
        Logger.errorWithStack(EXPRESS_ERROR_CODE, "render error", e);
        getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, e.getMessage());
      }
    }
  }

  private void attachView(ViewGroup container, View view) {
    // Nothing happens when the view already sits in this container; otherwise it is detached from
    // any old parent, and if detaching throws the method returns without adding, since adding a
    // view that still has a parent would fail.
    if (!(view.getParent() != null && view.getParent() == container)) {
      if (view.getParent() != null) {
        try {
          ((ViewGroup) view.getParent()).removeView(view);
        } catch (Throwable e) {
          return;
        }
      }
      // Uses the layoutParams stored by showIntoContainer.
      container.addView(view, layoutParams);
    }
  }
}
