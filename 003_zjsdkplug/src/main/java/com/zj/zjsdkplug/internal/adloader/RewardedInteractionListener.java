/*
 * Turns rewarded-ad display events into callback results. It tracks whether the reward was
 * verified, so a close reports -1 only after verification and -2 otherwise.
 */
package com.zj.zjsdkplug.internal.adloader;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;

public class RewardedInteractionListener implements ZJRewardedAdInteractionListener {
    public final RewardedLoadListener loadListener;
    /**
     * Set by reward verification and cleared by a show error. Read only on close.
     */
    public boolean rewardVerified;
    public final int ecpm;

    public RewardedInteractionListener(
            RewardedLoadListener loadListener,
            int ecpm
    ) {
        this.loadListener = loadListener;
        this.ecpm = ecpm;
    }

    @Override
    public void onRewardVerify(@NonNull String rewardInfo) {
        rewardVerified = true;
    }

    @Override
    public void onRewardedAdClick() {
    }

    @Override
    public void onRewardedAdClose() {
        if (rewardVerified) {
            loadListener.callback.apply(AdLoader.CLOSED_CODE, null);
        } else {
            loadListener.callback.apply(AdLoader.REWARD_FAIL_CODE, AdLoader.REWARD_FAIL_MESSAGE);
        }
    }

    @Override
    public void onRewardedAdShow() {
        // This comes before the close, so a verified view yields the eCPM first and then -1, while
        // an unverified one yields the eCPM and then -2.
        loadListener.callback.apply(ecpm, null);
    }

    @Override
    public void onRewardedAdShowError(int code, @NonNull String msg) {
        // A show error clears any earlier verification and reports failure, since no close follows.
        rewardVerified = false;
        loadListener.callback.apply(AdLoader.REWARD_FAIL_CODE, AdLoader.REWARD_FAIL_MESSAGE);
    }
}
