// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz;

public interface EzvizAdMediaListener {
    void onVideoStart();

    void onVideoComplete();

    void onVideoError(EzvizAdError error);
}
