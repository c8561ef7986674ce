// Plain stand-in for the Qumeng (com.qumeng.advlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qumeng.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

public interface IMultiAdObject {
    int getECPM();

    boolean isValid();

    void winNotice(int price);

    void lossNotice(int winPrice, String reason, String winner);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void destroy();

    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }
}
