/*
 * Wraps one TT draw express ad that plays video and reports its events. renderAd registers this
 * object as interaction, dislike and video listener and calls render. onRenderSuccess then keeps
 * the returned view and hands it to attachView, so a later renderAd reuses that view without
 * rendering again. Video callbacks go to videoListener when one is set, while show, click and a
 * dislike selection go to the ad data from getAdDataOrEmpty. onDestroy destroys the SDK ad and
 * removes the view from its parent.
 */
package com.zj.zjsdkplug.internal.ttdraw;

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
 * TT Draw 视频 AdWrapper。
 */
public class TtDrawVideoAdWrapper extends DrawAdBase implements TTNativeExpressAd.ExpressAdInteractionListener,
        TTNativeExpressAd.ExpressVideoAdListener,
        TTAdDislike.DislikeInteractionCallback {
    public static final String ERROR_CODE = "-6031";

    public TTNativeExpressAd nativeAd;
    public View expressView;

    public TtDrawVideoAdWrapper(TTNativeExpressAd nativeAd) {
        this.nativeAd = nativeAd;
        try {
            Map<String, Object> mediaExtraInfo = nativeAd.getMediaExtraInfo();
            // The SDK's "request_id" extra becomes extraTag. Any failure here is ignored.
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
                // Failures in destroy are ignored, and the reference is cleared anyway so that
                // isReady turns false.
                nativeAd.destroy();
            } catch (Throwable ignored) {
            }
            nativeAd = null;
        }

        if (expressView != null) {
            // The rendered view is removed from whatever parent holds it. A failure is only
            // logged.
            try {
                ViewParent parent = expressView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(expressView);
                }
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        }
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void renderAd(Activity activity) {
        if (nativeAd != null) {
            // Once a view exists, it is attached again instead of being rendered a second time.
            if (expressView != null) {
                getAdDataOrEmpty().attachView(expressView);
            } else {
                try {
                    nativeAd.setExpressInteractionListener(this);
                    nativeAd.setDislikeCallback(activity, this);
                    // userControl decides whether the user may interrupt playback.
                    nativeAd.setCanInterruptVideoPlay(userControl);
                    nativeAd.setVideoAdListener(this);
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
    public void onVideoLoad() {
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        // Video events are dropped while no videoListener is set. Errors join both codes, so 3 and
        // 7 give "3|7".
        if (videoListener != null) {
            videoListener.onVideoError(ErrorCodes.errorCode993009, errorCode + "|" + extraCode);
        }
    }

    @Override
    public void onVideoAdStartPlay() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoAdPaused() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoAdContinuePlay() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoAdComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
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
        // Keeping the view lets a later renderAd call skip rendering.
        this.expressView = view;
        getAdDataOrEmpty().attachView(expressView);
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

    @Override
    public void onClickRetry() {
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
    }
}
