/*
 * Receives the interstitial load result. On success it shows the ad at once, and on error it
 * reports the load-failure code. It also holds the callback and activity that the interaction
 * listener reads back.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.log.Functions;

public class InterstitialLoadListener implements ZJInterstitialAdLoadListener {
    public final Functions.BiFunction callback;
    public final Activity activity;

    public InterstitialLoadListener(Functions.BiFunction callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void showAd(@NonNull ZJInterstitialAd ad) {
        int ecpm = ad.getECPM();
        // The eCPM is read before showing so that the interaction listener can report it on the
        // show event.
        InterstitialInteractionListener listener = new InterstitialInteractionListener(this, ecpm);
        ad.setAdInteractionListener(listener);
        ad.show(activity);
    }

    @Override
    public void onAdLoaded(@NonNull ZJInterstitialAd ad) {
        showAd(ad);
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        // The SDK code and message are joined, so code 1001 and "timeout" give "1001-timeout".
        callback.apply(AdLoader.LOAD_FAIL_CODE, code + "-" + msg);
    }
}
