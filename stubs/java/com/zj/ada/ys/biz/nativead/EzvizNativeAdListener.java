// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.nativead;

import com.zj.ada.ys.biz.EzvizAdError;
import java.util.List;

public interface EzvizNativeAdListener {
    void onAdLoaded(List<? extends EzvizNativeAdInfo> list);

    void onAdError(EzvizAdError error);
}
