/*
 * Adapts one loaded draw ad from the ad SDK to the plugin's draw-ad base. It reports the bidding
 * outcome back to the SDK, exposes the ad's eCPM and readiness, and forwards the SDK's render,
 * show, click and play-error callbacks to the ad data and the video listener. dispatchEvent stores
 * the failure reason when a bid is lost. load and release later resend that same reason with a
 * flag set, so they do nothing unless a bid was lost. onDestroy drops the ad reference, after
 * which isReady returns false.
 */
package com.zj.zjsdkplug.internal.draw;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspDrawAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.reflect.Method;

public class DrawAdWrapper extends DrawAdBase implements AdLifecycleCallback,
        DspDrawAd.InteractionListener {

    /**
     * Tag passed to logging and error reports from this wrapper.
     */
    public static final String platformCode = "-6101";

    public DspDrawAd drawAd;
    /**
     * Set only by dispatchEvent on a lost bid. A non-null value is what load and release check
     * before resending it.
     */
    public BidFailedReason bidFailedReason;

    public DrawAdWrapper(DspDrawAd ad) {
        this.drawAd = ad;
        try {
            // If reading the request id throws, requestId keeps its inherited value and
            // construction still succeeds.
            requestId = ad.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) throws Throwable {
        if (drawAd != null) {
            if (win) {
                try {
                    // The win path passes both the first and second prices, but the reflective
                    // fallback below passes only the second price.
                    drawAd.onBiddingSuccess(result.firstEcpm, result.secondEcpm);
                } catch (Throwable ignore) {
                    // 旧版 SDK 没有该方法时通过反射回退
                    Method method = drawAd.getClass().getMethod("biddingSuccess", int.class);
                    // If the fallback method is missing too, getMethod throws and the exception
                    // propagates out of dispatchEvent to its caller.
                    method.invoke(drawAd, result.secondEcpm);
                }
            } else {
                try {
                    // The reason is stored before the call, so load and release can still use it
                    // even if onBiddingFailed throws and the fallback runs.
                    bidFailedReason = BidUtils.toBidFailedReason(result);
                    drawAd.onBiddingFailed(bidFailedReason);
                } catch (Throwable ignore) {
                    // 旧版 SDK 没有该方法时通过反射回退
                    Method method = drawAd.getClass().getMethod("biddingFail",
                            int.class, int.class);
                    // The fallback takes the win price and a reason code: a resultCode of 102 maps
                    // to 2, and anything else maps to 3.
                    method.invoke(drawAd, result.firstEcpm, result.resultCode == 102 ? 2 : 3);
                }
            }
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad was destroyed or getEcpm throws, so callers cannot tell a failure
        // from a zero price.
        int ecpm = 0;
        if (drawAd != null) {
            try {
                ecpm = drawAd.getEcpm();
            } catch (Throwable e) {
                Logger.errorWithStack(platformCode, "getECPM error", e);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        // Checks only the reference, so it becomes false once onDestroy runs.
        return drawAd != null;
    }

    @Override
    public void load() {
        // The same reason object is changed in place. If release ran first, its click flag is sent
        // here as well.
        if (bidFailedReason != null && drawAd != null) {
            try {
                // 标记已曝光后再次上报竞价失败
                bidFailedReason.exposureStatus = 1;
                drawAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(platformCode, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void release() {
        if (bidFailedReason != null && drawAd != null) {
            try {
                // 标记已点击后再次上报竞价失败
                bidFailedReason.clickStatus = 1;
                drawAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Logger.warnWithStack(platformCode, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, while drawAd is still set.
        super.onDestroy();
        // 释放广告引用
        drawAd = null;
    }

    // ================== render ================
    @Override
    public void renderAd(@NonNull Activity activity) {
        // After onDestroy, drawAd is null and the resulting exception is caught and reported as a
        // render error.
        try {
            // The listener is registered before render so that the render and show callbacks reach
            // this object.
            drawAd.setInteractionListener(this);
            drawAd.isVolumeOn(volumeOn);
            drawAd.render(activity);
        } catch (Throwable e) {
            Logger.warnWithStackStrict(platformCode, "render error", e);
            ErrorReporter.reportError(e, platformCode + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDrawAdRenderSuccess(@NonNull View adView) {
        getAdDataOrEmpty().attachView(adView);
    }

    @Override
    public void onDrawAdRenderFail(int errorCode, String errorMsg) {
        getAdDataOrEmpty().onError(errorCode, errorMsg);
    }

    @Override
    public void onDrawAdShow() {
        // 广告曝光回调
        getAdDataOrEmpty().expose();
        // Exposure is reported even without a video listener, and with one it also counts as the
        // video starting.
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onDrawAdClick() {
        // 广告点击回调
        getAdDataOrEmpty().reportClick();
    }

    /**
     * Download-confirm dialog events are received but not acted on.
     */
    @Override
    public void onDownloadConfirmDialogShow() {
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
    }

    @Override
    public void onDrawAdPlayError(int errorCode, String errorMsg) {
        // 视频播放异常回调
        if (videoListener != null) {
            // Play errors go only to the video listener and are not reported to the ad data.
            videoListener.onVideoError(errorCode, errorMsg);
        }
    }
}
