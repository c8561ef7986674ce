package com.zj.zjsdkplug.internal.adcore;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.bid.BidInfo;
import com.zj.zjsdkplug.internal.bid.BidResult;

/**
 * 广告代理接口
 */
public interface AdResponseHandler {

    /**
     * 向不同渠道的媒体派发事件
     */
    void dispatchEvent(boolean success, @NonNull BidResult result) throws Throwable;

    /**
     * 广告是否加载成功
     */
    boolean isReady();

    /**
     * 获取广告响应数据
     */
    BidInfo getMetadata();

    /**
     * 获取广告价格
     */
    int getEcpm2();

    /**
     * Frees the underlying ad resources. Implementations here clear their response, so isReady
     * returns false afterwards.
     */
    void onDestroy();

    /**
     * 上报广告返回错误信息
     * @param errorCode  错误码
     * @param errorMessage  错误信息
     */
    void reportError(int eventType, int errorCode, String errorMessage, Object details);

    /**
     * 上报广告已加载信息
     * @param adUnit  AdUnit 包装类
     */
    void onItemLoaded(AdUnit adUnit);
}
