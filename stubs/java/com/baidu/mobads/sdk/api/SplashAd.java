// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd extends BaiduAd {
    SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Fails inside load, unlike the SDK.
        listener.onAdFailed(NO_AD);
    }

    public void setListener(SplashInteractionListener interactionListener) {
        listener = interactionListener;
    }

    public void show(ViewGroup container) {
    }
}
