/*
 * Wraps a loaded UnifiedBannerView as a displayable ad result. The constructor takes a request id
 * from the view's extra info as extraTag. getEcpm2 reads the price for bidding and dispatchEvent
 * sends the win or loss notice. showIntoContainer moves the view into the host container with a
 * computed size, renderAd attaches it to the AdUnit, and onDestroy detaches and destroys it.
 * BannerEventListener gets the wrapper from BannerAdAdapter.BannerListener.buildWrapper through
 * onWrapperReady and forwards exposure, click and close callbacks to that wrapper's AdUnit.
 */
package com.zj.zjsdkplug.internal.banner4;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

public class BannerAdWrapper extends NativeExpressAdBase {
    /**
     * Tag for this class's log lines; render failures are reported with the matching "-4021_"
     * prefix.
     */
    public static final String errorTag = "-4021";
    public UnifiedBannerView bannerView;
    /**
     * Width in dp for the default layout; zero or less makes createLayoutParams fall back to the
     * container or screen width.
     */
    public final int widthDp;

    public BannerAdWrapper(UnifiedBannerView bannerView, int width) {
        this.bannerView = bannerView;
        this.widthDp = width;
        try {
            // Reading the request id is best effort: a null map, a missing key or any throwable
            // leaves extraTag at its inherited value.
            Map extraInfo = bannerView.getExtraInfo();
            if (null != extraInfo) {
                Object requestId = extraInfo.get("request_id");
                if (null != requestId) {
                    super.extraTag = requestId.toString();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    @Override
    public int getEcpm2() {
        // Gives 0 once the view is gone or when getECPM throws; the throwable is only logged.
        int ecpm = 0;
        if (null != bannerView) {
            try {
                ecpm = bannerView.getECPM();
            } catch (Throwable t) {
                Logger.errorWithStack(errorTag, "getECPM error", t);
            }
        }
        return ecpm;
    }

    @Override
    public void onDestroy() {
        // The view is removed from its parent before destroy; nulling bannerView afterwards makes
        // isReady false and makes getEcpm2, renderAd and dispatchEvent skip the view.
        super.onDestroy();
        if (null != bannerView) {
            try {
                ViewParent parent = bannerView.getParent();
                if (null != parent) {
                    ((ViewGroup) parent).removeView(bannerView);
                }
            } catch (Throwable t) {
                // A failed removal is only logged, and destroy still runs.
                Logger.logThrowable(t);
            }
            try {
                bannerView.destroy();
            } catch (Throwable ignored) {
            }
            bannerView = null;
        }
    }

    @Override
    public boolean isReady() {
        // Ready needs both a live view and the SDK's own isValid check.
        return null != bannerView && bannerView.isValid();
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup parent, @Nullable ViewGroup.LayoutParams params) {
        try {
            // Nothing happens when the view already sits in this parent; otherwise it leaves its
            // old parent first, because ViewGroup.addView throws for a child that still has a
            // parent.
            if (null == bannerView.getParent() || bannerView.getParent() != parent) {
                if (null != bannerView.getParent()) {
                    try {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    } catch (Throwable t) {
                        // If removal from the old parent fails, the method returns without adding
                        // the view and without reporting.
                        return;
                    }
                }
                // Caller params win; null params get the size computed by createLayoutParams.
                parent.addView(bannerView, null == params ? createLayoutParams(parent) : params);
            }
        } catch (Throwable t) {
            // Other failures are logged and reported as errorCode993002 against this wrapper's
            // AdUnit.
            Logger.errorWithStack(errorTag, "render error", t);
            ErrorReporter.reportError(
                    t,
                    "-4021_",
                    getAdDataOrEmpty(),
                    ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) throws Throwable {
        // No-op once the view is destroyed; the notice data comes from BidUtils built from the
        // BidResult, and any throwable goes back to the caller.
        if (null != bannerView) {
            if (win) {
                // 竞胜
                bannerView.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                // 竞败
                bannerView.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    private ViewGroup.LayoutParams createLayoutParams(ViewGroup group) {
        ViewGroup.LayoutParams params;
        try {
            int width;
            // Width comes from widthDp when positive, else from the container once it has a
            // laid-out width, else from the screen width; height is width divided by 6.4, so 1080
            // px gives 168.75, rounded to 169.
            if (widthDp > 0) {
                width = DisplayUtils.dp2px(
                        AdContext.AppSettingsHolder.ContextProvider.getContext(),
                        widthDp);
            } else if (null != group && group.getWidth() > 0) {
                width = group.getWidth();
            } else {
                Context c = AdContext.AppSettingsHolder.ContextProvider.getContext();
                width = DisplayUtils.getScreenWidth(c);
            }
            params = new ViewGroup.LayoutParams(
                    width,
                    Math.round(width / 6.4f));
        } catch (Throwable ignored) {
            // If any width lookup throws, the view fills the parent's width and wraps its
            // content's height.
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    @Override
    public void renderAd(Activity activity) {
        if (null != bannerView) {
            try {
                // Failures are logged and reported the same way as in showIntoContainer.
                getAdDataOrEmpty().attachView(bannerView);
            } catch (Throwable t) {
                Logger.errorWithStack(errorTag, "render error", t);
                ErrorReporter.reportError(
                        t,
                        "-4021_",
                        getAdDataOrEmpty(),
                        ErrorCodes.errorCode993002);
            }
        }
    }


    public static final class BannerEventListener extends BannerAdAdapter.BannerListener {
        /**
         * Null until onWrapperReady runs; until then exposure, click and close callbacks are
         * ignored.
         */
        public BannerAdWrapper bannerWrapper;

        public BannerEventListener(BannerAdAdapter parent) {
            super(parent);
        }

        @Override
        public void onADExposure() {
            if (null != bannerWrapper) {
                // Exposure marks the AdUnit exposed, a click reports a click, and a close calls
                // reportRewardClose.
                getAdInfo(bannerWrapper).expose();
            }
        }

        @Override
        public void onADClicked() {
            if (null != bannerWrapper) {
                getWinAdInfo(bannerWrapper).reportClick();
            }
        }

        @Override
        public void onADClosed() {
            if (null != bannerWrapper) {
                getLossAdInfo(bannerWrapper).reportRewardClose();
            }
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onWrapperReady(AdResponseHandler p) {
            // buildWrapper only passes the BannerAdWrapper it has just built, so the cast matches.
            bannerWrapper = (BannerAdWrapper) p;
        }
    }


    /**
     * The three accessors are identical: each returns getAdDataOrEmpty of the given wrapper, which
     * must be non-null.
     */
    public static AdUnit getAdInfo(BannerAdWrapper wrapper) {
        return wrapper.getAdDataOrEmpty();
    }

    public static AdUnit getWinAdInfo(BannerAdWrapper wrapper) {
        return wrapper.getAdDataOrEmpty();
    }

    public static AdUnit getLossAdInfo(BannerAdWrapper wrapper) {
        return wrapper.getAdDataOrEmpty();
    }
}
