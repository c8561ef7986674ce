// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.interf;

public interface QlickAppDownloadListener {
    void onIdle();

    void onDownloadActive(long downloadTotal, long downloadCurrent, String downloadFileName, String appName);

    void onDownloadPaused(long downloadTotal, long downloadCurrent, String downloadFileName, String appName);

    void onDownloadFailed(long downloadTotal, long downloadCurrent, String downloadFileName, String appName);

    void onDownloadFinished(long downloadTotal, String downloadFileName, String appName);

    void onInstalled(String downloadFileName, String appName);
}
