/*
 * Holds the shared state and callbacks of a draw ad built on a loaded AdUnit. onItemLoaded stores
 * the unit and copies any extra tag into its request info. render checks that the unit is still
 * available, passes its config to AdLoader.initSdk, notifies readiness and then hands off to the
 * subclass's renderAd. The network reports back through reportError, which maps event codes to
 * listener calls and, on close or error, tears down or releases the unit. Bid results go to the
 * unit, and onDestroy clears the listeners, the unit and the cached request parameters.
 */
package com.zj.zjsdkplug.internal.ad2;

import android.app.Activity;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.v2.draw.ZJDrawAd;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdInteractionListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdVideoListener;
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

public abstract class DrawAdBase extends ZJDrawAd implements AdResponseHandler {

    public AdUnit adData;
    public ZJDrawAdInteractionListener interactionListener;
    public ZJDrawAdVideoListener videoListener;
    /**
     * Stays true until isVolumeOn is called.
     */
    public boolean volumeOn = true; // 默认开启音量
    public HashMap<String, Object> extraInfoMap; // 请求信息
    public boolean userControl = false;

    /* 内部变量，外部使用不设置 [START] */
    public String extraTag; // 标签【内部变量，外部忽略】

    /** The network's id of the request that brought this ad. */
    public String requestId;
    /* 内部变量，外部使用不设置 [END] */


    /**
     * 标记
     * 内部使用，外部忽略
     */
    public final void setExtraTag(String adExtraTag) {
        // Must be called before onItemLoaded for the tag to reach the request info, because the
        // copy happens only there.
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
     * {@link ZJDrawAdInteractionListener#onDrawAdRenderSuccess(View)}
     * {@link ZJDrawAdInteractionListener#onDrawAdRenderFailed(int, String)}
     * {@link ZJDrawAdInteractionListener#onDrawAdClose()}
     *
     * @param activity Activity
     */
    @SuppressWarnings("all")
    final public void render(@NonNull Activity activity) {
        // If the unit is missing or no longer available, error 993003 is reported through the unit
        // (or the empty adapter) and renderAd is never reached.
        if (!isValid()) {
            getAdDataOrEmpty().onError(ErrorCodes.errorCode993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
            return;
        }

        AdLoader.initSdk(getAdDataOrEmpty().config);

        getAdDataOrEmpty().notifyReady(false);

        renderAd(activity);
    }

    public abstract void renderAd(@NonNull Activity activity);

    /**
     * 销毁广告
     */
    @CallSuper
    @Override
    public void onDestroy() {
        // After clearing adData, isValid returns false and getECPM returns 0, so a render after
        // destroy reports error 993003.
        this.adData = null;
        this.interactionListener = null;
        this.videoListener = null;
        if (this.extraInfoMap != null) {
            this.extraInfoMap.clear();
            this.extraInfoMap = null;
        }
    }

    final public boolean isValid() {
        return adData != null && adData.isAvailable();
    }

    @Override
    public int getEcpm2() {
        // Draw ads report no secondary eCPM, and dispatchEvent ignores bid results.
        return 0;
    }

    /**
     * 设置视频事件监听
     *
     * @param videoListener ZJDrawAdVideoListener
     */
    final public void setVideoListener(@NonNull ZJDrawAdVideoListener videoListener) {
      this.videoListener = videoListener;
    }

    /**
     * 设置广告事件监听
     */
    public final void setInteractionListener(@NonNull ZJDrawAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * 设置音量
     *
     * @param on true 有声音    false 无声音
     */
    public final void isVolumeOn(boolean on) {
        this.volumeOn = on;
    }

    /**
     * 是否启用用户控制播放
     *
     * @param userControl 默认为false
     */
    public void enableUserControl(boolean userControl) {
        this.userControl = userControl;
    }

    public final int getECPM() {
        // Reports the unit's priority as the eCPM, or 0 before load and after destroy.
        return adData != null ? adData.getPriority() : 0;
    }

    /**
     * 获取请求参数信息
     */
    final public Map<String, Object> getExtraInfo() {
        // Built on the first call from the current unit and then cached. A call made before load
        // caches parameters built from the empty adapter, and they stay until onDestroy clears
        // them.
        if (extraInfoMap == null) {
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

        // The tag is copied only when it is non-empty and only when the unit has request info.
        if (StringUtils.isNotEmpty(extraTag)) {
            AdRequestInfo.AdParams requestParams = this.adData.requestInfo;
            if (requestParams != null) {
                requestParams.extraTag = extraTag;
            }
        }
    }

    /**
     * 回调播放事件
     */
    @Override
    public final void reportError(int eventType, int code, String msg, Object extra) {
        // Each case checks the listener itself because the error case must still release the unit
        // when no listener is set. Unknown event types are ignored.
        switch (eventType) {
            case 5: // 点击
                if (interactionListener != null) {
                    interactionListener.onDrawAdClick();
                }
                break;
            case 4: // 展示
                if (interactionListener != null) {
                    interactionListener.onDrawAdShow();
                }
                break;
            case 9: // 关闭
                if (interactionListener != null) {
                    // A throwing close callback is swallowed so onDestroy still runs. The teardown
                    // here happens only when a listener was set.
                    try {
                        interactionListener.onDrawAdClose();
                    } catch (Throwable ignore) {

                    }

                    onDestroy();
                }
                break;
            case 2: // 错误
                if (interactionListener != null) {
                    interactionListener.onDrawAdRenderFailed(code, msg);
                }

                // Releases the loaded unit, or a fresh empty adapter when none is loaded, whether
                // or not a listener exists.
                getAdDataOrEmpty().release();
                break;
            case 3: // 渲染成功
                if (interactionListener != null) {
                    // The rendered view arrives in extra. Anything else is reported as render
                    // failure 993006; for example, a String gives "Class <String> cannot be cast
                    // to class View" and null gives "Class <null> ...".
                    if (extra instanceof View) {
                        interactionListener.onDrawAdRenderSuccess((View) extra);
                    } else {
                        interactionListener.onDrawAdRenderFailed(ErrorCodes.errorCode993006,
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
