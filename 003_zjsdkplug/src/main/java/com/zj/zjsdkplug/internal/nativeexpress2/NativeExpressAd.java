/*
 * Wraps one loaded native-express ad for adType 6. Unlike the template wrapper it keeps no
 * container: a rendered view is stored and attached to the AdUnit at once, and renderAd attaches
 * it again while both the view and the SDK ad exist. NativeRenderListener forwards SDK clicks,
 * exposures, closes and failures to the AdUnit, and onDestroy releases the SDK ad and removes the
 * view from its parent.
 */
package com.zj.zjsdkplug.internal.nativeexpress2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdNativeExpress;

public class NativeExpressAd extends DrawAdBase {

    public static final String LOG_TAG = "-5292";
    public View adView;
    public WMAdNativeExpress expressAd;

    public NativeExpressAd(WMAdNativeExpress ad) {
        this.expressAd = ad;
        try{
            // The request id becomes the extra tag; if the SDK throws, the tag keeps its prior
            // value.
            this.extraTag = ad.getRequestId();
        }catch (Throwable ignore){}
    }

    /**
     * Each of these accessors returns the same AdUnit from getAdDataOrEmpty.
     */
    public static AdUnit getNoAdTracker(NativeExpressAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getTracker(NativeExpressAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getRenderFailTracker(NativeExpressAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getAdTracker(NativeExpressAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getClickTracker(NativeExpressAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getExposureTracker(NativeExpressAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getCloseTracker(NativeExpressAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both releases are guarded so a throw from one does not skip the other.
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable ignore) {
            }
            expressAd = null;
        }

        if (adView != null) {
            try {
                ViewParent viewParent = adView.getParent();
                if (viewParent != null) {
                    ViewGroup viewGroup = (ViewGroup) viewParent;
                    viewGroup.removeView(adView);
                }
            } catch (Throwable th) {
                Logger.logThrowable(th);
            }
            adView = null;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        //竞胜上报
        if (expressAd != null) {
            // Only wins are sent to the SDK, and only while the SDK ad is still held.
            if (isWin) {
                expressAd.sendWinNotificationWithInfo(null);
            }
        }
    }

    @Override
    public int getEcpm2() {
        // Returns 0 after release or when getECPM throws.
        int cPmLevel = 0;
        if (expressAd != null) {
            try {
                cPmLevel = expressAd.getECPM();
            } catch (Throwable th) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", th);

            }
        }
        return cPmLevel;
    }

    public static void bindView(NativeExpressAd event, View view) {
        event.attachView(view);
    }

    private void attachView(View view) {
        // The view is stored before attaching so renderAd and onDestroy can reach it later.
        adView = view;
        this.getAdDataOrEmpty().attachView(view);
    }

    @Override
    public boolean isReady() {
        // Ready tracks only the SDK ad; a rendered view is not required.
        return expressAd != null;
    }

    @Override
    public void renderAd(Activity activity) {
        // Re-attaches the stored view; does nothing before a render success or after destroy.
        if (expressAd != null && adView != null) {
            this.getAdDataOrEmpty().attachView(adView);
        }
    }

    /**
     * Listener for adType 6; bindAd stores the ad object so callbacks after loading can reach it.
     */
    public static final class NativeRenderListener extends ExpressAdLoader.ExpressRequestListener {

        public NativeExpressAd owner3;

        public NativeRenderListener(ExpressAdLoader ownner) {
            super(ownner);
        }

        @Override
        public void bindAd(AdResponseHandler base) {
            owner3 = (NativeExpressAd) base;
        }

        @Override
        public void onADIsVideo(boolean isVideo) {
        }

        @Override
        public void onAdClose() {
            if (owner3 != null) {
                getCloseTracker(owner3).reportRewardClose();
            }
        }

        @Override
        public void onAdDownloadFail(String msg) {

        }

        @Override
        public void onAdDownloadSuccess() {
        }

        @Override
        public void onClick() {
            if (owner3 != null) {
                getClickTracker(owner3).reportClick();
            }
        }

        @Override
        public void onExposure() {
            if (owner3 != null) {
                getExposureTracker(owner3).expose();
            }
        }

        @Override
        public void onNoAd(String error) {
            // A null owner means loading already finished, so no-ad now reports error 993001
            // against the bound ad; before that the base class handles it as a load failure.
            if (owner == null) {
                if (owner3 != null) {
                    getNoAdTracker(owner3).reportBidError(ErrorCodes.errorCode993001, error);
                    owner3.getAdDataOrEmpty().onError(ErrorCodes.errorCode993001, error);
                }
            } else {
                super.onNoAd(error);
            }
        }

        @Override
        public void onRenderFailed(String error) {
            if (owner3 != null) {
                // Reports 993001 to bid tracking first, then to the ad's error handler.
                getRenderFailTracker(owner3).reportBidError(ErrorCodes.errorCode993001, error);
                owner3.getAdDataOrEmpty().onError(ErrorCodes.errorCode993001, error);
            }
        }

        @Override
        public void onRenderSuccess(View view, int width, int height) {
            // Null views are ignored, so nothing is attached.
            if (view != null) bindView(owner3, view);
        }

    }

}
