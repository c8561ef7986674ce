/*
 * Receives the rewarded-ad load result. On success it shows the ad at once with a reward-tracking
 * interaction listener, and on error it reports the load-failure code with the SDK's code and
 * message joined by a dash.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.log.Functions;

public class RewardedLoadListener implements ZJRewardedAdLoadListener {
    public final Functions.BiFunction callback;
    public final Activity activity;

    public RewardedLoadListener(Functions.BiFunction callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void showAd(@NonNull ZJRewardedAd ad) {
        int ecpm = ad.getECPM();
        RewardedInteractionListener listener = new RewardedInteractionListener(this, ecpm);
        ad.setAdInteractionListener(listener);
        // The activity is the one passed to AdLoader.load and kept since construction.
        ad.show(activity);
    }

    @Override
    public void onAdLoaded(@NonNull ZJRewardedAd ad) {
        showAd(ad);
    }

    @Override
    public void onError(int code, @NonNull String msg) {
        callback.apply(AdLoader.LOAD_FAIL_CODE, code + "-" + msg);
    }
}
