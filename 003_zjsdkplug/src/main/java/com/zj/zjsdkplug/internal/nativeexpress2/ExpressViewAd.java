/*
 * Wraps one loaded template ad for adType 4 and 5 and places its rendered view into a host
 * container. Rendering and showing can happen in either order: showIntoContainer stores the
 * container when no view exists yet, and onRenderSuccess later adds the view to it. Likewise
 * renderAd sets activityResumed, so the view is attached to the AdUnit for tracking once both the
 * flag and the view are present. ExpressRenderListener forwards SDK clicks, exposures, closes and
 * failures to the AdUnit, and onDestroy releases the SDK ad, detaches the view and resets the
 * stored state.
 */
package com.zj.zjsdkplug.internal.nativeexpress2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zj.zk.appsdkdex.ads.WMAdNativeExpress;

/**
 * 处理模板渲染
 * 拿到广告对象后，开始进行渲染
 */
public class ExpressViewAd extends NativeExpressAdBase {


    public static final String LOG_TAG = "-5291";
    /**
     * Pending target stored by showIntoContainer before rendering finished; null once the view was
     * added directly.
     */
    public ViewGroup container;
    public ViewGroup.LayoutParams layoutParams;
    public View adView;
    /**
     * Set by renderAd and reset in onDestroy; decides whether a newly rendered view is attached
     * for tracking.
     */
    public boolean activityResumed;
    public WMAdNativeExpress expressAd;

    public ExpressViewAd(WMAdNativeExpress ad) {
        this.expressAd = ad;
        try{
            // The SDK request id becomes the extra tag; if the SDK throws, the tag keeps its prior
            // value.
            this.extraTag = ad.getRequestId();
        }catch (Throwable ignore){}
    }

    /**
     * All of these accessors return the same AdUnit from getAdDataOrEmpty; they differ only by the
     * callback that uses them.
     */
    public static AdUnit getNoAdTracker(ExpressViewAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getTracker(ExpressViewAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getRenderFailTracker(ExpressViewAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getAdTracker(ExpressViewAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getClickTracker(ExpressViewAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getExposureTracker(ExpressViewAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    public static AdUnit getCloseTracker(ExpressViewAd bidInterstitialAd) {
        return bidInterstitialAd.getAdDataOrEmpty();
    }

    /**
     * The view goes into a container saved by showIntoContainer, if any;
     * once resumed, it is also attached for tracking.
     */
    private void onRenderSuccess(View adView) {
        this.adView = adView;
        if(container != null) {
            addToContainer(container);
        }
        if (activityResumed) {
            this.getAdDataOrEmpty().attachView(adView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each release step is guarded so a throw from the SDK or the view hierarchy does not stop
        // the rest of the cleanup.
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

        container = null;
        layoutParams = null;
        activityResumed = false;
    }

    public static void bindView(ExpressViewAd event, View view) {
        event.onRenderSuccess(view);
    }

    @Override
    public int getEcpm2() {
        // Falls back to 0 when the SDK ad is released or getECPM throws.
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


    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) {
        //竞胜上报
        if (expressAd != null) {
            // Only a win is sent to the SDK, and only while the SDK ad is still held; losses are
            // not reported here.
            if (isWin) {
                expressAd.sendWinNotificationWithInfo(null);
            }
        }
    }


    @Override
    public boolean isReady() {
        // Ready means the SDK ad has not been released; a rendered view is not required.
        return expressAd != null;
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams layoutParams) {
        // Default size is full width and content height, i.e. MATCH_PARENT by WRAP_CONTENT; the
        // stored params are reused when the view is added later.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        this.layoutParams = layoutParams;

        if (adView == null) {
            // 没渲染成功，先存下后面处理
            this.container = container;

        } else {
            // Clearing the pending container keeps a later render callback from using a stale
            // target.
            this.container = null;
            addToContainer(container);
        }
    }

    public final void addToContainer(ViewGroup container) {
        // Skips the add when the view already sits in this container; otherwise it is first
        // removed from its current parent, since an Android view can have only one parent. If that
        // removal throws, the view stays where it is.
        if (adView.getParent() == null || adView.getParent() != container) {
            if (adView.getParent() != null) {
                try {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                } catch (Throwable th) {
                    return;
                }
            }
            container.addView(adView, layoutParams);
        }
    }

    @Override
    public void renderAd(Activity activity) {
        // The flag is set even when no view exists yet, so a later render success also attaches
        // the view.
        activityResumed = true;
        // Attaches only when both the SDK ad and a rendered view exist; otherwise onRenderSuccess
        // does it later because the flag is already set.
        if (this.expressAd != null && adView != null) {
            this.getAdDataOrEmpty().attachView(adView);
        }
    }


    /**
     * Listener for adType 4 and 5; owner4 is set by bindAd during load and stays null if no ad
     * object was created.
     */
    public static final class ExpressRenderListener extends ExpressAdLoader.ExpressRequestListener {
        public ExpressViewAd owner4;

        public ExpressRenderListener(ExpressAdLoader ownner) {
            super(ownner);
        }

        @Override
        public void bindAd(AdResponseHandler base) {
            owner4 = (ExpressViewAd) base;
        }

        @Override
        public void onADIsVideo(boolean isVideo) {
        }

        @Override
        public void onAdClose() {
            if (owner4 != null) {
                getCloseTracker(owner4).reportRewardClose();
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
            if (owner4 != null) {
                getClickTracker(owner4).reportClick();
            }
        }

        @Override
        public void onExposure() {
            if (owner4 != null) {
                getExposureTracker(owner4).expose();
            }
        }

        @Override
        public void onNoAd(String error) {
            // owner is null once loading finished, so a no-ad callback then counts as a failure of
            // the bound ad with error 993001; before that it is a plain load failure handled by
            // the base class.
            if (owner == null) {
                if (owner4 != null) {
                    getNoAdTracker(owner4).reportBidError(ErrorCodes.errorCode993001, error);
                    owner4.getAdDataOrEmpty().onError(ErrorCodes.errorCode993001, error);
                }
            } else {
                super.onNoAd(error);
            }
        }

        @Override
        public void onRenderFailed(String error) {
            if (owner4 != null) {
                // Render failures report 993001 to both the bid tracking and the ad's error
                // handler.
                getRenderFailTracker(owner4).reportBidError(ErrorCodes.errorCode993001, error);
                owner4.getAdDataOrEmpty().onError(ErrorCodes.errorCode993001, error);
            }
        }

        @Override
        public void onRenderSuccess(View view, int width, int height) {
            // A null view is ignored, leaving the ad without a view.
            if (view != null) bindView(owner4, view);
        }

    }

}
