/*
 * Adapts a loaded native express ad to NativeExpressAdBase. It passes bid outcomes to the ad,
 * gives its eCPM, places its rendered view into a host container, and forwards the ad's show,
 * click, render-failure and close callbacks to the object from getAdDataOrEmpty. The wrapper
 * registers itself as the ad's interaction listener in renderAd and showIntoContainer, so
 * callbacks reach it only after one of those has run. A lost bid stores a BidFailedReason, which
 * load and release later send again with the exposure or click flag set. onDestroy clears ad,
 * after which isReady returns false and load, release and dispatchEvent do nothing.
 */
package com.zj.zjsdkplug.internal.dsp2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * DSP 模板渲染广告包装器 (对应 DSP DspNativeExpressAd)
 */
public class DspNativeExpressAdWrapper extends NativeExpressAdBase implements AdLifecycleCallback, DspNativeExpressAd.InteractionListener {

    public static final String TAG = "-5101";

    public DspNativeExpressAd ad;

    public BidFailedReason bidFailedReason;

    public DspNativeExpressAdWrapper(DspNativeExpressAd ad) {
        this.ad = ad;
        try {
            // The request id becomes extraTag, and any Throwable is swallowed so that construction
            // itself does not fail on it.
            this.extraTag = ad.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) throws Throwable {
        if (ad != null) {
            if (isWin) {
                try {
                    // This path passes both first and second eCPM. If the call throws, the
                    // fallback reflectively calls biddingSuccess with only the second price, and
                    // an exception from that reflective call propagates because the method
                    // declares throws Throwable.
                    ad.onBiddingSuccess(result.firstEcpm, result.secondEcpm);
                } catch (Throwable t) {
                    ad.getClass().getMethod("biddingSuccess", int.class).invoke(ad, result.secondEcpm);
                }
            } else {
                try {
                    // The converted reason is kept in the field so that load and release can
                    // report it again later.
                    BidFailedReason bidFailedReason = this.bidFailedReason = BidUtils.toBidFailedReason(result);
                    ad.onBiddingFailed(bidFailedReason);
                } catch (Throwable t) {
                    // A resultCode of 102 maps to 2 and every other code maps to 3.
                    ad.getClass().getMethod("biddingFail", int.class, int.class).invoke(ad, result.firstEcpm, result.resultCode == 102 ? 2 : 3);
                }
            }
        }
    }

    @Override
    public void load() {
        // This acts only after a lost bid stored a reason. It sets exposureStatus to 1 and reports
        // the loss again, and a failure is only logged.
        if (bidFailedReason != null && ad != null) {
            try {
                bidFailedReason.exposureStatus = 1;
                ad.onBiddingFailed(bidFailedReason);
            } catch (Throwable t) {
                Logger.warnWithStack(TAG, "onBiddingFailed error", t);
            }
        }
    }

    @Override
    public int getEcpm2() {
        // Returns the ad's eCPM, or 0 when ad is null or getEcpm throws.
        if (ad != null) try {
            return ad.getEcpm();
        } catch (Throwable t) {
            Logger.errorWithStack(TAG, "getECPM error", t);
        }
        return 0;
    }

    @Override
    public void release() {
        if (bidFailedReason != null && ad != null) {
            try {
                // Same as load but flags clickStatus. Nothing happens unless a bid was lost
                // earlier.
                bidFailedReason.clickStatus = 1;
                ad.onBiddingFailed(bidFailedReason);
            } catch (Throwable t) {
                Logger.warnWithStack(TAG, "onBiddingFailed error", t);
            }
        }
    }

    @Override
    public boolean isReady() {
        return ad != null;
    }

    @Override
    public void renderAd(Activity activity) {
        try {
            ad.setInteractionListener(this);
            // A failure to build or attach the view is logged and reported with code 993002
            // instead of being thrown.
            getAdDataOrEmpty().attachView(ad.getNativeExpressView(activity));
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "getNativeExpressView error", e);
            ErrorReporter.reportError(e, TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            ad.setInteractionListener(this);
            View expressView = ad.getNativeExpressView(activity);
            if (expressView != null) {
                // The view is added only when it is not already a child of container. A view still
                // held by another layout is removed from it first, and one already in container is
                // left untouched.
                if (expressView.getParent() == null || expressView.getParent() != container) {
                    if (expressView.getParent() != null) {
                        try {
                            // detach from the previous parent before adding to the container
                            ((ViewGroup) expressView.getParent()).removeView(expressView);
                        } catch (Throwable t) {
                            // If detaching from the old parent throws, the method returns without
                            // adding the view and without reporting an error.
                            return;
                        }
                    }
                    // Without caller params, the view fills the container's width and wraps its
                    // content height.
                    container.addView(expressView, layoutParams == null ? new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
                }
            } else {
                // A null view is reported as error 993006 rather than thrown.
                getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "getNativeExpressView return null");
            }
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "getNativeExpressView error", e);
            ErrorReporter.reportError(e, TAG + "_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ad = null;
    }

    @Override
    public void onNativeExpressAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onNativeExpressAdClick() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onNativeExpressAdRenderFail(int code, String message) {
        getAdDataOrEmpty().onError(code, message);
    }

    @Override
    public void onNativeExpressAdClose() {
        // The close event is reported through reportRewardClose.
        getAdDataOrEmpty().reportRewardClose();
    }

}
