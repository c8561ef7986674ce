// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.interf;

public interface PtgAppDownloadListener {
    void onIdle();

    void onDownloadActive(long total, long progress, String appName);

    void onDownloadPaused(long total, long progress, String appName);

    void onDownloadFailed(String reason);

    void onDownloadFinished(String appName);

    void onInstalled(String packageName);

    void onDownloadCancel();
}
