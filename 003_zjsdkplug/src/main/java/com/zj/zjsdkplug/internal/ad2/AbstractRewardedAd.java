/*
 * Runs the rewarded video ad lifecycle on a loaded AdUnit. onItemLoaded stores the session. show
 * checks validity and activity state, attaches the activity, asks the session to fetch extra data,
 * signals readiness, initialises the SDK and calls doShow. Subclass events come back through
 * reportError. Reward verification asks the session to request the reward before notifying the
 * listener. Server-side verification results are passed to the SSV listener as a Bundle. Render
 * failure and close release the session after the listener is notified.
 */
package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdSSVListener;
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
 * 激励视频广告基类
 */
public abstract class AbstractRewardedAd extends ZJRewardedAd implements AdResponseHandler {

    /**
     * Null until onItemLoaded and after onDestroy; members reach it through a null check or
     * through getSession.
     */
    public AdUnit session;
    public ZJRewardedAdInteractionListener interactionListener;
    /**
     * Used only for the server-side verification event and cleared by onDestroy.
     */
    public ZJRewardedAdSSVListener ssvListener;
    /**
     * Built lazily by getExtraInfo and emptied by onDestroy.
     */
    public HashMap<String, Object> extraInfo;
    public String placementId;

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public BidInfo getMetadata() {
        return new BidInfo(null, null, 5, null);
    }

    @NonNull
    public final AdUnit getSession() {
        // Falls back to a new adapter on each call, so nothing done on it is kept between calls.
        return session != null ? session : new AdListenerAdapter();
    }

    @Override
    public int getEcpm2() {
        return 0;
    }

    @Override
    public final int getECPM() {
        // The session's priority is reported as the eCPM, or 0 when nothing is loaded.
        return session != null ? session.getPriority() : 0;
    }

    public final Map<String, Object> getExtraInfo() {
        // Cached on first use; a call made before loading caches params built from the fallback
        // adapter.
        if (extraInfo == null) {
            extraInfo = RequestParams.buildRequestParams(getSession());
        }
        return extraInfo;
    }

    public final boolean isValid() {
        return session != null && session.isAvailable();
    }

    public final void onBidFailed(@NonNull BidFailedReason reason) {
        // Bid outcomes are dropped silently without a session.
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
        // placementId is kept; the session, both listeners and extra info are cleared. Overrides
        // must call super.
        session = null;
        interactionListener = null;
        ssvListener = null;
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
        this.session = session;
        // When request info exists, the non-empty placement id set on this object replaces the one
        // in it.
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
            case 6://奖励验证
                // Runs before the listener callback and even when no listener is set; with no
                // session loaded, it goes to the fallback adapter.
                getSession().requestReward();
                if (interactionListener != null) {
                    interactionListener.onRewardVerify(msg);
                }
                break;
            case 10://回调 SSV
                // Without an SSV listener the result is dropped.
                if (ssvListener != null) {
                    // A Bundle payload gives its isRewardValid entry (false when absent) as the
                    // valid flag; that key is then removed in place, so the listener sees only the
                    // remaining keys.
                    if (payload instanceof Bundle) {
                        Bundle data = (Bundle) payload;
                        boolean valid = data.getBoolean("isRewardValid", false);
                        data.remove("isRewardValid");
                        ssvListener.onResponse(valid, data);
                    } else {
                        Bundle data = new Bundle();
                        data.putInt("errorCode", ErrorCodes.errorCode994001);
                        data.putString("errorMsg", "解析失败");
                        ssvListener.onResponse(false, data);
                    }
                }
                break;
            case 2://渲染失败
                if (interactionListener != null) {
                    interactionListener.onRewardedAdShowError(code, msg);
                }
                // The session is released even when no listener is set.
                getSession().release();
                break;
            case 4://曝光成功
                if (interactionListener != null) {
                    interactionListener.onRewardedAdShow();
                }
                break;
            case 5://点击
                if (interactionListener != null) {
                    interactionListener.onRewardedAdClick();
                }
                break;
            case 9://关闭
                if (interactionListener != null) {
                    interactionListener.onRewardedAdClose();
                }
                getSession().release();
                break;
        }
    }

    @Override
    public final void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public final void setSSVListener(ZJRewardedAdSSVListener listener) {
        ssvListener = listener;
    }

    @Override
    public final void show(@NonNull Activity activity) {
        if (isValid()) {
            // A finishing or destroyed activity reports an error and returns before anything is
            // attached; an invalid ad reports the expiry error instead.
            if (activity.isFinishing() || activity.isDestroyed()) {
                getSession().onError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
                return;
            }
            getSession().setActivity(activity);
            // Extra data is fetched after the activity is attached and before readiness, SDK
            // initialisation and doShow.
            getSession().fetchExtra();
            getSession().notifyReady(true);
            AdLoader.initSdk(getSession().config);
            doShow(activity);
        } else {
            getSession().onError(ErrorCodes.errorCode993003, "广告过期，请重新请求");
        }
    }
}
