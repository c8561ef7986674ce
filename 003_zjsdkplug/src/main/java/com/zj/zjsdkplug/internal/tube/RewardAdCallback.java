/*
 * Turns numeric status reports from a reward ad into calls on the DJX CustomAdCallback.
 * Non-negative values mean the ad is showing, -1 and -2 end the reward with success or failure,
 * and any other negative is a load error. A successful reward also notifies the page adapter's
 * interaction listener, reached through the DramaUnlockListener.
 */
package com.zj.zjsdkplug.internal.tube;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.zj.zjsdkplug.internal.log.Functions;
import com.zj.zjsdkplug.internal.log.Logger;

public class RewardAdCallback implements Functions.BiFunction<Integer, String, Void> {
    public final DramaUnlockListener unlockListener;
    public final IDJXDramaUnlockListener.CustomAdCallback customAdCallback;

    public RewardAdCallback(DramaUnlockListener unlockListener,
                            IDJXDramaUnlockListener.CustomAdCallback customAdCallback) {
        this.unlockListener = unlockListener;
        this.customAdCallback = customAdCallback;
    }

    @Override
    public Void apply(Integer status, String code) {
        // For example, 3 gives onShow("3"), -1 gives a verified reward plus onUnlockSuccess, -2
        // gives an unverified reward, and -5 gives a warning and onError.
        if (status != -1 && status != -2) {
            if (status > -1) {
                customAdCallback.onShow(String.valueOf(status));
            } else { //错误
                Logger.logWarn("ZjSdk", Logger.formatMessage(DramaTubeAd.ERROR_TAG, "load ad error: " + status));
                customAdCallback.onError();
            }
        } else {
            boolean isSuccess = status == -1;
            customAdCallback.onRewardVerify(new DJXRewardAdResult(isSuccess, null));
            if (unlockListener.pageAdapter.interactionListener != null
                    && isSuccess) {
                unlockListener.pageAdapter.interactionListener.onUnlockSuccess();
            }
        }

        return null;
    }
}
