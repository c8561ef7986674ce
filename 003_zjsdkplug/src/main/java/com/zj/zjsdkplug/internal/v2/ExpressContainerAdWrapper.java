/*
 * Wraps one SDK express ad that is placed into a caller-supplied ViewGroup, and forwards its
 * click, show, render and dislike callbacks to the session from getAdDataOrEmpty.
 * showIntoContainer records the layout params. If no view exists yet, it also records the
 * container and starts rendering, and onRenderSuccess then adds the view to that container. If a
 * view already exists, it is moved straight into the new container. container and layoutParams are
 * state shared between showIntoContainer, onRenderSuccess and attachView, and onDestroy clears
 * both after destroying the ad and detaching its view.
 */
package com.zj.zjsdkplug.internal.v2;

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

/**
 * V2: express ad for ViewGroup
 */
public class ExpressContainerAdWrapper extends NativeExpressAdBase implements TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {

    public TTNativeExpressAd nativeAd;
    /**
     * Only onRenderSuccess assigns this; a non-null value means later shows reuse it without
     * rendering again.
     */
    public View adView;

    /**
     * Target for the view while a render started by showIntoContainer is pending; when null, a
     * successful render hands the view to the session instead.
     */
    public ViewGroup container;
    /**
     * Used by every attachView call; showIntoContainer always sets it before any add happens.
     */
    public ViewGroup.LayoutParams layoutParams;

    public static final String ERROR_CODE = "-5031";

    public ExpressContainerAdWrapper(TTNativeExpressAd nativeAd) {
        this.nativeAd = nativeAd;
        // A failure while reading the media extra info leaves extraTag at its inherited value.
        try {
            Map<String, Object> extra = nativeAd.getMediaExtraInfo();
            if (extra != null) {
                Object requestId = extra.get("request_id");
                if (requestId != null) {
                    extraTag = requestId.toString();
                }
            }
        } catch (Throwable ignore) {
            // ignore
        }
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable ignore) {
                // ignore
            }
            nativeAd = null;
        }
        if (adView != null) {
            try {
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(adView);
                }
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
        // Dropping these references means the wrapper keeps no link to the host layout after
        // destruction.
        container = null;
        layoutParams = null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        // With null params, the view is added at full parent width and at its own wrapped height.
        this.layoutParams = layoutParams == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams;
        // The container is remembered only here, so that the asynchronous onRenderSuccess knows
        // where to add the view.
        if (adView == null) {
            // init adView
            this.container = container;
            render(activity);
        } else {
            // Clearing the container stops any later render success from adding the view to a
            // container from an earlier call.
            this.container = null;
            attachView(container, adView);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        if (nativeAd == null) {
            return;
        }
        if (adView != null) {
            // render success already
            getAdDataOrEmpty().attachView(adView);
            return;
        }
        try {
            nativeAd.setExpressInteractionListener(this);
            // Listeners are set before render() because the result arrives only through this
            // object's callbacks.
            nativeAd.setDislikeCallback(activity, this);
            nativeAd.render();
        } catch (Throwable e) {
            // An SDK exception is logged and reported to the session as an error instead of being
            // thrown.
            Logger.errorWithStack(ERROR_CODE, "render error", e);
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, e.getMessage());
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdShow(View view, int type) {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        getAdDataOrEmpty().onError(code, msg);
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        // Falls back to the ad's own express view when the callback passes none; if both are null,
        // the session receives an error.
        adView = view == null ? nativeAd.getExpressAdView() : view;
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView == null");
        } else if (container == null) {
            getAdDataOrEmpty().attachView(adView);
        } else {
            attachView(container, adView);
        }
    }

    private void attachView(ViewGroup parent, View view) {
        // If the view is already a child of the target, nothing changes, so the same show repeated
        // does not add it twice.
        if (view.getParent() != null && view.getParent() == parent) {
            return;
        }
        if (view.getParent() != null) {
            // A view must leave its old parent before addView; if that removal throws, the method
            // returns without adding it anywhere.
            try {
                ((ViewGroup) view.getParent()).removeView(view);
            } catch (Throwable e) {
                // ignore
                return;
            }
        }
        parent.addView(view, layoutParams);
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // Choosing any dislike option is reported to the session as a close.
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onCancel() {
        // ignore
    }

    @Override
    public void onShow() {
        // ignore
    }

}
