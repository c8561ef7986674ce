/*
 * Adapts one KsDrawAd from the kwad SDK to the plugin's draw-ad base class. The constructor copies
 * the ad's "llsid" extra into extraTag, and dispatchEvent feeds the bid outcome back to the SDK.
 * renderAd registers this object as the SDK's interaction listener, then hands the SDK-built view
 * to the ad data. SDK show and click callbacks go to the ad data, and video state changes go to
 * the optional videoListener. After a lost bid, load and release re-send the stored failure with
 * the show or click flag set. onDestroy drops the SDK reference, after which isReady is false and
 * the reporting methods do nothing.
 */
package com.zj.zjsdkplug.internal.draw3;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdVideoListener;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class DrawAdItem extends DrawAdBase implements KsDrawAd.AdInteractionListener, AdLifecycleCallback {
    public static final String LOG_TAG = "-6011";

    /**
     * Set only when a bid is lost in dispatchEvent: first is the code and second the
     * AdExposureFailedReason given to reportAdExposureFailed. While null, load and release return
     * at once.
     */
    public Pair<Integer, Object> exposureFailure;
    public KsDrawAd drawAd;

    public DrawAdItem(KsDrawAd drawAd) {
        this.drawAd = drawAd;
        try {
            // extraTag stays unset when the map or the "llsid" key is missing, and any SDK
            // exception is swallowed, so this lookup never makes construction fail.
            Map info = drawAd.getMediaExtraInfo();
            if (info != null) {
                Object llsid = info.get("llsid");
                if (llsid != null) {
                    super.extraTag = llsid.toString();
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) throws Throwable {
        if (drawAd != null) {
             // On a win the SDK gets its own eCPM as the price together with the auction's second
             // price. On a loss the failure is stored before it is reported, so it can be sent
             // again later.
             if (isWin) {
                drawAd.setBidEcpm(drawAd.getECPM(), result.secondEcpm);
            } else {
                exposureFailure = BidUtils.createExposureFailure(result);
                drawAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
            }
        }
    }

    @Override
    public boolean isReady() {
        return drawAd != null;
    }

    @Override
    public void load() {
        // Acts only after a loss was recorded and before onDestroy. The same reason object is
        // changed in place, so a later report carries every flag set so far.
        if (exposureFailure == null || drawAd == null) {
            return;
        }
        try {
            ((AdExposureFailedReason) exposureFailure.second).setIsShow(1);
            drawAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
        } catch (Throwable e) {
            Logger.warnWithStack(LOG_TAG, "reportAdExposureFailed error", e);
        }
    }

    @Override
    public int getEcpm2() {
        int ecpm = 0;
        if (drawAd == null) {
            return ecpm;
        }
        // A getECPM failure is logged and gives 0, the same value as when the ad has been
        // destroyed.
        try {
            ecpm = drawAd.getECPM();
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "getECPM error", e);
        }
        return ecpm;
    }

    @Override
    public void release() {
        // Same guard as load, but this sets the click flag. If load ran first, the shared reason
        // object now carries both the show and click flags.
        if (exposureFailure == null || drawAd == null) {
            return;
        }
        try {
            ((AdExposureFailedReason) exposureFailure.second).setIsClick(1);
            drawAd.reportAdExposureFailed(exposureFailure.first, (AdExposureFailedReason) exposureFailure.second);
        } catch (Throwable e) {
            Logger.warnWithStack(LOG_TAG, "reportAdExposureFailed error", e);
        }
    }

    //************************************** 各种回调方法 ***************************************/

    @Override
    public void onAdClicked() {
        getAdDataOrEmpty().reportClick();
    }

    @Override
    public void onAdShow() {
        getAdDataOrEmpty().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the reference cleared, isReady returns false, getEcpm2 returns 0, and
        // dispatchEvent, load and release do nothing.
        drawAd = null;
    }

    @Override
    public void onVideoPlayEnd() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onVideoPlayError() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoError(ErrorCodes.errorCode993009, "视频播放出错");
        }
    }

    @Override
    public void onVideoPlayPause() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoPlayResume() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    @Override
    public void onVideoPlayStart() {
        ZJDrawAdVideoListener listener = super.videoListener;
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    @Override
    public void renderAd(@NonNull Activity activity) {
        try {
            // The listener and sound setting are applied before getDrawView, so the view the SDK
            // builds reports show, click and video callbacks to this object.
            drawAd.setAdInteractionListener(this);
            drawAd.setVideoSoundEnable(super.volumeOn);
            getAdDataOrEmpty().attachView(drawAd.getDrawView(activity));
        } catch (Throwable e) {
            // A null drawAd after onDestroy also ends here as a NullPointerException and is logged
            // and reported with 993002, like any SDK failure.
            Logger.errorWithStack(LOG_TAG, "getDrawView error", e);
            ErrorReporter.reportError(e, "-6011_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
        }
    }
}
