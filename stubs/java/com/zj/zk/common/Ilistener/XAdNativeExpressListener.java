// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.Ilistener;

import android.view.View;

public interface XAdNativeExpressListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onADIsVideo(boolean isVideo);

    void onRenderSuccess(View view, int width, int height);

    void onRenderFailed(String msg);

    void onExposure();

    void onClick();

    void onAdClose();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String msg);
}
