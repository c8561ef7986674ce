// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class ExpressInterstitialAd extends BaiduAd {
    ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener loadListener) {
        listener = loadListener;
    }

    public void setDialogFrame(boolean dialogFrame) {
    }

    public void load() {
        if (listener != null) {
            listener.onNoAd(-1, NO_AD);
        }
    }

    public void show() {
    }
}
