// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.Ilistener;

public interface IWMAppDownloadListener {
    void onDownloadDialogShow();

    void onDownloadDialogDismiss();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadPaused();

    void onDownloadResumed();

    void onDownloadFailed();

    void onDownloadFinished();
}
