// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.feed;

import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdInfo;

public interface EzvizFeedAdListener {
    void onAdLoaded(EzvizAdInfo adInfo);

    void onAdError(EzvizAdError error);

    void onAdShow(EzvizAdInfo adInfo);

    void onAdClick(EzvizAdInfo adInfo);

    void onAdClose(EzvizAdInfo adInfo);
}
