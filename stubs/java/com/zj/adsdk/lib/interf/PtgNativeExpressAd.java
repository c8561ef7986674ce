// Plain stand-in for the Ptg (com.zj.adsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adsdk.lib.interf;

import android.view.View;
import android.view.ViewGroup;
import com.zj.adsdk.lib.model.AdBidLossReason;
import com.zj.adsdk.lib.model.AdError;
import java.util.List;

/** A loaded express or self-render ad (the stand-in never loads one). */
public interface PtgNativeExpressAd {
    NativeAdvertData getAdvertData();

    long getEcpm();

    boolean isReady();

    boolean isSelfRender();

    void setExpressInteractionListener(AdInteractionListener listener);

    void setVideoAdListener(PtgVideoAdListener listener);

    void setDownloadListener(PtgAppDownloadListener listener);

    void registerAdvertViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView);

    void render();

    View getExpressAdView();

    View getMediaView();

    void startVideo();

    void pauseVideo();

    void notifyBidWin(int price, int secondPrice);

    void notifyBidLoss(AdBidLossReason reason);

    void destroy();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();

        void onRenderSuccess(View view);

        void onRenderFail(AdError error);
    }
}
