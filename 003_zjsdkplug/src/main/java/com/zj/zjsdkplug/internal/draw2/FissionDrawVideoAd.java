/*
 * Wraps one Fission draw video ad as a draw ad for the pipeline. It keeps the SDK ad, takes a
 * non-empty sid as extraTag, and forwards bid outcomes with firstEcpm as text. renderAd applies
 * mute from volumeOn and registers this object for both interaction and video callbacks, then
 * attaches the view to the ad data. Clicks, shows and show failures go to the ad data, and video
 * playback events are passed on to videoListener when one is set. onDestroy releases and nulls
 * drawAd, after which isReady returns false.
 */
package com.zj.zjsdkplug.internal.draw2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionDraw;

public class FissionDrawVideoAd extends DrawAdBase implements IFissionDraw.DrawInteractionListener, IFission.VideoListener {
    public static final String ERROR_TAG = "-6331";
    public IFissionDraw drawAd;

    public FissionDrawVideoAd(IFissionDraw draw) {
        drawAd = draw;
        // A failing getSid is ignored and leaves extraTag unchanged.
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
                // A win sends firstEcpm as a decimal string; a loss sends the same value with an
                // empty reason.
                drawAd.onBidSuccess(String.valueOf(bidResult.firstEcpm));
            } else {
                drawAd.onBidFail(String.valueOf(bidResult.firstEcpm), "");
            }
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad has been destroyed or getECpm throws.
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
        return drawAd != null;
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            // The video is muted exactly when volumeOn is false.
            drawAd.setVideoMute(!volumeOn);
            drawAd.setDrawInteractionListener(this);
            // This registration routes the SDK's playback events to the onVideo methods at the end
            // of this class.
            drawAd.setVideoListener(this);
            View render = drawAd.getDrawView(activity);
            getAdDataOrEmpty().attachView(render);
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
            // The reference is cleared even if destroy throws.
            drawAd = null;
        }
    }

    @Override
    public void onShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onShowFailed(int code, String msg) {
        // A show failure is reported both as a bid error and as an ad error.
        getAdDataOrEmpty().reportBidError(code, msg);
        getAdDataOrEmpty().onError(code, msg);
    }

    @Override
    public void onVideoPlay() {
        // Each playback callback does nothing while videoListener is null.
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoContinuePlay() {
        // The SDK's continue-play event is delivered to the listener as a resume.
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(int code, String msg) {
        if (videoListener != null) {
            videoListener.onVideoError(code, msg);
        }
    }
}
