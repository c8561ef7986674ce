/*
 * Adapts one NativeExpressADView for adType 6 into a DrawAdBase result. It handles eCPM, validity,
 * bid notices, rendering into the ad data's container, and teardown. renderAd(Activity) renders
 * the view only on its first call and then attaches it through getAdDataOrEmpty. For video ads,
 * media events are routed here and forwarded to videoListener, with the first start kept apart
 * from later ones. The nested listener, created by NativeExpressAdLoader, gets the adapter from
 * wrapView. It reports render failure, exposure, click and close to the ad data and ignores
 * callbacks for any other view.
 */
package com.zj.zjsdkplug.internal.nativead8;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.ad2.DrawAdBase;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class NativeExpressAdapter
        extends DrawAdBase
        implements NativeExpressMediaListener {

    public static final String CODE_TAG = "-5022";

    public NativeExpressADView adView;

    /**
     * extraTag takes the view's request_id extra when present; a missing map or key, or a throw,
     * leaves it unchanged.
     */
    public NativeExpressAdapter(NativeExpressADView view) {
        this.adView = view;
        try {
            Map _ext = view.getExtraInfo();
            if (_ext != null) {
                Object _extTag = _ext.get("request_id");
                if (_extTag != null) {
                    this.extraTag = _extTag.toString();
                }
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getEcpm2() {
        try {
            return adView != null ? adView.getECPM() : 0;
        } catch (Throwable th) {
            Logger.errorWithStack(CODE_TAG, "getECPM error", th);
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // The parent teardown runs first, even if the view is already gone; a second call then
        // stops at the null check.
        super.onDestroy();

        if (adView == null) {
            return;
        }

        // Removes the view from any parent before destroying it; a failure here is logged and
        // destruction still goes ahead.
        try {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
        } catch (Throwable th) {
            Logger.logThrowable(th);
        }

        try {
            adView.destroy();
        } catch (Throwable ignore) {
        }
        adView = null;
    }

    /**
     * The init, loading, ready, page and cache stages are not forwarded; only start, pause,
     * complete and error reach videoListener.
     */
    @Override
    public void onVideoInit(NativeExpressADView view) {
    }

    @Override
    public void onVideoLoading(NativeExpressADView view) {
    }

    @Override
    public void onVideoReady(NativeExpressADView view, long videoDuration) {
    }

    @Override
    public void onVideoStart(NativeExpressADView view) {
        if (videoListener == null) {
            return;
        }
        // The first start is reported as a start and each later one as a resume, for example after
        // a pause.
        if (!videoStarted) {
            videoListener.onVideoStart();
            videoStarted = true;
        } else {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoPause(NativeExpressADView view) {
        if (videoListener == null) {
            return;
        }

        videoListener.onVideoPause();
    }

    @Override
    public void onVideoComplete(NativeExpressADView view) {
        if (videoListener == null) {
            return;
        }

        // Completion is passed on as a completion event.
        videoListener.onVideoComplete();
    }

    @Override
    public void onVideoError(NativeExpressADView view, AdError error) {
        if (videoListener == null) {
            return;
        }
        videoListener.onVideoError(error.getErrorCode(), error.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {
    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {
    }

    @Override
    public void onVideoCached(NativeExpressADView view) {
    }

    /**
     * rendered limits render() to one call across repeated renderAd calls; videoStarted tells the
     * first video start apart from resumes.
     */
    public boolean rendered, videoStarted;

    private void renderAd() {
        if (adView == null) {
            return;
        }

        // When the confirm-dialog extra is set, downloads from this ad go through the shared
        // confirm listener.
        if (getAdDataOrEmpty().config.extras.isConfirmDialog()) {
            adView.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
        }
        // Pattern type 2 is a video ad: listen to its media events and preload it.
        if (adView.getBoundData().getAdPatternType() == 2) {
            adView.setMediaListener(this);
            adView.preloadVideo();
        }
        // rendered is set only after render() returns, so a throw leaves it false and the next
        // renderAd(Activity) tries again.
        adView.render();
        rendered = true;
    }

    @Override
    public boolean isReady() {
        // Ready means the view still exists and the SDK reports it valid.
        return adView != null && adView.isValid();
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult winInfo) throws Throwable {
        if (adView == null) {
            return;
        }

        if (isWin) {
            adView.sendWinNotification(BidUtils.buildWinInfo(winInfo));
        } else {
            adView.sendLossNotification(BidUtils.buildLossInfo(winInfo));
        }
    }

    @Override
    public void renderAd(Activity activity) {
        if (adView == null) {
            return;
        }

        // Attaching happens on every call, but rendering only on the first successful one. Any
        // throw is logged and reported as errorCode993002 against the ad data.
        try {
            if (!rendered) {
                renderAd();
            }
            getAdDataOrEmpty().attachView(adView);
        } catch (Throwable th) {
            Logger.errorWithStack(CODE_TAG, "render error", th);

            ErrorReporter.reportError(th, CODE_TAG + "_",
                    getAdDataOrEmpty(),
                    ErrorCodes.errorCode993002);
        }
    }

    public static final class NativeExpressAdapterListener extends NativeExpressAdLoader.NativeExpressListenerBase {

        public NativeExpressAdapter adapter;

        public NativeExpressAdapterListener(NativeExpressAdLoader owner) {
            super(owner);
        }

        @Override
        public void onAdapterCreated(AdResponseHandler handler) {
            this.adapter = (NativeExpressAdapter) handler;
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
            // Each event is ignored until wrapView has supplied the adapter, and also whenever the
            // callback concerns a view other than the wrapped one.
            if (adapter == null || adapter.adView != view) {
                return;
            }

            // A render failure is reported as bid error errorCode993006.
            adapter.getAdDataOrEmpty().reportBidError(ErrorCodes.errorCode993006,
                    "onRenderFail");
        }

        @Override
        public void onADExposure(NativeExpressADView view) {
            if (adapter == null || adapter.adView != view) {
                return;
            }

            adapter.getAdDataOrEmpty().expose();
        }

        @Override
        public void onADClicked(NativeExpressADView view) {
            if (adapter == null || adapter.adView != view) {
                return;
            }

            adapter.getAdDataOrEmpty().reportClick();
        }

        @Override
        public void onADClosed(NativeExpressADView view) {
            if (adapter == null || adapter.adView != view) {
                return;
            }

            // Unlike the interstitial listeners, this listener keeps the adapter after a close, so
            // later events for the same view are still reported.
            adapter.getAdDataOrEmpty().reportRewardClose();
        }

        @Override
        public void onADLeftApplication(NativeExpressADView view) {
        }
    }

}
