/*
 * Represents one fetched SplashAD ready to be shown. It renders the ad into a container, reports
 * readiness and eCPM, forwards bid outcomes and relays reward events. SplashLoader creates the
 * nested SplashEventListener before the fetch, and that listener receives the SDK callbacks.
 * During loading it defers to the loader; once createAdItem binds it to a display, it turns
 * presentation, click, dismissal and late errors into reports on that display's ad data. adType is
 * fixed at construction and selects full-screen or normal showing.
 */
package com.zj.zjsdkplug.internal.splash11;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class SplashDisplay extends BaseSplashAd {

    public static final String LOG_TAG = "-0021";

    public final int adType;
    public SplashAD splashAd;

    /**
     * Copies request_id from the SDK extra info into requestId when present. Failures are ignored,
     * so construction always succeeds.
     */
    public SplashDisplay(SplashAD splashAd, int adType) {
        this.splashAd = splashAd;
        this.adType = adType;
        try {
            Map<String, Object> extra = this.splashAd.getExtraInfo();
            if (null != extra) {
                Object rid = extra.get("request_id");
                if (null != rid) {
                    this.requestId = rid.toString();
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.splashAd = null;
    }

    @Override
    public boolean isReady() {
        return null != this.splashAd && this.splashAd.isValid();
    }

    @Override
    public void setRewardListener(@NonNull ZJRewardListener rewardListener) {
        // The field is stored first and read again inside the callback, so a reward event goes to
        // the listener current at that moment. The reward map is not forwarded; onRewardVerify
        // gets null.
        this.rewardListener = rewardListener;
        if (null != this.splashAd) {
            this.splashAd.setRewardListener(new ADRewardListener() {
                @Override
                public void onReward(Map<String, Object> map) {
                    if (null != SplashDisplay.this.rewardListener) {
                        SplashDisplay.this.rewardListener.onRewardVerify(null);
                    }
                }
            });
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        if (null == this.splashAd) {
            return;
        }
        if (isWin) {
            // BidUtils builds the win or loss payload from the bid result. Nothing is sent once
            // onDestroy has cleared splashAd.
            this.splashAd.sendWinNotification(BidUtils.buildWinInfo(bidResult));
        } else {
            this.splashAd.sendLossNotification(BidUtils.buildLossInfo(bidResult));
        }
    }

    @Override
    public int getEcpm2() {
        if (null != this.splashAd) {
            try {
                return this.splashAd.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void renderInto(ViewGroup container) {
        // A null container fails the show with 992011 on the ad data.
        if (null == container){
            this.getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            // When the request extras ask for a confirm dialog, the shared download-confirm
            // listener is installed. A failure there is logged, but the ad is still shown.
            if (this.getAdData().config.extras.isConfirmDialog()){
                try {
                    splashAd.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
                }catch (Throwable e){
                    Logger.errorWithStack(LOG_TAG, "setDownloadConfirmListener error", e);
                }
            }
            // Type 1 is the full-screen variant chosen by SplashLoader; any other value uses the
            // normal show call. Errors are logged and reported with 993002.
            if (this.adType == 1) {
                this.splashAd.showFullScreenAd(container);
            } else {
                this.splashAd.showAd(container);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "showAd error", e);
            ErrorReporter.reportError(e,"-0021_",this.getAdData(),ErrorCodes.errorCode993002);
        }
    }

    /**
     * Binds the SDK callbacks for one fetch to the display built from it. display stays null until
     * setAdItem runs, so events before that are ignored.
     */
    public static final class SplashEventListener extends SplashLoader.SplashListener {

        public SplashDisplay display;

        public SplashEventListener(SplashLoader loader) {
            super(loader);
        }

        @Override
        public void setAdItem(AdResponseHandler unit) {
            // Called from createAdItem, which only ever passes a SplashDisplay here.
            this.display = (SplashDisplay) unit;
        }


        @Override
        public void onADPresent() {
            if (null != this.display) {
                this.display.getAdData().expose();
            }
        }

        @Override
        public void onADClicked() {
            if (null != this.display) {
                this.display.getAdData().reportClick();
            }
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADTick(long millisUntilFinished) {

        }

        /**
         * After reporting the close, the display is dropped, so any later callback on this
         * listener is ignored.
         */
        @Override
        public void onADDismissed() {
            if (null != this.display) {
                this.display.getAdData().reportRewardClose();
                this.display = null;
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // A non-null loader means loading has not finished, so the base class reports a load
            // failure. Once onADLoaded has cleared it, the error belongs to the fetched ad and is
            // reported on the display as both a bid error and an error.
            if (null != super.loader) {
                super.onNoAD(adError);
            } else {
                if (null != this.display) {
                    this.display.getAdData().reportBidError(adError.getErrorCode(),adError.getErrorMsg());
                    this.display.getAdData().onError(adError.getErrorCode(),adError.getErrorMsg());
                }
            }
        }
    }

}
