// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.interf;

import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;

public interface PtgSplashAd {
    NativeAdvertData getAdvertData();

    int getEcpm();

    boolean isReady();

    void setSplashInteractionListener(AdInteractionListener listener);

    void showAd(android.view.ViewGroup container);

    void destroy();

    void notifyBidWin(int price, int secondPrice);

    void notifyBidLoss(AdBidLossReason reason);

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdTimeOver();

        void onDismiss(int dismissType);

        void onRenderSuccess();


        void onRenderError(AdError error);
    }
}
