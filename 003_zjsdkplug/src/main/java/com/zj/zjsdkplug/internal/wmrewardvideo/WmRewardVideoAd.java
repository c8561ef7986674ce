/*
 * Wraps a loaded WMAdRewardVideo as an interstitial-style ad; the loader creates it for adType 2
 * or 3. The nested listener receives the SDK callbacks and forwards exposure, click, close and
 * error events to the bound ad's session. The loader's createAd builds the ad and calls bindAd, so
 * callbacks that arrive before that find ad null and are dropped. onNoAd goes to the loader while
 * the load is still unsettled; after that, it goes to the ad's session. onDestroy destroys the SDK
 * object and nulls it, and that makes isReady false and getEcpm2 return 0.
 */
package com.zj.zjsdkplug.internal.wmrewardvideo;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdRewardVideo;

public class WmRewardVideoAd extends AbstractInterstitialAd {

    public WMAdRewardVideo videoAd;

    public static final String errorCodePrefix = "-1292";

    public WmRewardVideoAd(WMAdRewardVideo videoAd) {
        this.videoAd = videoAd;

        try {
            // If getRequestId throws, the exception is ignored and placementId keeps its inherited
            // value.
            super.placementId = videoAd.getRequestId();
        } catch (Throwable t) {
        }
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first. The SDK object is then destroyed and nulled, so a second
        // call skips this block.
        super.onDestroy();

        if (videoAd != null) {
            try {
                videoAd.destroy();
            } catch (Throwable t) {
            }

            videoAd = null;
        }
    }

    @Override
    public void dispatchEvent(boolean winOrLoss, @NonNull BidResult bidResult) {
        // Only wins are sent to the SDK. Losses, and any call after destroy, do nothing, and
        // bidResult is not passed on.
        if (videoAd == null || !winOrLoss) return;

        videoAd.sendWinNotificationWithInfo(null);
    }

    @Override
    public int getEcpm2() {
        // Returns 0 both after destroy and when getECPM throws.
        if (videoAd == null) return 0;

        try {
            return videoAd.getECPM();

        } catch (Throwable t) {
            Logger.errorWithStack(errorCodePrefix, "getECPM error", t);
            return 0;
        }
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the SDK object still being held.
        return videoAd != null;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            // Any throwable from show, including one on a destroyed ad, is logged and reported to
            // the session as 993002.
            videoAd.show(activity);

        } catch (Throwable t) {
            Logger.errorWithStack(errorCodePrefix, "show error", t);
            ErrorReporter.reportError(t, errorCodePrefix + "_", this.getSession(), ErrorCodes.errorCode993002);
        }
    }

    /**
     * createListener in the loader builds this listener for adType 2 or 3, and it stays inert
     * until bindAd supplies the ad.
     */
    public static final class WmRewardVideoListener extends WmRewardVideoLoader.WmRewardVideoListenerBase {

        public WmRewardVideoAd ad;

        public WmRewardVideoListener(WmRewardVideoLoader owner) {
            super(owner);
        }

        @Override
        public void bindAd(AdResponseHandler ad) {
            // The cast holds because createAd uses the same adType mapping and builds a
            // WmRewardVideoAd for this listener.
            this.ad = (WmRewardVideoAd) ad;
        }

        @Override
        public void onExposureFailed(String msg) {
            if (this.ad == null) return;
            // An exposure failure is sent to the session twice, as a bid error and as a session
            // error, both with 993001.
            this.ad.getSession().reportBidError(ErrorCodes.errorCode993001, msg);
            this.ad.getSession().onError(ErrorCodes.errorCode993001, msg);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError(String msg) {
            if (this.ad == null) return;
            // Video playback errors are handled in the same way as exposure failures.
            this.ad.getSession().reportBidError(ErrorCodes.errorCode993001, msg);
            this.ad.getSession().onError(ErrorCodes.errorCode993001, msg);
        }

        @Override
        public void onAdClose() {
            if (this.ad == null) return;
            // Closing is reported as a reward close, even though this class is an interstitial.
            this.ad.getSession().reportRewardClose();
        }

        @Override
        public void onClick() {
            if (this.ad == null) return;
            this.ad.getSession().reportClick();
        }

        @Override
        public void onExposure() {
            if (this.ad == null) return;
            // Marks the session as exposed.
            this.ad.getSession().expose();
        }

        @Override
        public void onRewarded(boolean rewardVerify, Bundle rewardBundle) {
        }

        @Override
        public void onAdDownloadSuccess() {
        }

        @Override
        public void onAdDownloadFail(String msg) {
        }

        @Override
        public void onNoAd(String msg) {

            // While the loader is still attached the failure belongs to the load
            if (super.owner != null) {
                // owner is non-null only until onAdLoad or onNoAd has settled the load. So this
                // branch reports a load failure, and the branch below handles a no-ad that arrives
                // afterwards.
                super.onNoAd(msg);

            } else {
                if (this.ad == null) return;
                this.ad.getSession().reportBidError(ErrorCodes.errorCode993001, msg);
                this.ad.getSession().onError(ErrorCodes.errorCode993001, msg);
            }
        }
    }
}
