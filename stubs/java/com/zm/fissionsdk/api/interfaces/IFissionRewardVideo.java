// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api.interfaces;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public interface IFissionRewardVideo {
    String getSid();

    int getECpm();

    boolean isReady();

    void onBidSuccess(String price);

    void onBidFail(String winPrice, String reason);

    void setRewardInteractionListener(RewardVideoInteractionListener listener);

    void showReward(Activity activity);

    void destroy();

    interface RewardVideoInteractionListener {
        void onShow();

        void onShowFailed(int code, String msg);

        void onClick(View view);

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean reward, int giftId, Bundle extra);

        void onClose();
    }
}
