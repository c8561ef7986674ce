// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jyapi;

import android.view.View;

/** A loaded express (SDK-rendered) feed ad (the stand-in never loads one). */
public interface JyNativeExpress {
    int getEcpm();

    boolean isValid();

    void reportBiddingSuccess(int price);

    void reportBiddingFail(int winPrice);

    void setAdInteractionListener(AdInteractionListener listener);

    void setRenderListener(RenderListener listener);

    void render();

    View getAdView();

    void destroy();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    interface RenderListener {
        void onRenderFail(View view, int code, String message);

        void onRenderSuccess(View view, float width, float height);
    }
}
