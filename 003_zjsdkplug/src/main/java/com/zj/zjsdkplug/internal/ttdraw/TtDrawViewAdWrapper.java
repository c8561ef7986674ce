/*
 * Wraps one TT draw express ad that is shown as a view. The view goes either to the ad data
 * through attachView or straight into a caller's container. showIntoContainer stores the layout
 * params first. Before the first render it remembers the container and calls render, so
 * onRenderSuccess can add the resulting view there; once a view exists, it adds that view at once.
 * Show, click and dislike selection are reported to the ad data. onDestroy destroys the SDK ad,
 * detaches the view and drops the container and params.
 */
package com.zj.zjsdkplug.internal.ttdraw;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class TtDrawViewAdWrapper extends NativeExpressAdBase implements TTNativeExpressAd.ExpressAdInteractionListener,
        TTAdDislike.DislikeInteractionCallback {
    public static final String ERROR_CODE = "-6032";

    public TTNativeExpressAd nativeAd;
    public View expressView;
    public ViewGroup.LayoutParams layoutParams;
    public ViewGroup container;

    public TtDrawViewAdWrapper(TTNativeExpressAd nativeAd) {
        this.nativeAd = nativeAd;
        try {
            Map<String, Object> mediaExtraInfo = nativeAd.getMediaExtraInfo();
            // The SDK's "request_id" extra, when present, becomes extraTag. Any failure is
            // ignored.
            Object tag = mediaExtraInfo == null ? null : mediaExtraInfo.get("request_id");
            if (tag != null) {
                super.extraTag = tag.toString();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (nativeAd != null) {
            try {
                // Failures in destroy are ignored, and nativeAd is cleared anyway so that isReady
                // turns false.
                nativeAd.destroy();
            } catch (Throwable ignored) {
            }
            nativeAd = null;
        }

        if (expressView != null) {
            // Any parent of the rendered view gives it up. A failure is logged and not thrown.
            try {
                ViewParent parent = expressView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(expressView);
                }
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }

        // Dropping these means a render that completes later goes to attachView and no longer to
        // the old container.
        container = null;
        layoutParams = null;
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container,
                                  @Nullable ViewGroup.LayoutParams params) {
        // Null params default to -1 by -2, which are MATCH_PARENT width and WRAP_CONTENT height.
        this.layoutParams = params != null ? params : new ViewGroup.LayoutParams(-1, -2);
        if (this.expressView == null) {
            // The container is kept so that onRenderSuccess adds the view to it instead of calling
            // attachView.
            this.container = container;
            render(activity);
        } else {
            // The view already exists, so it is added at once and no pending container is kept.
            this.container = null;
            attachToContainer(container, this.expressView);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        if (nativeAd != null) {
            // Once rendered, the kept view is attached again instead of being rendered anew.
            if (expressView != null) {
                getAdDataOrEmpty().attachView(expressView);
            } else {
                try {
                    nativeAd.setExpressInteractionListener(this);
                    nativeAd.setDislikeCallback(activity, this);
                    nativeAd.render();
                } catch (Throwable t) {
                    Logger.errorWithStack(ERROR_CODE, "render error", t);
                    // A throw while setting listeners or rendering is reported as errorCode993006
                    // with the throwable's message.
                    getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, t.getMessage());
                }
            }
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onAdClicked(View view, int type) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        this.expressView = view;
        // With no pending container the view goes to attachView; otherwise it is added to the
        // container stored by showIntoContainer.
        if (container == null) {
            getAdDataOrEmpty().attachView(expressView);
        } else {
            attachToContainer(container, expressView);
        }
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        getAdDataOrEmpty().onError(code, message);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // Choosing any dislike option is reported to the ad data as a close.
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onCancel() {
    }

    /**
     * Nothing happens when the view is already in this container. Otherwise the view is removed
     * from its old parent and added with the last stored layoutParams. If the removal throws, the
     * method returns without adding it.
     */
    private void attachToContainer(ViewGroup container, View expressView) {
        if (expressView.getParent() == null || expressView.getParent() != container) {
            if (expressView.getParent() != null) {
                try {
                    ((ViewGroup) expressView.getParent()).removeView(expressView);
                } catch (Throwable t) {
                    return;
                }
            }
            container.addView(expressView, layoutParams);
        }
    }
}
