/*
 * Wraps one Fission draw ad so the bidding and display pipeline can treat it as a native express
 * ad. The constructor keeps the SDK ad and copies its non-empty sid into extraTag. Bid outcomes go
 * back to the SDK with firstEcpm as text. Rendering either attaches the draw view to the ad data
 * or adds it to a caller's container, and registers this object as the interaction listener so
 * clicks, shows and show failures reach the ad data. onDestroy releases and nulls drawAd, after
 * which isReady returns false.
 */
package com.zj.zjsdkplug.internal.draw2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.interfaces.IFissionDraw;

public class FissionDrawAd extends NativeExpressAdBase implements IFissionDraw.DrawInteractionListener {
    public static final String ERROR_TAG = "-6332";
    public IFissionDraw drawAd;

    public FissionDrawAd(IFissionDraw draw) {
        drawAd = draw;
        // A failing getSid is ignored, so extraTag keeps whatever value it already had.
        try {
            String sid = draw.getSid();
            if (StringUtils.isNotEmpty(sid)) {
                extraTag = sid;
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) throws Throwable {
        if (drawAd != null) {
            if (win) {
                // The winning price is sent as a decimal string; a loss also sends firstEcpm, with
                // an empty reason.
                drawAd.onBidSuccess(String.valueOf(bidResult.firstEcpm));
            } else {
                drawAd.onBidFail(String.valueOf(bidResult.firstEcpm), "");
            }
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad has been destroyed or when getECpm throws.
        int ecpm = 0;
        if (drawAd != null) {
            try {
                ecpm = drawAd.getECpm();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_TAG, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        // Only checks that the ad has not been destroyed; it does not ask the SDK whether the ad
        // is still usable.
        return drawAd != null;
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            // The video is muted exactly when the ad data reports isEnabled as false.
            drawAd.setVideoMute(!getAdDataOrEmpty().isEnabled());
            // Registering here lets the onClick, onShow and onShowFailed methods below receive
            // callbacks for this view.
            drawAd.setDrawInteractionListener(this);
            View render = drawAd.getDrawView(activity);
            getAdDataOrEmpty().attachView(render);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_TAG, "getDrawView error", e);
            ErrorReporter.reportError(e, ERROR_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        try {
            drawAd.setVideoMute(!getAdDataOrEmpty().isEnabled());
            drawAd.setDrawInteractionListener(this);
            View render = drawAd.getDrawView(activity);
            // With no params, the view fills the container's width and wraps its height.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            container.addView(render, params);
        } catch (Throwable e) {
            Logger.errorWithStack(ERROR_TAG, "getDrawView error", e);
            ErrorReporter.reportError(e, ERROR_TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onClick(View view) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (drawAd != null) {
            try {
                drawAd.destroy();
            } catch (Throwable e) {
            }
            // The reference is cleared even if destroy throws, so later calls see an ad that is
            // not ready.
            drawAd = null;
        }
    }

    @Override
    public void onShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onShowFailed(int code, String msg) {
        // A show failure is recorded both as a bid error and as an ad error with the same code and
        // message.
        getAdDataOrEmpty().reportBidError(code, msg);
        getAdDataOrEmpty().onError(code, msg);
    }
}
