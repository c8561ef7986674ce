/*
 * Turns interstitial display events into callback results. A show reports the ad's eCPM and a
 * close reports the closed code, while a show error reports the reward-failure code and suppresses
 * the later close report.
 */
package com.zj.zjsdkplug.internal.adloader;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;

public class InterstitialInteractionListener implements ZJInterstitialAdInteractionListener {
    public final InterstitialLoadListener loadListener;
    /**
     * Set only by a show error and read only on close.
     */
    public boolean showFailed;
    public final int ecpm;

    public InterstitialInteractionListener(
            InterstitialLoadListener loadListener,
            int ecpm
    ) {
        this.loadListener = loadListener;
        this.ecpm = ecpm;
    }

    @Override
    public void onInterstitialAdClick() {
    }

    @Override
    public void onInterstitialAdClose() {
        // A show error is reported when it occurs, with the reward-failure code, so a later close
        // adds nothing.
        if (showFailed) {
            return;
        } else {
            loadListener.callback.apply(AdLoader.CLOSED_CODE, null);
        }
    }

    @Override
    public void onInterstitialAdShow() {
        // The callback runs here and again on close, so a shown ad gives callers two results, for
        // example eCPM 120 and then -1.
        loadListener.callback.apply(ecpm, null);
    }

    @Override
    public void onInterstitialAdShowError(int code, @NonNull String msg) {
        showFailed = true;
        loadListener.callback.apply(AdLoader.REWARD_FAIL_CODE, AdLoader.REWARD_FAIL_MESSAGE);
    }
}
