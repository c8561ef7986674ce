// Stand-in for the host ad SDK interface com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener (not served): the callbacks the plug-in calls.
package com.zj.zjsdk.api.v2.nativead;

public interface ZJNativeAdInteractionListener {
    void onNativeAdShow();

    void onNativeAdRenderFailed(int code, String msg);

    void onNativeAdClick();

    void onDownloadTipsDialogShow();

    void onDownloadTipsDialogDismiss();
}
