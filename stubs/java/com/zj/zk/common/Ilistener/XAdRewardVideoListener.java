// Plain stand-in for the WM (com.zj.zk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zk.common.Ilistener;

import android.os.Bundle;

public interface XAdRewardVideoListener {
    void onAdRequest();

    void onAdLoad();

    void onNoAd(String msg);

    void onExposure();

    void onExposureFailed(String msg);

    void onClick();

    void onVideoComplete();

    void onVideoError(String msg);

    void onRewarded(boolean rewardVerify, Bundle rewardBundle);

    void onAdClose();

    void onAdDownloadSuccess();

    void onAdDownloadFail(String msg);
}
