/*
 * Wraps one splash ad loaded by the Ptg SDK so the plugin can handle it as a BaseSplashAd, with
 * price, readiness, bid outcome and rendering into a container. renderInto registers this object
 * as the SDK's interaction listener, then shows the ad. Exposure, click, skip, countdown-end and
 * render-error callbacks are then forwarded to the shared ad data from getAdData(). onDestroy
 * releases the SDK object and clears the field. After that, isReady is false, and dispatchEvent
 * and getEcpm2 do nothing.
 */
package com.zj.zjsdkplug.internal.ptg3;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.adsdk.lib.interf.NativeAdvertData;
import com.zj.adsdk.lib.interf.PtgSplashAd;
import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class PtgSplashAd2 extends BaseSplashAd implements PtgSplashAd.AdInteractionListener {
    public static final String TAG = "-0351";

    public PtgSplashAd ad;

    public PtgSplashAd2(PtgSplashAd ad) {
        this.ad = ad;
        try {
            NativeAdvertData data = ad.getAdvertData();
            if (data != null) {
                // The request id comes from the ad's aid. Any failure here is swallowed, so
                // construction never fails and requestId keeps its inherited value.
                this.requestId = String.valueOf(data.getAid());
            }
        } catch (Throwable th) {}

        // Its first exposure is reported through a hidden view when it is shown.
        this.attachOnShow = true;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {
        // The field is read once, so the null check and the SDK call use the same object even if
        // onDestroy clears the field in between.
        final PtgSplashAd ad = this.ad;
        if (ad != null) {
            if (isWin) {
                // 胜利
                ad.notifyBidWin(bidResult.firstEcpm, bidResult.secondEcpm);
            } else {
                // 失败
                ad.notifyBidLoss((AdBidLossReason) BidUtils.toLossReason(bidResult));
            }
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        final PtgSplashAd ad = this.ad;
        if (ad != null) {
            try {
                // toIntExact throws rather than wrapping when the SDK value does not fit in an
                // int. The catch then logs, and 0 is returned, the same result as when no ad is
                // held.
                ecpm = Math.toIntExact(ad.getEcpm());
            } catch (Throwable th) {
                Logger.errorWithStack(TAG, "getECPM error", th);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final PtgSplashAd ad = this.ad;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable th) {
            }

            // Errors from destroy are ignored, so the field is always cleared. Later price and bid
            // calls become no-ops and isReady returns false.
            this.ad = null;
        }
    }

    // 广告在屏幕内曝光回调
    @Override
    public void onAdShow() {
        getAdData().expose();
    }

    // 广告被点击
    @Override
    public void onAdClicked() {
        getAdData().reportClick();
    }

    // 广告跳过按钮回调
    @Override
    public void onAdSkip() {
        // A skip is reported as a close, the same as onAdTimeOver.
        getAdData().reportRewardClose();
    }

    // 关闭开屏广告
    @Override
    public void onDismiss(int dismissType) {
    }

    @Override
    public void onRenderSuccess() {

    }

    // 广告结束倒计时回调
    @Override
    public void onAdTimeOver() {
        getAdData().reportRewardClose();
    }

    // 广告渲染错误回调
    @Override
    public void onRenderError(AdError adError) {
        // The error is reported to bidding first and then passed to the ad data's own error path,
        // with the same code and message.
        getAdData().reportBidError(adError.getErrorCode(), adError.getMessage());
        getAdData().onError(adError.getErrorCode(), adError.getMessage());
    }

    @Override
    public boolean isReady() {
        final PtgSplashAd ad = this.ad;
        return ad != null && ad.isReady();
    }

    @Override
    public void renderInto(ViewGroup viewGroup) {
        if (viewGroup == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }

        final PtgSplashAd ad = this.ad;
        try {
            // The listener is set before showAd, so callbacks fired while showing reach this
            // object.
            ad.setSplashInteractionListener(this);
            ad.showAd(viewGroup);
        } catch (Throwable th) {
            Logger.errorWithStack(TAG, "showAd error", th);
            // Show failures are not rethrown. They are logged and reported through the ad data
            // with code 993002.
            ErrorReporter.reportError(th, TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }

    }
}
