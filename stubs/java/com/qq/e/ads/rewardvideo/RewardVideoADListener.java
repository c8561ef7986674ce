// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;
import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
