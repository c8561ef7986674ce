/*
 * Runs full-screen video ads that render into a ViewGroup supplied by the caller. onItemLoaded
 * stores the loaded AdUnit. setInteractionListener stores the listener and asks it for a skip time
 * based on the subclass's getSkipDelay. show initialises the SDK, signals readiness and hands off
 * to doShow. Subclass events reach reportError as numeric codes and go on to the listener; here
 * the close code destroys this object rather than releasing the session, and a completed-playback
 * code is handled as well.
 */
package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.movie.ZJMovieAd;
import com.zj.zjsdk.api.v2.movie.ZJMovieInteractionListener;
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
 * 全屏视频广告基类
 */
public abstract class AbstractMovieAd extends ZJMovieAd implements AdResponseHandler {

    public ZJMovieInteractionListener interactionListener;
    public AdUnit session;
    public HashMap<String, Object> extraInfo;
    /**
     * Set only by setInteractionListener, and 0 until then; for example, a skip delay of 5 stores
     * whatever listener.getSkipTime(5) returns.
     */
    public int skipTime;
    public String placementId;

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public BidInfo getMetadata() {
        return new BidInfo(null, null, 1, null);
    }

    @NonNull
    public final AdUnit getSession() {
        return session != null ? session : new AdListenerAdapter();
    }

    @Override
    public int getEcpm2() {
        return 0;
    }

    /**
     * The session's priority is reported as the eCPM, or 0 when nothing is loaded.
     */
    public final int getECPM() {
        return session != null ? session.getPriority(): 0;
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
        // skipTime and placementId are kept; only the session, listener and extra info are
        // cleared. Overrides must call super.
        session = null;
        interactionListener = null;
        if (extraInfo != null) {
            extraInfo.clear();
            extraInfo = null;
        }
    }

    @Override
    public void dispatchEvent(boolean success, @NonNull BidResult result) throws Throwable {

    }

    /**
     * Called from setInteractionListener, so it must not rely on a loaded session when the
     * listener is set first.
     */
    public abstract int getSkipDelay();
    public abstract void doShow(@NonNull Activity activity, @NonNull ViewGroup viewGroup);

    @Override
    public final void onItemLoaded(AdUnit session) {
        this.session = session;
        if (StringUtils.isNotEmpty(placementId)) {
            // When request info exists, the non-empty placement id set on this object replaces the
            // one in it.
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
                    interactionListener.onMovieAdRenderFailed(code, msg);
                }
                getSession().release();
                break;
            case 4://曝光成功
                if (interactionListener != null) {
                    interactionListener.onMovieAdShow();
                }
                break;
            case 5://点击
                if (interactionListener != null) {
                    interactionListener.onMovieAdClick();
                }
                break;
            case 9://关闭
                if (interactionListener != null) {
                    // A throwing close callback is swallowed so that onDestroy still runs; with no
                    // listener set, neither the callback nor onDestroy runs and the session stays
                    // held.
                    try {
                        interactionListener.onMovieAdClose();
                    } catch (Throwable e) {
                    }
                    onDestroy();
                }
                break;
            case 8://完整播放
                if (interactionListener != null) {
                    interactionListener.onMovieAdCompleted();
                }
                break;
        }
    }

    public final void setInteractionListener(@NonNull ZJMovieInteractionListener listener) {
        this.interactionListener = listener;
        skipTime = listener.getSkipTime(getSkipDelay());
    }

    public final void show(@NonNull Activity activity, @NonNull ViewGroup viewGroup) {
        // No activity-state check is made here, and the SDK is initialised before
        // notifyReady(false); an invalid ad reports the expiry error.
        if (isValid()) {
            AdLoader.initSdk(getSession().config);
            getSession().notifyReady(false);
            doShow(activity, viewGroup);
        } else {
            getSession().onError(ErrorCodes.errorCode993003, "广告过期，请重新请求");
        }
    }
}
