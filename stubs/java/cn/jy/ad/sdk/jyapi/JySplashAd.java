// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jyapi;

import android.view.ViewGroup;

public interface JySplashAd {
    int getEcpm();

    boolean isValid();

    void reportBiddingSuccess(int price);

    void reportBiddingFail(int winPrice);

    void setAdInteractionListener(AdInteractionListener listener);

    void showAd(ViewGroup container);

    void destroy();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }
}
