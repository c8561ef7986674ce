/*
 * Runs the interstitial ad lifecycle on top of a loaded AdUnit. onItemLoaded stores the session,
 * and show checks it and the activity, attaches the activity, signals readiness, initialises the
 * SDK with the session config and then calls the subclass's doShow. The subclass reports
 * render-fail, exposure, click and close back through reportError as numeric codes, which become
 * interaction-listener callbacks; render failure and close also release the session. Until a
 * session is loaded, getSession hands out a fresh AdListenerAdapter, so callers never receive
 * null, and onDestroy drops the session, listeners and cached extra info.
 */
package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdkplug.internal.ad.AdLoader;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdListenerAdapter;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.RequestParams;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告基类
 */
public abstract class AbstractInterstitialAd extends ZJInterstitialAd implements AdResponseHandler {

    public ZJInterstitialAdInteractionListener interactionListener;
    /**
     * Loaded ad unit; null until onItemLoaded and again after onDestroy, so each member reads it
     * through a null check or through getSession.
     */
    public AdUnit session;
    /**
     * Built lazily by getExtraInfo and emptied by onDestroy.
     */
    public HashMap<String, Object> extraInfo;
    /**
     * Copied into the session's request info during onItemLoaded, and only when non-empty; setting
     * it after loading does not reach a session that is already stored.
     */
    public String placementId;

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public BidInfo getMetadata() {
        return new BidInfo(null, null, 2, null);
    }

    @NonNull
    public final AdUnit getSession() {
        // A new adapter is created on every call with no session, so nothing done on it is kept
        // from one call to the next.
        return session != null ? session : new AdListenerAdapter();
    }

    @Override
    public int getEcpm2() {
        return 0;
    }

    @Override
    public final int getECPM() {
        // The session's priority is reported as the eCPM, or 0 when nothing is loaded.
        return session != null ? session.getPriority(): 0;
    }

    public final Map<String, Object> getExtraInfo() {
        // Cached on first use; if first called before loading, the params come from the fallback
        // adapter and stay cached until onDestroy.
        if (extraInfo == null) {
            extraInfo = RequestParams.buildRequestParams(getSession());
        }
        return extraInfo;
    }

    public final boolean isValid() {
        // Both conditions must hold; show reports the expiry error when this is false.
        return session != null && session.isAvailable();
    }

    public final void onBidFailed(@NonNull BidFailedReason reason) {
        // Bid outcomes are dropped silently when no session is loaded.
        if (session != null) {
            session.notifyBidFailed(reason);
        }
    }

    public final void onBidSuccess(@NonNull BidSuccessInfo info) {
        if (session != null) {
            session.notifyBidSuccess(info);
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Overrides must call super so these references are cleared; afterwards isValid is false
        // and show reports the expiry error.
        session = null;
        interactionListener = null;
        rewardListener = null;
        if (extraInfo != null) {
            extraInfo.clear();
            extraInfo = null;
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) throws Throwable {

    }

    public abstract void doShow(@NonNull Activity activity);

    @Override
    public final void onItemLoaded(AdUnit session) {
        // When request info exists, the placement id set on this object replaces the one in it,
        // but only if that id is non-empty.
        this.session = session;
        if (StringUtils.isNotEmpty(placementId)) {
            AdRequestInfo.AdParams requestInfo = this.session.requestInfo;
            if (requestInfo != null) {
                requestInfo.placementId = placementId;
            }
        }
    }

    @Override
    public final void reportError(int what, int code, String msg, Object payload) {
        // Any code not listed here is ignored.
        switch (what) {
            case 2://渲染失败
                if (interactionListener != null) {
                    interactionListener.onInterstitialAdShowError(code, msg);
                }
                // The session is released even when no listener is set.
                getSession().release();
                break;
            case 4://曝光成功
                if (interactionListener != null) {
                    interactionListener.onInterstitialAdShow();
                }
                break;
            case 5://点击
                if (interactionListener != null) {
                    interactionListener.onInterstitialAdClick();
                }
                break;
            case 9://关闭
                if (interactionListener != null) {
                    interactionListener.onInterstitialAdClose();
                }
                getSession().release();
                break;
        }
    }

    @Override
    public final void setAdInteractionListener(ZJInterstitialAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * Stored for subclasses and cleared by onDestroy.
     */
    public ZJRewardListener rewardListener;
    @Override
    public final void setRewardListener(@NonNull ZJRewardListener listener) {
        rewardListener = listener;
    }

    @Override
    public final void show(@NonNull Activity activity) {
        // A finishing or destroyed activity reports an error and returns before the activity is
        // attached or anything is shown; an invalid ad reports the expiry error instead.
        if (isValid()) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                getSession().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            getSession().setActivity(activity);
            getSession().notifyReady(true);
            AdLoader.initSdk(getSession().config);
            doShow(activity);
        } else {
            getSession().onError(ErrorCodes.errorCode993003, "广告过期，请重新请求");
        }
    }
}
