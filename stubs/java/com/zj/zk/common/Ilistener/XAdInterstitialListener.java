// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.Ilistener;

public interface XAdInterstitialListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onExposure();

    void onExposureFailed(String msg);

    void onClick();

    void onAdClose();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String msg);
}
