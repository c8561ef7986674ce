// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.view.View;
import java.util.HashMap;

/** One loaded express (template) feed ad; the stand-in never hands one out (its loads find no ad). */
public interface ExpressResponse {
    Object getAdDataForKey(String key);

    String getECPMLevel();

    boolean isReady(String extra);

    void setExpectedSizePixel(int width, int height);

    void setInteractionListener(ExpressInteractionListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void render();

    View getExpressAdView();

    void biddingSuccess(String secondPrice, HashMap<String, Object> extras);

    void biddingFail(String reason, HashMap<String, Object> extras);

    void destroy();

    interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }
}
