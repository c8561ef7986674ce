/*
 * Adapts a WM splash ad loaded by WMSplashLoader to the splash ad base class and routes the SDK's
 * splash callbacks to the ad's session. WMSplashAdImpl owns the SDK ad: it draws it into a
 * caller-supplied container, reads its eCPM, sends a notice on a won bid, and destroys it.
 * SplashAdListener2 begins as the load listener. Its base class turns the request callback into a
 * new WMSplashAdImpl, which attach then records. From then on the click, exposure, dismissal and
 * failure callbacks are reported on that ad's data.
 */
package com.zj.zjsdkplug.internal.wm2;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdSplashad;

/**
 * Splash ad wrapper; its exposure comes from the SDK, not from a hidden view.
 */
public class WMSplashAdImpl extends BaseSplashAd {

    public static final String adCode = "-0291";
    public WMAdSplashad splashAd;

    public WMSplashAdImpl(WMAdSplashad splashAd) {
        // The request id is copied when the SDK provides it. A getter failure is ignored.
        // attachOnShow is set to false because exposure is reported from the SDK callback.
        this.splashAd = splashAd;
        try {
            super.requestId = splashAd.getRequestId();
        } catch (Throwable tr) {
        }
        super.attachOnShow = false;
    }

    @Override
    public boolean isReady() {
        return splashAd != null;
    }

    @Override
    public void renderInto(ViewGroup container) {
        // A null container fails the ad with the container error code and makes no show call.
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            splashAd.show(container);
        } catch (Throwable tr) {
            Logger.errorWithStack(adCode, "show error", tr);
            ErrorReporter.reportError(tr, adCode + "_", getAdData(),
                                      ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeated calls do nothing once the field is null. A destroy failure still clears the
        // reference.
        if (splashAd != null) {
            try {
                splashAd.destroy();
            } catch (Throwable tr) {
            }
            splashAd = null;
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        // 0 is returned both after destroy and when the SDK getter throws.
        if (splashAd != null) {
            try {
                ecpm = splashAd.getECPM();
            } catch (Throwable tr) {
                Logger.errorWithStack(adCode, "getECPM error", tr);
            }
        }
        return ecpm;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        if (splashAd != null) {
            // Only a win is sent to the SDK, with no extra info. A loss sends nothing.
            if (win) {
                splashAd.sendWinNotificationWithInfo(null);
            }
        }
    }

    public static final class SplashAdListener2 extends WMSplashLoader.SplashLoadListener {

        public WMSplashAdImpl adImpl;

        public SplashAdListener2(WMSplashLoader parent) {
            super(parent);
        }

        @Override
        public void attach(AdResponseHandler adHandler) {
            // Called by the base listener right after the wrapper is built, before any interaction
            // callback can find adImpl set.
            this.adImpl = (WMSplashAdImpl)adHandler;
        }

        @Override
        public void onClick() {
            if (adImpl != null) {
                adImpl.getAdData().reportClick();
            }
        }

        @Override
        public void onAdZoomOutClick() {
            // A click on the zoomed-out view is counted the same as a normal click.
            if (adImpl != null) {
                adImpl.getAdData().reportClick();
            }
        }

        @Override
        public void onAdZoomOut() {
        }

        @Override
        public void onAdZoomOutDismissed() {
        }

        @Override
        public void onExposure() {
            if (adImpl != null) {
                adImpl.getAdData().expose();
            }
        }

        @Override
        public void onAdDismissed() {
            // Clearing adImpl after the first close makes later callbacks on this listener do
            // nothing.
            if (adImpl != null) {
                adImpl.getAdData().reportRewardClose();
                // 只需要回调一次
                adImpl = null;
            }
        }

        @Override
        public void onNoAd(String error) {
            // loader is still set only before the ad was delivered, so this is a load failure and
            // goes to the base handling. After delivery the failure is reported against the ad
            // itself.
            if (super.loader != null) {
                super.onNoAd(error);
            } else if (adImpl != null) {
                adImpl.getAdData().reportBidError(ErrorCodes.errorCode993001, error);
                adImpl.getAdData().onError(ErrorCodes.errorCode993001, error);
            }
        }

        @Override
        public void onExposureFailed(String errCode) {
            // A failed exposure is reported both as a bid error and as an ad error, with the same
            // code and the SDK's message.
            if (adImpl != null) {
                adImpl.getAdData().reportBidError(ErrorCodes.errorCode993001, errCode);
                adImpl.getAdData().onError(ErrorCodes.errorCode993001, errCode);
            }
        }

        @Override
        public void onAdDownloadSuccess() {
            // 下载完成
        }

        @Override
        public void onAdDownloadFail(String errCode) {
            // 下载失败
        }
    }
}
