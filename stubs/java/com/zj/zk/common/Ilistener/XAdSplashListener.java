// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.Ilistener;

public interface XAdSplashListener {
    void onAdRequest();

    void onNoAd(String error);

    void onExposure();

    void onExposureFailed(String errCode);

    void onClick();

    void onAdDismissed();

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String errCode);
}
