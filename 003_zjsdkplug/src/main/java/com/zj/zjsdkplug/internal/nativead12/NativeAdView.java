/*
 * Wraps a loaded NativeAd and its rendered View as an ad response. It can report a price, attach
 * the view, place it in a container, send bid results and release itself. NativeAdEventListener2
 * is the load callback for ad types 4 and 5. NativeAdCallback hands it the created NativeAdView,
 * and it forwards the SDK's show, click and close events to that view's ad data until the ad is
 * closed.
 */
package com.zj.zjsdkplug.internal.nativead12;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beizi.fusion.NativeAd;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class NativeAdView extends NativeExpressAdBase {
    public static final String LOG_TAG = "-5151";

    public NativeAd nativeAd;
    public View adView;

    public NativeAdView(NativeAd nativeAd, View adView) {
        this.nativeAd = nativeAd;
        this.adView = adView;
    }

    @Override
    public int getEcpm2() {
        // Returns 0 when the ad is gone or getECPM throws, so callers see 0 rather than an
        // exception.
        int ecpm = 0;
        if (nativeAd != null) {
            try {
                ecpm = nativeAd.getECPM();
            } catch (Throwable t) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", t);
            }
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        // onDestroy nulls both fields, so a destroyed wrapper is never ready.
        return adView != null && nativeAd != null;
    }

    @Override
    public void renderAd(Activity context) {
        // The view is handed to the ad data; without a view, the ad data gets error 993006.
        if (adView != null) {
            getAdDataOrEmpty().attachView(adView);
        } else {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup adContainer,
                                  @Nullable ViewGroup.LayoutParams layoutParams) {
        try {
            //noinspection ConstantConditions
            if (adView.getParent() == null || adView.getParent() != adContainer) {
                if (adView.getParent() != null) {
                    try {
                        ViewGroup parent = (ViewGroup) (adView.getParent());
                        parent.removeView(adView);
                    } catch (Throwable t) {
                        // If detaching from the old parent fails, the method returns without
                        // adding, since a view that still has a parent cannot be added elsewhere.
                        return;
                    }
                }
                if (layoutParams == null) {
                    // Layout params from the caller win; otherwise defaults are built from the
                    // configured size.
                    layoutParams = createLayoutParams(adContainer);
                }
                adContainer.addView(adView, layoutParams);
            }
        } catch (Throwable t) {
            Logger.errorWithStack(LOG_TAG, "showAd error", t);
            ErrorReporter.reportError(
                    t,
                    LOG_TAG + "_",
                    getAdDataOrEmpty(),
                    ErrorCodes.errorCode993002);
        }
    }

    /**
     * 创建默认的布局; 宽高优先按配置; 否则宽度占满父容器或屏幕宽度, 高度 WRAP_CONTENT
     */
    public final ViewGroup.LayoutParams createLayoutParams(ViewGroup container) {
        ViewGroup.LayoutParams params;
        try {
            // Size is in dp. For example, (300, 0) gives dp2px(300) wide and WRAP_CONTENT tall.
            // (0, 0) in a container 720 px wide gives 720 by WRAP_CONTENT, and before layout, when
            // the container width is 0, it gives the screen width.
            Pair<Integer, Integer> size = getAdDataOrEmpty().getSize();
            int width;
            if (size.first > 0) {
                width = DisplayUtils.dp2px(AppSettingsHolder.ContextProvider.getContext(), size.first);
            } else {
                if (container != null && container.getWidth() > 0) {
                    width = container.getWidth();
                } else {
                    width = DisplayUtils.getScreenWidth(AppSettingsHolder.ContextProvider.getContext());
                }
            }
            int height;
            if (size.second > 0) {
                height = DisplayUtils.dp2px(AppSettingsHolder.ContextProvider.getContext(), size.second);
            } else {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            params = new ViewGroup.LayoutParams(width, height);
        } catch (Throwable ignore) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        return params;
    }

    @Override
    public void dispatchEvent(boolean fsWin, @NonNull BidResult bidResult)
            throws Throwable {
        // fsWin picks a win or a loss notice built from the bid result; exceptions from the
        // builder and the SDK are swallowed.
        if (nativeAd != null) {
            try {
                if (fsWin) {
                    nativeAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(bidResult));
                } else {
                    nativeAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(bidResult));
                }
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroys the SDK ad, then detaches the view, nulling both so repeat calls do nothing and
        // isReady turns false.
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable t) {
            }
            nativeAd = null;
        }

        if (adView != null) {
            try {
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
            } catch (Throwable ignore) {

            }
            adView = null;
        }
    }

    public static final class NativeAdEventListener2 extends NativeAdLoader.NativeAdCallback {

        /**
         * Set by onContentCreated during onAdLoaded; events that come before that, or after close,
         * are ignored.
         */
        public NativeAdView nativeAdView;

        public NativeAdEventListener2(NativeAdLoader provider) {
            super(provider);
        }

        @Override
        public void onContentCreated(AdResponseHandler content) {
            nativeAdView = (NativeAdView) content;
        }

        @Override
        public void onAdShown() {
            if (nativeAdView != null) {
                nativeAdView.getAdDataOrEmpty().expose();
            }
        }

        @Override
        public void onAdClick() {
            if (nativeAdView != null) {
                nativeAdView.getAdDataOrEmpty().reportClick();
            }
        }

        @Override
        public void onAdClosed() {
            if (nativeAdView != null) {
                // Close is reported as reportRewardClose, and the view is dropped so further
                // events are ignored.
                nativeAdView.getAdDataOrEmpty().reportRewardClose();
                nativeAdView = null;
            }
        }

        @Override
        public void onAdClosed(View view) {
            // The View variant routes to the same close handling.
            onAdClosed();
        }
    }
}
