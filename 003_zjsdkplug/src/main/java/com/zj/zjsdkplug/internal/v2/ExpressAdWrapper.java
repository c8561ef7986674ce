/*
 * Wraps one SDK express ad that is shown through an Activity, and forwards its click, show, render
 * and dislike callbacks to the session object returned by getAdDataOrEmpty. The constructor copies
 * the ad's request_id into extraTag. renderAd registers this object as the interaction and dislike
 * listener and starts rendering. onRenderSuccess keeps the rendered view and hands it to the
 * session, so a later renderAd passes that same view again instead of rendering twice. onDestroy
 * destroys the SDK ad and takes the kept view out of its parent.
 */
package com.zj.zjsdkplug.internal.v2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

/**
 * V2: express ad for Activity render
 */
public class ExpressAdWrapper extends DrawAdBase implements TTNativeExpressAd.ExpressAdInteractionListener, TTAdDislike.DislikeInteractionCallback {

    /**
     * Set to null by onDestroy, and both isReady and renderAd check it, so a destroyed wrapper
     * reports not ready and ignores render requests.
     */
    public TTNativeExpressAd nativeAd;
    /**
     * Only onRenderSuccess assigns this, so a non-null value means rendering has already succeeded
     * once.
     */
    public View adView;

    public static final String ERROR_CODE = "-5032";

    public ExpressAdWrapper(TTNativeExpressAd nativeAd) {
        this.nativeAd = nativeAd;
        // Any failure while reading the media extra info leaves extraTag at its inherited value
        // rather than failing construction.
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
        // The view is removed from whatever parent holds it so the host layout no longer shows it;
        // an error here is only logged.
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
            // The listeners must be set before render(), because the render result comes back only
            // through onRenderSuccess or onRenderFail on this object.
            nativeAd.setExpressInteractionListener(this);
            nativeAd.setDislikeCallback(activity, this);
            // Passes the inherited userControl flag as the SDK's setting for whether video play
            // may be interrupted.
            nativeAd.setCanInterruptVideoPlay(userControl);
            nativeAd.render();
        } catch (Throwable e) {
            // An exception from any of the SDK calls above is logged and turned into a session
            // error, so it does not reach the caller.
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
        // When the callback passes no view, the ad's own express view is used; if that is also
        // null, the session receives an error instead of a view.
        adView = view == null ? nativeAd.getExpressAdView() : view;
        if (adView == null) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView == null");
        } else {
            getAdDataOrEmpty().attachView(adView);
        }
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
