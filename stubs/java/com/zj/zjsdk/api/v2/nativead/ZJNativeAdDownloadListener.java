// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

public interface ZJNativeAdDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
