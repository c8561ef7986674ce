/*
 * Shares the lifecycle of a native express ad across network adapters. onItemLoaded stores the
 * loaded AdUnit. render and showAd both first check that the unit is still available, pass its
 * config to AdLoader.initSdk and notify readiness, then call the subclass's renderAd or
 * showIntoContainer. Network events come back through reportError and are forwarded to the
 * interaction listener, and the unit is released after close or error. Bid notices go to the unit,
 * request parameters are built lazily and cached, and onDestroy, also reached through destroy,
 * clears the unit, the listener and the cache.
 */
package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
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

public abstract class NativeExpressAdBase extends ZJNativeExpressAd implements AdResponseHandler {
    public AdUnit adData;
    public ZJNativeExpressAdInteractionListener interactionListener;
    /**
     * Cache for getExtraInfo; it is null until first requested and is reset by onDestroy.
     */
    public HashMap<String, Object> extraInfoMap;

    /* 内部变量，外部使用不设置 [START] */
    public String extraTag; // 标签【内部变量，外部忽略】
    /* 内部变量，外部使用不设置 [END] */

    /**
     * 标记
     * 内部使用，外部忽略
     */
    public final void setExtraTag(String adExtraTag) {
        // Must be set before onItemLoaded, the only place where the tag is copied into the unit's
        // request info.
        extraTag = adExtraTag;
    }

    /**
     * 获取广告元数据
     *
     * @return BidInfo
     */
    @Override
    public BidInfo getMetadata() {
        // Builds a new BidInfo on each call instead of caching one.
        return new BidInfo(null, null, 1, null);
    }

    public final AdUnit getAdDataOrEmpty() {
        // When nothing has loaded, returns a freshly created AdListenerAdapter, so errors and
        // config lookups need no null check. That object is not stored in adData.
        return this.adData != null ? this.adData : new AdListenerAdapter();
    }

    /**
     * 动态渲染视图
     * 回调：
     * {@link ZJNativeExpressAdInteractionListener#onNativeExpressAdRenderSuccess(View)} 广告渲染成功
     * {@link ZJNativeExpressAdInteractionListener#onNativeExpressAdShowError(int, String)} 广告渲染失败
     * {@link ZJNativeExpressAdInteractionListener#onNativeExpressAdClose()} 广告关闭回调
     *
     * @param activity Activity
     */
    @SuppressWarnings("all")
    final public void render(@NonNull Activity activity) {
        // If the unit is missing or no longer available, error 993003 is reported and the subclass
        // is never asked to render.
        if (!isValid()) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
            return;
        }

        AdLoader.initSdk(getAdDataOrEmpty().config);

        getAdDataOrEmpty().notifyReady(false);

