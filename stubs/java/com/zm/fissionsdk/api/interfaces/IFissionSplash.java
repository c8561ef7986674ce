// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface IFissionSplash {
    String getSid();

    int getECpm();

    boolean isReady();

    void onBidSuccess(String price);

    void onBidFail(String winPrice, String reason);

    void setSplashInteractionListener(SplashInteractionListener listener);

    void showSplash(ViewGroup container);

    void pause();

    void resume();

    void destroy();

    interface SplashInteractionListener {
        void onPresent();

        void onShow();

        void onShowFailed(int code, String msg);

        void onClick(View view);

        void onSkip();

        void onClose();
    }
}
