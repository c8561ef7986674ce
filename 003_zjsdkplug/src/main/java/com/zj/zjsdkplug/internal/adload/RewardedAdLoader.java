/*
 * Loads a rewarded ad through an inner loader with a timeout and shows it on the held activity
 * once it is loaded, relaying each stage to a callback. On load it reports two events, a plain one
 * and one named onZjAdVideoCached, before showing. A load error, the ad's close, or an exception
 * during setup or show each end the task by clearing the activity reference and the callback.
 */
package com.zj.zjsdkplug.internal.adload;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.webintent.Callback;

import java.lang.ref.SoftReference;

public class RewardedAdLoader {

    public SoftReference<Activity> activityRef;
    public final String adPosId;
    public final String userId;
    public final String extraData;
    public final int timeoutMs;
    public Callback callback;

    public RewardedAdLoader(SoftReference<Activity> activityRef, String adPosId, String userId, String extraData, int timeoutMs, Callback callback) {
        this.activityRef = activityRef;
        this.adPosId = adPosId;
        this.userId = userId;
        this.extraData = extraData;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    public void load() {
        // The activity is taken from the soft reference when the request starts; timeoutMs is
        // handed to the inner loader as its last argument.
        new com.zj.zjsdkplug.internal.adloader2.RewardedAdLoader(activityRef.get(), adPosId, userId, extraData, true, new ZJRewardedAdLoadListener() {

            @Override
            public void onError(int code, @NonNull String msg) {
                Logger.error("ZjSdk", Logger.formatMessage("H5Page", "" + code + " | " + msg));
                callback.onEvent("", msg);
                clearReferences();
            }

            @Override
            public void onAdLoaded(@NonNull ZJRewardedAd rewardedAd) {
                Logger.error("ZjSdk", Logger.formatMessage("H5Page", "" + adPosId));
                callback.onEvent("", "");
                callback.onEvent("onZjAdVideoCached", "");

                try {
                    rewardedAd.setAdInteractionListener(new ZJRewardedAdInteractionListener() {

                        @Override
                        public void onRewardedAdShow() {
                            callback.onEvent("", "");
                        }

                        // A show error is reported with its message but does not clear the
                        // references; cleanup waits for close or a thrown exception.
                        @Override
                        public void onRewardedAdShowError(int errorCode, @NonNull String errorMsg) {
                            callback.onEvent("", errorMsg);
                        }

                        @Override
                        public void onRewardedAdClick() {
                            callback.onEvent("", "");
                        }

                        @Override
                        public void onRewardedAdClose() {
                            callback.onEvent("", "");
                            clearReferences();
                        }

                        @Override
                        public void onRewardVerify(@NonNull String verifyInfo) {
                            // As with interstitials, the reward event carries adPosId as its
                            // message, not verifyInfo.
                            callback.onEvent("", adPosId);
                        }
                    });
                    rewardedAd.show(activityRef.get());
                } catch (Throwable th) {
                    // Failures are logged before cleanup, but the callback is not told.
                    Logger.logThrowable(th);
                    clearReferences();
                }
            }
        }, timeoutMs).load();
    }

    /**
     * Clears the shared soft reference object itself, so every holder of that reference loses the
     * activity, and then drops the callback.
     */
    public final void clearReferences() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        callback = null;
    }
}
