/*
 * Wraps a loaded splash ad unit behind the public splash ad API. onItemLoaded stores the unit;
 * show then checks it, records the activity and readiness, can insert an exposure-tracking view,
 * and hands the container to the subclass's renderInto. Show, click, close and show-error events
 * arrive through reportError and go to the interaction listener, and close and show error also
 * release the unit. Exposure callbacks all lead to markShown, whose atomic flag lets onShown2 run
 * at most once. onDestroy drops every reference, so later calls fall back to the placeholder unit
 * from getAdData.
 */
package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdListenerAdapter;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.RequestParams;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.visibility.HiddenExposureView;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSplashAd extends ZJSplashAd implements AdResponseHandler, HiddenExposureView.ExposureListener {

    /**
     * Set by onItemLoaded and cleared by onDestroy; read it through getAdData, which never returns
     * null.
     */
    public AdUnit adData;

    /**
     * Gets events from reportError; each case checks it for null, so events that arrive with no
     * listener are dropped.
     */
    public ZJSplashAdInteractionListener adInteractionListener;

    public String adTag;

    /** The network's id of the request that brought this ad. */
    public String requestId;

    /**
     * Cache filled on the first getExtraInfo call; null means it has not been built yet or
     * onDestroy has cleared it.
     */
    public HashMap<String, Object> extraInfo;

    /**
     * When true, show inserts a HiddenExposureView into the container. It is reset to false if
     * that insertion throws, so later shows skip the view.
     */
    public boolean attachOnShow = false;

    @Override
    public final void onItemLoaded(AdUnit ad) {
        this.adData = ad;
        // The tag is copied onto the request info only here, so setAdTag must run before
        // onItemLoaded for the tag to reach the request.
        if (StringUtils.isNotEmpty(adTag)) {
            AdRequestInfo.AdParams requestInfo = this.adData.requestInfo;
            if (requestInfo != null) {
                requestInfo.extraTag = adTag;
            }
        }
    }

    // 4: shown, 5: clicked, 9: closed, 2: show error
    @Override
    public final void reportError(int type, int code, String msg, Object details) {
        // Any other type is ignored. Types 9 and 2 release the unit after notifying the listener,
        // through getAdData, so the call still works when adData is null.
        switch (type) {
            case 4:
                if (adInteractionListener != null) {
                    adInteractionListener.onSplashAdShow();
                }
                break;
            case 5:
                if (adInteractionListener != null) {
                    adInteractionListener.onSplashAdClick();
                }
                break;
            case 9:
                if (adInteractionListener != null) {
                    adInteractionListener.onSplashAdClose();
                }
                getAdData().release();
                break;
            case 2:
                if (adInteractionListener != null) {
                    adInteractionListener.onSplashAdShowError(code, msg);
                }
                getAdData().release();
                break;
            default:
                break;
        }
    }

    /**
     * Bid results are ignored here; the method is not final, so subclasses may handle them.
     */
    @Override
    public void dispatchEvent(boolean isSuccess, @NonNull BidResult result) throws Throwable {

    }

    @Override
    public BidInfo getMetadata() {
        // A new BidInfo built only from constants on each call, so it never reflects the loaded
        // unit.
        return new BidInfo(null, null, 2, null);
    }

    /**
     * Always 0 here; getECPM reads the unit's priority instead.
     */
    @Override
    public int getEcpm2() {
        return 0;
    }

    /**
     * Set once by markShown. After that, onShown and onDetached do nothing, and onHidden no longer
     * calls onClosed.
     */
    public final AtomicBoolean reported = new AtomicBoolean(false);

    public final void markShown() {
        // compareAndSet lets only one caller win, so onShown2 runs at most once even when exposure
        // callbacks race on different threads.
        if (reported.compareAndSet(false, true)) {
            onShown2();
        }
    }

    @Override
    public final void onDetached() {
        // Detaching before any exposure is reported still counts as shown, so onShown2 fires once.
        if (!reported.get()) {
            markShown();
        }
    }

    @Override
    public final void onShown() {
        if (!reported.get()) {
            markShown();
        }
    }

    @Override
    public final void onHidden() {
        // Hidden before it was reported shown is treated as a close; once reported, hiding does
        // nothing.
        if (!reported.get()) {
            onClosed();
        }
    }

    /**
     * Empty hooks for subclasses: onClosed is called from onHidden and onShown2 from markShown.
     */
    public void onClosed() {
    }

    public void onClicked() {
    }

    public void onShown2() {
    }

    public final AdUnit getAdData() {
        // While adData is null, each call returns a new AdListenerAdapter, so callers need no null
        // check, but state set on one instance is not kept on the next.
        return adData == null ? new AdListenerAdapter() : adData;
    }

    public final int getECPM() {
        // The unit's priority serves as eCPM; the value is 0 before load or after onDestroy.
        return adData != null ? adData.getPriority() : 0;
    }

    /**
     * 竞价失败调用
     */
    public final void onBidFailed(@NonNull BidFailedReason loss) {
        // Ignored before load or after onDestroy, when adData is null.
        if (adData != null) {
            adData.notifyBidFailed(loss);
        }

    }

    /**
     * 竞价成功调用
     */
    public final void onBidSuccess(@NonNull BidSuccessInfo info) {
        if (adData != null) {
            adData.notifyBidSuccess(info);
        }
    }

    final public Map<String, Object> getExtraInfo() {
        // Built on the first call from getAdData(). If that call comes before load, the map is
        // built from a placeholder adapter and stays cached until onDestroy.
        if (extraInfo == null) {
            extraInfo = RequestParams.buildRequestParams(getAdData());
        }
        return extraInfo;
    }

    /**
     * Subclasses must call this, because it drops the listeners and the cached map. Afterwards
     * isValid returns false and getAdData falls back to the placeholder.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        adData = null;
        adInteractionListener = null;
        rewardListener = null;
        // The map is cleared before it is dropped, so a caller still holding the map returned by
        // getExtraInfo sees it empty.
        if (extraInfo != null) {
            extraInfo.clear();
            extraInfo = null;
        }

    }

    public final boolean isValid() {
        // False before onItemLoaded, after onDestroy, or when the unit reports itself unavailable;
        // show checks this first.
        return adData != null && adData.isAvailable();
    }

    public final void setAdInteractionListener(ZJSplashAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }

    public final void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * Set through setRewardListener and cleared by onDestroy.
     */
    public ZJRewardListener rewardListener;

    public void setRewardListener(@NonNull ZJRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Called last by show, after the exposure view is inserted. The container may be null, because
     * show passes it on without checking.
     */
    public abstract void renderInto(ViewGroup container);

    public final void show(ViewGroup container) {

        if (isValid()) {
            if (container != null) {
                // Only an Activity context is passed to the unit; any other context leaves the
                // unit's activity unchanged.
                Context context = container.getContext();
                if (context instanceof Activity) {
                    getAdData().setActivity((Activity) context);
                }
            }
            // Readiness and the show report to AdLoader both happen before rendering and use the
            // unit's config.
            getAdData().notifyReady(false);
            AdLoader.onShow(getAdData().config);
            if (attachOnShow && container != null) {
                try {
                    // Index 0 puts the exposure view ahead of every existing child and of the
                    // views renderInto adds.
                    container.addView(new HiddenExposureView(container.getContext(), this), 0);
                } catch (Throwable e) {
                    // A failed insertion turns the view off for later shows, but rendering still
                    // goes ahead.
                    attachOnShow = false;
                }
            }
            renderInto(container);
        } else {
            // An expired or missing ad is not rendered. The error goes to the unit, or to a fresh
            // placeholder when adData is null.
            getAdData().onError(ErrorCodes.errorCode993003, "广告过期，请重新请求");
        }

    }
}
