// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.interf;

import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;

public interface PtgInteractionAd {
    NativeAdvertData getAdvertData();

    int getEcpm();

    boolean isReady();

    void setAdInteractionListener(AdInteractionListener listener);

    void showInteractionAd(android.app.Activity activity);

    void destroy();

    void notifyBidWin(int price, int secondPrice);

    void notifyBidLoss(AdBidLossReason reason);

    void closureInterstitialAd();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();


        void onRenderError(AdError error);
    }
}
