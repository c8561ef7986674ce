package com.zj.zjsdkplug.internal.webintent;

/**
 * Receives events from the download and task helpers. A download failure arrives as
 * "apkDownloadFailure" with the failure text.
 */
public interface Callback {
    /**
     * 相关事件回调
     *
     * @param event 事件类型
     * @param arg   事件附加信息
     */
    void onEvent(String event, String arg);
}
