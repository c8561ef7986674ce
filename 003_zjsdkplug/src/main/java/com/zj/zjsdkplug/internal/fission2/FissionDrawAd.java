/*
 * Wraps one IFissionNative ad as a draw ad: it relays the auction outcome and eCPM to the fission
 * ad, relays its interaction callbacks to the ad data from getAdDataOrEmpty, and relays video
 * callbacks to the optional ZJDrawAdVideoListener. FissionNativeLoader constructs it with a loaded
 * ad. renderAd registers this object as both the express and video listener and attaches the
 * express view. onDestroy releases the ad and nulls nativeAd, after which isReady is false,
 * getEcpm2 returns 0 and dispatchEvent does nothing.
 */
package com.zj.zjsdkplug.internal.fission2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.draw.ZJDrawAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

/**
 * 裂变 Draw 广告
 */
public class FissionDrawAd extends DrawAdBase implements IFissionNative.NativeExpressInteractionListener, IFission.VideoListener {

    public static final String logPrefix = "-5332";

    /**
     * Set by the constructor and cleared by onDestroy; a null value means the ad was released, and
     * isReady reports exactly that.
     */
    public IFissionNative nativeAd;

    public FissionDrawAd(IFissionNative nativeAd) {
        this.nativeAd = nativeAd;
        // The sid replaces the inherited extraTag only when it is non-empty. Any exception from
        // getSid is swallowed, so construction still succeeds and extraTag keeps its previous
        // value.
        try {
            String sid = nativeAd.getSid();
            if (StringUtils.isNotEmpty(sid)) {
                extraTag = sid;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Both outcomes pass firstEcpm to the fission ad as a string built by String.valueOf; a loss
     * sends an empty second argument. Nothing is sent after onDestroy.
     */
    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) throws Throwable {
        if (nativeAd != null) {
            if (win) {
                nativeAd.onBidSuccess(String.valueOf(bidResult.firstEcpm));
            } else {
                nativeAd.onBidFail(String.valueOf(bidResult.firstEcpm), "");
            }
        }
    }

    /**
     * The result is 0 both after release and when getECpm throws (the throw is logged), so a
     * caller cannot tell a zero price from a failure.
     */
    @Override
    public int getEcpm2() {
        int result = 0;
        if (nativeAd != null) {
            try {
                result = nativeAd.getECpm();
            } catch (Throwable e) {
                Logger.errorWithStack(logPrefix, "getECPM error", e);
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // onClick and onCreativeClick both lead to the same reportClick.
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onClose() {
        // The close callback is forwarded as reportRewardClose.
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onCreativeClick(View view) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first. Any exception from destroy is ignored and the field is
        // still nulled, so a second call leaves the native ad untouched.
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable e) {
            }
            nativeAd = null;
        }
    }

    @Override
    public void onShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onShowFailed(int code, String msg) {
        // The failure is recorded with reportBidError first and then passed on through onError
        // with the same code and message.
        getAdDataOrEmpty().reportBidError(code, msg);
        getAdDataOrEmpty().onError(code, msg);
    }

    @Override
    public void onVideoComplete() {
        // Every video callback reads videoListener into a local once, so a field cleared between
        // the null check and the call cannot cause a NullPointerException.
        ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoContinuePlay() {
        // Continue-play maps to onVideoResume, and play maps to onVideoStart further down.
        ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoError(int code, String msg) {
        ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoError(code, msg);
        }
    }

    @Override
    public void onVideoPause() {
        ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoPlay() {
        ZJDrawAdVideoListener videoListener = this.videoListener;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            // Both listeners are set before the view is requested. If anything throws, no view is
            // attached; the error is logged and reported against the ad data with errorCode993002.
            nativeAd.setNativeExpressListener(this);
            nativeAd.setVideoListener(this);
            getAdDataOrEmpty().attachView(nativeAd.getExpressView(activity));
        } catch (Throwable e) {
            Logger.errorWithStack(logPrefix, "getExpressView error", e);
            ErrorReporter.reportError(e, "-5332_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

}
