/*
 * Adapts one DspNativeAd to an express-style ad drawn inside a reusable ExpressView. prepareAdView
 * creates the view once, fills it from the ad's material and binds the SDK's interaction
 * callbacks. renderAd then attaches the view to the AdUnit, and showIntoContainer instead places
 * it into a caller's ViewGroup. Both report an error to the AdUnit when no view results.
 * dispatchEvent, load and release report bidding outcomes the same way as the draw adapter, and
 * the SDK callbacks are forwarded to the AdUnit through getAdSlot.
 */
package com.zj.zjsdkplug.internal.dspnative;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.BidFailedReason;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdLifecycleCallback;
import com.zj.zjsdkplug.internal.adloader.AdInfoConverter;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.ad2.NativeExpressAdBase;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.express.ExpressView;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.reflect.Method;
import java.util.List;

public class DspNativeAdViewAdapter extends NativeExpressAdBase
        implements DspNativeAd.InteractionListener, AdLifecycleCallback {
    public static final String LOG_TAG = "-7102";
    /**
     * Nulled by onDestroy. isReady, metadata, price and bidding calls then skip the SDK.
     */
    public DspNativeAd nativeAd;
    /**
     * Built lazily by prepareAdView and kept across calls. A second render or show reuses it
     * instead of building a new view.
     */
    public ExpressView adView;
    /**
     * Set only when dispatchEvent reports a lost bid; load and release send it again with an extra
     * status flag.
     */
    public BidFailedReason bidFailedReason;
    public final boolean isVideo;

    public DspNativeAdViewAdapter(DspNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // Material type 3 marks video. Only video ads get a video view bound into the express
        // view's media container.
        isVideo = (nativeAd.getMaterialType() == 3);
        try {
            super.extraTag = this.nativeAd.getRequestId();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public BidInfo getMetadata() {
        if (nativeAd != null) {
            try {
                // Uses the converted bid info when available, and falls back to the base class
                // when conversion returns null or throws.
                BidInfo bid = AdInfoConverter.toBidInfo(nativeAd);
                if (bid != null) {
                    return bid;
                }
            } catch (Throwable ignored) {
            }
        }
        return super.getMetadata();
    }

    @Override
    public boolean isReady() {
        return nativeAd != null;
    }

    @Override
    public void load() {
        // 竞败上报
        BidFailedReason r = bidFailedReason;
        // Sends the stored reason again with exposureStatus 1. Nothing is sent if the bid was won
        // or not yet decided.
        if (r != null && nativeAd != null) {
            try {
                r.exposureStatus = 1;
                nativeAd.onBiddingFailed(r);
            } catch (Throwable e) {
                Logger.warnWithStack(LOG_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public int getEcpm2() {
        int price = 0;
        if (nativeAd != null) {
            try {
                // Returns 0 after destroy or when the SDK getter throws.
                price = nativeAd.getEcpm();
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return price;
    }

    @Override
    public void release() {
        // 竞败上报
        BidFailedReason r = bidFailedReason;
        if (r != null && nativeAd != null) {
            try {
                // The same reason object is reused, so after load ran this report also carries
                // exposureStatus 1.
                r.clickStatus = 1;
                nativeAd.onBiddingFailed(r);
            } catch (Throwable e) {
                Logger.warnWithStack(LOG_TAG, "onBiddingFailed error", e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.onDestroy();
            } catch (Throwable ignored) {
            }
            // Nulling after destroy stops later calls from reaching the released SDK ad.
            nativeAd = null;
        }
        if (adView != null) {
            try {
                adView.release();
            } catch (Throwable ignored) {
            }
            adView = null;
        }
    }

    public void onNativeAdShow() {
        getAdSlot(this).expose();
    }

    @Override
    public void onNativeAdClick() {
        getAdSlot(this).reportClick();
    }

    @Override
    public void onNativeAdError(int code, String message) {
        getAdSlot(this).onError(code, message);
    }

    @Override
    public void onDownloadConfirmDialogShow() {
        // ignore
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
        // ignore
    }

    @Override
    public void dispatchEvent(boolean winner, @NonNull BidResult data) throws Throwable {
        // A single read of the field keeps a concurrent onDestroy from nulling it during this
        // call.
        DspNativeAd nativeAd = this.nativeAd;
        if (nativeAd == null) {
            return;
        }
        if (winner) {
            try {
                nativeAd.onBiddingSuccess(data.firstEcpm, data.secondEcpm);
            } catch (Throwable e) {
                // The reflective fallback passes only the second price. Reflection failures
                // propagate to the caller.
                Method method = nativeAd.getClass().getMethod("biddingSuccess", int.class);
                method.invoke(nativeAd, data.secondEcpm);
            }
        } else {
            try {
                // Stored before the report, so load and release can send it again even if this
                // call throws.
                bidFailedReason = BidUtils.toBidFailedReason(data);
                nativeAd.onBiddingFailed(bidFailedReason);
            } catch (Throwable e) {
                Method method = nativeAd.getClass().getMethod("biddingFail", int.class, int.class);
                // resultCode 102 maps to 2, and every other code maps to 3. The first price is
                // sent as well.
                method.invoke(nativeAd, data.firstEcpm,
                        data.resultCode == 102 ? 2 : 3);
            }
        }
    }

    @Override
    public void renderAd(Activity activity) {
        // 填充广告到容器中
        try {
            // prepareAdView can return with adView still null, either because the activity is
            // unusable or because view creation failed. In that case nothing is attached, and the
            // check below reports the error.
            prepareAdView(activity);
            if (adView != null) {
                AdUnit item = getAdSlot(this);
                item.attachView(adView);
            }
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "bindAdView error", e);
            // A failure while binding or attaching discards the view, so the next call builds a
            // fresh one.
            adView = null;
        }
        if (adView == null) {
            getAdSlot(this).onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }

    @Override
    public void showIntoContainer(Activity activity, @NonNull ViewGroup adContainer,
                                  @Nullable ViewGroup.LayoutParams targetParams) {
        // 填充广告到容器中
        try {
            prepareAdView(activity);
            if (targetParams == null) {
                // Without caller parameters, the view fills the container's width and wraps its
                // height.
                targetParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // If prepareAdView bailed out, adView is null and the parent check throws; the catch
            // then turns that into the null-view error.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Removing the view from a previous parent first lets the same view be shown again in
            // a new container. addView would otherwise fail for a view that already has a parent.
            adContainer.addView(adView, targetParams);
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "bindAdView error", e);
            adView = null;
        }
        if (adView == null) {
            getAdSlot(this).onError(ErrorCodes.errorCode993006, "adView is null");
        }
    }


    /**
     * Returns the adapter's AdUnit; it is static so the anonymous close runnable can call it with
     * the outer instance.
     */
    public static AdUnit getAdSlot(DspNativeAdViewAdapter adapter) {
        return adapter.getAdDataOrEmpty();
    }

    private void prepareAdView(Activity activity) {
        // 创建 AdView
        if (adView == null) {
            // A missing, finishing or destroyed activity reports its own error and returns before
            // any view exists.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                getAdSlot(this).onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            try {
                adView = new ExpressView(activity);
                adView.bind(getAdSlot(this).config, isVideo);
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "createAdView error", e);
                adView = null;
            }
            if (adView == null) {
                getAdSlot(this).onError(ErrorCodes.errorCode993006, "adView is null");
                return;
            }
        }
        // 事件
        nativeAd.setInteractionListener(this);
        // Forced visible each time, because the view may be reused from an earlier render.
        adView.setVisibility(View.VISIBLE);
        // 设置 AdView内部容器内容
        String btnText;
        try {
            // A throwing getter is treated like an empty label. Either way the fallback picks the
            // download label for app ads and the details label otherwise.
            btnText = nativeAd.getCTAText();
        } catch (Throwable t) {
            btnText = null;
        }
        if (TextUtils.isEmpty(btnText)) {
            btnText = nativeAd.isAppAd() ? "立即下载" : "查看详情";
        }
        // The two returned lists are passed to bindAdView in the same slots that
        // DspNativeAdAdapter fills with its container's clickable and creative views.
        Pair<List<View>, List<View>> viewPair = adView.attachCard(
                nativeAd.getImage(), nativeAd.getIcon(), nativeAd.getTitle(), nativeAd.getDesc(), btnText,
                new Runnable() {
                    @Override
                    public void run() {
                        // 关闭时的回调
                        getAdSlot(DspNativeAdViewAdapter.this).reportRewardClose();
                    }
                });
        // 设置 AdView内顶部容器内容
        adView.setContent(nativeAd.getSourceLogo(), nativeAd.getSourceName());
        // 绑定
        if (isVideo) {
            // Binds playback with false and a null listener, so this adapter receives no video
            // callbacks.
            nativeAd.bindVideoView(adView.getMediaContainer(), false, null);
        }
        nativeAd.bindAdView(adView, viewPair.first, viewPair.second);
    }
}
