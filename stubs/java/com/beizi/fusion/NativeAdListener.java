// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

import android.view.View;

public interface NativeAdListener {
    void onAdLoaded(View view);

    void onAdFailed(int errorCode);

    void onAdShown();

    void onAdClick();

    void onAdClosed();

    void onAdClosed(View view);
}
