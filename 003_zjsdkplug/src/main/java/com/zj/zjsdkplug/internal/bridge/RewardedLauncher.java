/*
 * Loads and shows a rewarded ad for action 1, but only when the slot carries a user id. Progress
 * goes to the page as action 1 events: result 2 with eCPM on load, then 3 on show, 4 on click, 6
 * with the reward items on verification and 7 on close. A load or show failure sends 1 with an
 * error code. The method returns 0 once loading starts, or 5 when the user id is missing.
 */
package com.zj.zjsdkplug.internal.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.jsbridge.AdSlotParams;
import com.zj.zjsdkplug.internal.jsbridge.JsBridge;
import com.zj.zjsdkplug.internal.log.Logger;

public class RewardedLauncher {

    public static int loadRewardedAd(final JsBridge jsBridge, final AdSlotParams params) {
        int code = 0;
        // TextUtils.isEmpty treats null and "" alike, so both return 5 with no load and no event.
        if (!TextUtils.isEmpty(params.userId)) {
            // extra, volumeOn and flags are passed through to the loader unchanged.
            ZJRewardedAd.loadAd(jsBridge.activity, params.posId, params.userId, params.extra, params.volumeOn, params.flags,
                    new ZJRewardedAdLoadListener() {

                        public void handleLoadedAd(@NonNull ZJRewardedAd rewardedAd) {
                            // Result 2 carries the eCPM and is sent before showing, so the page
                            // learns of the load even if show then fails.
                            jsBridge.dispatchEvent(1, JsBridge.buildEcpmResponse(2, 0, null, rewardedAd.getECPM()));
                            try {
                                rewardedAd.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
                                    @Override
                                    public void onRewardedAdShow() {
                                        jsBridge.dispatchEvent(1, JsBridge.buildMsgResponse(3, 0, null));
                                    }

                                    @Override
                                    public void onRewardedAdShowError(int code, @NonNull String msg) {
                                        jsBridge.dispatchEvent(1, JsBridge.buildMsgResponse(1, code, msg));
                                    }

                                    @Override
                                    public void onRewardedAdClick() {
                                        jsBridge.dispatchEvent(1, JsBridge.buildMsgResponse(4, 0, null));
                                    }

                                    @Override
                                    public void onRewardVerify(@NonNull String rewardItems) {
                                        // The reward item string becomes the message text of the
                                        // event, unchanged.
                                        jsBridge.dispatchEvent(1, JsBridge.buildMsgResponse(6, 0, rewardItems));
                                    }

                                    @Override
                                    public void onRewardedAdClose() {
                                        jsBridge.dispatchEvent(1, JsBridge.buildMsgResponse(7, 0, null));
                                    }
                                });
                                rewardedAd.show(jsBridge.activity);
                            } catch (Throwable e) {
                                // A throw while setting the listener or showing is only logged;
                                // the page gets no error event for it.
                                Logger.logThrowable(e);
                            }
                        }

                        @Override
                        public void onError(int errorCode, @NonNull String msg) {
                            jsBridge.dispatchEvent(1, JsBridge.buildMsgResponse(1, errorCode, msg));
                        }

                        @Override
                        public void onAdLoaded(@NonNull ZJRewardedAd o) {
                            this.handleLoadedAd(o);
                        }
                    });
        } else {
            code = 5;
        }
        return code;
    }

}
