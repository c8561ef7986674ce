/*
 * Wraps one IFissionNative ad as a template (express) ad: it relays the auction outcome and eCPM
 * to the fission ad and its interaction callbacks to the ad data from getAdDataOrEmpty. The view
 * is delivered in one of two ways: showIntoContainer adds it straight into a caller's ViewGroup,
 * and renderAd hands it to the ad data through attachView. onDestroy releases the ad and nulls
 * nativeAd, after which isReady is false and getEcpm2 returns 0.
 */
package com.zj.zjsdkplug.internal.fission2;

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
import com.zm.fissionsdk.api.interfaces.IFissionNative;

/**
 * 裂变模板广告
 */
public class FissionExpressAd extends NativeExpressAdBase implements IFissionNative.NativeExpressInteractionListener {

    public static final String logPrefix = "-5331";

    /**
     * Cleared by onDestroy; isReady is true only while this is non-null.
     */
    public IFissionNative nativeAd;

    public FissionExpressAd(IFissionNative nativeAd) {
        this.nativeAd = nativeAd;
        // A non-empty sid becomes extraTag. A null or empty sid, or an exception from getSid,
        // leaves extraTag as inherited without failing construction.
        try {
            String sid = nativeAd.getSid();
            if (StringUtils.isNotEmpty(sid)) {
                extraTag = sid;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * A win sends onBidSuccess and a loss sends onBidFail with an empty second argument; both
     * carry firstEcpm as a string, and neither is sent once the ad is released.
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
     * Returns 0 when the ad is released or when getECpm throws; the throw is logged under
     * logPrefix.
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
        // Plain clicks and creative clicks are reported the same way.
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onClose() {
        getAdDataOrEmpty().reportRewardClose();
    }

    @Override
    public void onCreativeClick(View view) {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onDestroy() {
        // Calls super first. Any exception from destroy is swallowed and the reference is dropped
        // regardless.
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
        // Records the show failure as a bid error, then forwards the same code and message through
        // onError.
        getAdDataOrEmpty().reportBidError(code, msg);
        getAdDataOrEmpty().onError(code, msg);
    }


    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup adContainer, @Nullable ViewGroup.LayoutParams params) {
        try {
            nativeAd.setNativeExpressListener(this);
            adContainer.addView(nativeAd.getExpressView(activity), params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        } catch (Throwable e) {
            Logger.errorWithStack(logPrefix, "getExpressView error", e);
            ErrorReporter.reportError(e, "-5331_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        // Unlike showIntoContainer, the view goes to the ad data rather than into a container. No
        // video listener is registered here.
        try {
            nativeAd.setNativeExpressListener(this);
            getAdDataOrEmpty().attachView(nativeAd.getExpressView(activity));
        } catch (Throwable e) {
            Logger.errorWithStack(logPrefix, "getExpressView error", e);
            ErrorReporter.reportError(e, "-5331_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

}
