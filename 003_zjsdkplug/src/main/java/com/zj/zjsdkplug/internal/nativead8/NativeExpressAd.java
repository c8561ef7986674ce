/*
 * Wraps one loaded native express ad view so the mediation layer can check readiness, read its
 * price, report bid outcomes, render it and either place it in a host container or attach it to
 * the ad data. Rendering is lazy and happens once, on the first showIntoContainer or
 * renderAd(Activity) call, guarded by the rendered flag. The nested listener gets the view
 * callbacks and forwards exposure, render failure, click and close to the owner's ad data, but
 * only when the callback's view is the owner's current adView. onDestroy detaches, destroys and
 * nulls the view, after which every other method does nothing.
 */
package com.zj.zjsdkplug.internal.nativead8;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.downloadconfirm.AdDownloadListeners;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class NativeExpressAd extends NativeExpressAdBase {
    public static final String ERROR_CODE_PREFIX = "-5021";
    /**
     * Null after onDestroy; every method checks it before touching the view.
     */
    public NativeExpressADView adView;
    /**
     * Set only after render() returns without throwing, so a failed render is retried on the next
     * show or renderAd call.
     */
    public boolean rendered;

    /**
     * Copies the view's "request_id" extra into extraTag; any failure, including a null adView, is
     * swallowed and leaves extraTag unchanged.
     */
    public NativeExpressAd(NativeExpressADView adView) {
        this.adView = adView;
        try {
            Map<String, Object> extras = adView.getExtraInfo();
            if (extras != null) {
                Object requestId = extras.get("request_id");
                if (requestId != null) {
                    extraTag = requestId.toString();
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean isReady() {
        return adView != null && adView.isValid();
    }

    @Override
    public int getEcpm2() {
        // Returns 0 both after destroy and when getECPM throws, so callers cannot tell a missing
        // price from a zero price.
        if (adView != null) {
            try {
                return adView.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE_PREFIX, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // Runs the base cleanup first, then releases the view; a second call finds adView null and
        // skips the view work.
        super.onDestroy();
        if (adView != null) {
            try {
                // The view is removed from its parent before destroy so the host layout no longer
                // holds it; a non-ViewGroup parent or a removal failure is only logged, and
                // destroy is still attempted.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(adView);
                }
            } catch (Throwable e) {
                Logger.logThrowable(e);
            }
            try {
                adView.destroy();
            } catch (Throwable e) {
            }
            adView = null;
        }
    }

    private void renderAd() {
        if (adView != null) {
            // The download confirm listener must be set before render() so it applies to this
            // rendering.
            if (getAdDataOrEmpty().config.extras.isConfirmDialog()) {
                adView.setDownloadConfirmListener(AdDownloadListeners.DOWNLOAD_CONFIRM_LISTENER);
            }
            // pattern type 2 is a video ad
            if (adView.getBoundData().getAdPatternType() == 2) {
                // Video content is preloaded before render() only for pattern type 2.
                adView.preloadVideo();
            }
            adView.render();
            rendered = true;
        }
    }

    @Override
    public void dispatchEvent(boolean isWinner, @NonNull BidResult bidResult) throws Throwable {
        // Does nothing after destroy; SDK exceptions propagate to the caller, as the signature
        // declares.
        if (adView != null) {
            if (isWinner) {
                adView.sendWinNotification(BidUtils.buildWinInfo(bidResult));
            } else {
                adView.sendLossNotification(BidUtils.buildLossInfo(bidResult));
            }
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup container, @Nullable ViewGroup.LayoutParams params) {
        if (adView != null) {
            try {
                // The first show renders the view; later calls reuse the rendered view.
                if (!rendered) {
                    renderAd();
                }
                // If the view is already in this container, re-adding it would throw, because a
                // child with a parent cannot be added again, so the call returns early.
                if (adView.getParent() != null && adView.getParent() == container) {
                    return;
                }
                if (adView.getParent() != null) {
                    try {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    } catch (Throwable ignored) {
                        // the view could not be detached from its old parent, so it is not shown
                        return;
                    }
                }
                // Caller params win; otherwise the container's default layout params are used.
                if (params != null) {
                    container.addView(adView, params);
                } else {
                    container.addView(adView);
                }
            } catch (Throwable e) {
                // Any failure in render, detach lookup or addView is logged and reported with the
                // render error code rather than thrown.
                Logger.errorWithStack(ERROR_CODE_PREFIX, "render error", e);
                ErrorReporter.reportError(e, "-5021_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            }
        }
    }

    @Override
    public void renderAd(Activity activity) {
        if (adView != null) {
            try {
                if (!rendered) {
                    renderAd();
                }
                // Hands the rendered view to the ad data instead of a container, so the host
                // decides where it goes.
                getAdDataOrEmpty().attachView(adView);
            } catch (Throwable e) {
                Logger.errorWithStack(ERROR_CODE_PREFIX, "render error", e);
                ErrorReporter.reportError(e, "-5021_", getAdDataOrEmpty(), ErrorCodes.errorCode993002);
            }
        }
    }

    public static final class NativeAdListener2 extends NativeExpressAdLoader.NativeExpressListenerBase {
        /**
         * Null until onAdapterCreated runs; callbacks that arrive before then are dropped.
         */
        public NativeExpressAd owner5;

        public NativeAdListener2(NativeExpressAdLoader adLoader) {
            super(adLoader);
        }

        @Override
        public void onAdapterCreated(AdResponseHandler originObj) {
            // The cast assumes the loader always passes a NativeExpressAd here; any other type
            // throws ClassCastException.
            this.owner5 = (NativeExpressAd) originObj;
        }

        public void onRenderSuccess(NativeExpressADView view) {
        }

        public void onADExposure(NativeExpressADView view) {
            NativeExpressAd owner = this.owner5;
            // The identity check ignores callbacks for any view other than the one this owner
            // still holds, including after destroy has nulled it.
            if (owner != null && owner.adView == view) {
                owner.getAdDataOrEmpty().expose();
            }

        }

        public void onRenderFail(NativeExpressADView view) {
            NativeExpressAd owner = this.owner5;
            if (owner != null && owner.adView == view) {
                // A render failure is reported as a bid error with code 993006 rather than through
                // onError.
                owner.getAdDataOrEmpty().reportBidError(ErrorCodes.errorCode993006, "onRenderFail");
            }

        }

        public void onADClicked(NativeExpressADView view) {
            NativeExpressAd owner = this.owner5;
            if (owner != null && owner.adView == view) {
                owner.getAdDataOrEmpty().reportClick();
            }

        }

        public void onADClosed(NativeExpressADView view) {
            NativeExpressAd owner = this.owner5;
            if (owner != null && owner.adView == view) {
                owner.getAdDataOrEmpty().reportRewardClose();
            }

        }

        public void onADLeftApplication(NativeExpressADView view) {
        }
    }
}
