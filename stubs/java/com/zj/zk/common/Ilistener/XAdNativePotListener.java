// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.Ilistener;

import com.zj.zk.common.nativepot.NativeWMResponse;

public interface XAdNativePotListener {
    void onAdRequest();

    void onNativePresent(NativeWMResponse response);

    void onNoAd(String msg);

    void onExposure();

    void onClick();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String msg);
}
