/*
 * Callbacks for the end of one ad load. Success carries the request params and the strategy,
 * failure carries an error code and message, and the detailed form adds a request-failed flag.
 */
package com.zj.zjsdkplug.internal.adcore;

import com.zj.zjsdkplug.internal.request.AdRequestInfo;
import com.zj.zjsdkplug.internal.config3.AdStrategy;

/**
 * 广告代理加载完成后触发相关操作
 */
public interface AdEventListener {
    void onAdLoaded(AdRequestInfo.AdParams adParams, AdStrategy adStrategy);

    void onAdFailed(AdRequestInfo.AdParams adParams, AdStrategy adConfig, int errorCode, String errorMsg);

    void onAdFailedDetailed(AdRequestInfo.AdParams adParams, AdStrategy adStrategy, int errorCode, boolean requestFailed, String errorMsg);
}
