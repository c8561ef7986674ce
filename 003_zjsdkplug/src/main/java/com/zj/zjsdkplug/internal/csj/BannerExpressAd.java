/*
 * Wraps one loaded 穿山甲 template banner so it can be rendered and shown for the object returned by
 * getAdDataOrEmpty(). renderAd registers this object for interaction and dislike callbacks and
 * starts rendering. onRenderSuccess then either places the view into the container that
 * showIntoContainer stored or hands it over through getAdDataOrEmpty().attachView. Clicks,
 * exposures, render failures and dislike choices are forwarded to getAdDataOrEmpty(). The
 * container and layoutParams fields are shared by showIntoContainer, onRenderSuccess and
 * attachView, and onDestroy releases the SDK ad, detaches the view and clears them.
 */
package com.zj.zjsdkplug.internal.csj;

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
 * 穿山甲：模板渲染横幅广告
 */
public class BannerExpressAd extends NativeExpressAdBase implements
        TTNativeExpressAd.ExpressAdInteractionListener,
        TTAdDislike.DislikeInteractionCallback {

    public static final String CODE_PREFIX = "-5031";
    public TTNativeExpressAd expressAd;
    public View adView;

    public ViewGroup container;
    public ViewGroup.LayoutParams layoutParams;

    /**
     * The SDK's request_id, when present in the media extra info, becomes extraTag. Any failure
     * while reading it is ignored and leaves extraTag unchanged.
     */
    public BannerExpressAd(TTNativeExpressAd expressAd) {
        super();
        this.expressAd = expressAd;
        try {
            Map<String, Object> extraInfo = expressAd.getMediaExtraInfo();
            if(extraInfo != null) {
                Object res = extraInfo.get("request_id");
                if(res != null) {
                    extraTag = res.toString();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The ad counts as ready as soon as an SDK ad is held. onDestroy nulls it, so a destroyed ad
     * reports not ready.
     */
    @Override
    public boolean isReady() {
        return expressAd != null;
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

    /**
     * Picking a dislike option is reported with reportRewardClose, the same call the reward video
     * wrappers use when their ad closes.
     */
    @Override
    public void onSelected(int position, String name, boolean enforce) {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The view from the callback is preferred, with the SDK's express view as the fallback.
        adView = view != null ? view : expressAd.getExpressAdView();
        if(adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView == null");
        } else {
            // A container is set only when showIntoContainer asked for rendering. Without one, the
            // view goes to getAdDataOrEmpty().attachView instead.
            if(container == null) {
                getAdDataOrEmpty().attachView(adView);
            } else {
                attachView(container, adView);
            }
        }
    }

    private void attachView(ViewGroup container, View adView) {
        // Nothing happens if the view already sits in this container. Otherwise it is first
        // removed from its old parent, because Android refuses to add a view that still has a
        // parent. If that removal throws, the add is skipped.
        if(adView.getParent() == null || adView.getParent() != container) {
            if(adView.getParent() != null) {
                try {
                    ViewGroup parent = (ViewGroup) adView.getParent();
                    parent.removeView(adView);
                } catch (Throwable e) {
                    return;
                }
            }
            container.addView(adView, layoutParams);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        if(expressAd == null) {
            return;
        }
        // An already rendered view is reused instead of rendering again.
        if(adView != null) {
            getAdDataOrEmpty().attachView(adView);
            return;
        }
        try {
            // The listeners are set before render() so that the render callbacks reach this
            // object.
            expressAd.setExpressInteractionListener(this);
            expressAd.setDislikeCallback(activity, this);
            expressAd.render();
        } catch (Throwable e) {
            Logger.errorWithStack(CODE_PREFIX, "render error", e);
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable e) {
            }
            expressAd = null;
        }
        // The view is taken out of whatever parent holds it so the host layout no longer shows it.
        if(adView != null) {
            try {
                ViewParent parent = adView.getParent();
                if(parent != null) {
                    ((ViewGroup) parent).removeView(adView);
                }
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
        }
        container = null;
        layoutParams = null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        // Missing params default to full width and wrapped height, since -1 and -2 are
        // MATCH_PARENT and WRAP_CONTENT.
        layoutParams = params == null ? new ViewGroup.LayoutParams(-1, -2) : params;
        // Before rendering, the container is kept for onRenderSuccess. Once a view exists, the
        // container is cleared and the view is attached right away.
        if(adView == null) {
            this.container = container;
            render(activity);
        } else {
            this.container = null;
            attachView(container, adView);
        }
    }
}