        renderAd(activity);
    }

    public abstract void renderAd(Activity activity);

    /**
     * 销毁广告
     */
    @CallSuper
    @Override
    public void onDestroy() {
        // After clearing adData, isValid returns false, so both render and showAd report error
        // 993003 afterwards.
        this.adData = null;
        this.interactionListener = null;

        if (this.extraInfoMap != null) {
            this.extraInfoMap.clear();
            this.extraInfoMap = null;
        }
    }

    final public void destroy() {
        // Public entry to onDestroy, so a subclass override, which must call super, runs as well.
        onDestroy();
    }

    final public boolean isValid() {
        return adData != null && adData.isAvailable();
    }

    @Override
    public int getEcpm2() {
        // Express ads report no secondary eCPM, and dispatchEvent ignores bid results.
        return 0;
    }

    /**
     * 设置广告事件监听
     */
    public final void setInteractionListener(ZJNativeExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public final void showAd(@NonNull Activity container, @NonNull ViewGroup viewGroup) {
        // Delegates with null layout params.
        showAd(container, viewGroup, null);
    }

    /**
     * 把广告添加到传进来的 ViewGroup 容器中展示
     * 回调：
     * {@link ZJNativeExpressAdInteractionListener#onNativeExpressAdClose()} 点击关闭按钮
     * {@link ZJNativeExpressAdInteractionListener#onNativeExpressAdShow()} 广告展示
     * {@link ZJNativeExpressAdInteractionListener#onNativeExpressAdClick()}
     * {@link ZJNativeExpressAdInteractionListener#onNativeExpressAdShowError(int, String)}
     *
     * @param container   Activity
     * @param viewGroup   广告将添加到该容器中
     * @param detailParam 布局参数，可为 null
     */
    final public void showAd(@NonNull Activity container, @NonNull ViewGroup viewGroup, @Nullable ViewGroup.LayoutParams detailParam) {
        // Repeats render's checks, so an unavailable unit reports error 993003 and nothing is
        // added to the container.
        if (!isValid()) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
            return;
        }

        AdLoader.initSdk(getAdDataOrEmpty().config);

        getAdDataOrEmpty().notifyReady(false);

        showIntoContainer(container, viewGroup, detailParam);
    }

    public abstract void showIntoContainer(Activity container, @NonNull ViewGroup viewGroup, @Nullable ViewGroup.LayoutParams detailParam);

    public final int getECPM() {
        // Reports the unit's priority as the eCPM, or 0 before load and after destroy.
        return adData != null ? adData.getPriority() : 0;
    }

    /**
     * 获取请求参数信息
     */
    final public Map<String, Object> getExtraInfo() {
        if (extraInfoMap == null) {
            // Built on the first call and then cached. A call made before load caches parameters
            // from the empty adapter until onDestroy clears them.
            extraInfoMap = RequestParams.buildRequestParams(getAdDataOrEmpty());
        }

        return extraInfoMap;
    }

    /**
     * 当广告竞价成功，回调该函数
     */
    final public void onBidSuccess(@NonNull BidSuccessInfo bidSuccessInfo) {
        // Bid notices are dropped silently when no unit is loaded or the ad was destroyed.
        if (adData != null) {
            adData.notifyBidSuccess(bidSuccessInfo);
        }
    }

    /**
     * 当广告竞价失败，回调该函数
     */
    final public void onBidFailed(@NonNull BidFailedReason bidFailedReason) {
        if (adData != null) {
            adData.notifyBidFailed(bidFailedReason);
        }
    }

    @Override
    public final void onItemLoaded(AdUnit loadedAdUnit) {
        this.adData = loadedAdUnit;

        // The tag is copied only when it is non-empty and the unit has request info.
        if (StringUtils.isNotEmpty(extraTag)) {
            AdRequestInfo.AdParams requestParams = this.adData.requestInfo;
            if (requestParams != null) {
                requestParams.extraTag = extraTag;
            }
        }
    }

    @Override
    public final void reportError(int eventType, int code, String msg, Object extra) {
        // Unknown event types are ignored. Unlike the draw ad, close does not call onDestroy: it
        // releases the unit but keeps adData and the listener set.
        switch (eventType) {
            case 5: // 点击
                if (interactionListener != null) {
                    interactionListener.onNativeExpressAdClick();
                }
                break;
            case 4: // 展示
                if (interactionListener != null) {
                    interactionListener.onNativeExpressAdShow();
                }
                break;
            case 9: // 关闭
                if (interactionListener != null) {
                    interactionListener.onNativeExpressAdClose();
                }

                // Release runs even without a listener; when nothing is loaded it acts on a fresh
                // empty adapter.
                getAdDataOrEmpty().release();
                break;
            case 2: // 错误
                if (interactionListener != null) {
                    interactionListener.onNativeExpressAdShowError(code, msg);
                }

                getAdDataOrEmpty().release();
                break;
            case 3: // 渲染成功
                if (interactionListener != null) {
                    // Render success needs a View in extra. Otherwise error 993006 goes through
                    // onNativeExpressAdShowError; for example, an Integer gives "Class <Integer>
                    // cannot be cast to class View".
                    if (extra instanceof View) {
                        interactionListener.onNativeExpressAdRenderSuccess((View) extra);
                    } else {
                        interactionListener.onNativeExpressAdShowError(ErrorCodes.errorCode993006,
                                "Class <" + (extra == null ? "null" : extra.getClass().getSimpleName()) + "> cannot be cast to class View");
                    }
                }
                break;
        }
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult bidResult) throws Throwable {

    }
}
