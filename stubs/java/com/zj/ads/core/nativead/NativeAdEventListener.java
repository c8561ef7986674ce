// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.nativead;

import com.zj.ads.core.modle.AdError;

public interface NativeAdEventListener {
    void onAdClicked();

    void onAdClose();

    void onAdExposed();

    void onShowError(AdError error);
}
