// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.interf;

import android.app.Activity;
import android.view.View;

/** One loaded express (SDK-rendered) ad; the stand-in never hands one out (its loads find no ad). */
public interface QlickNativeExpressAd {
    String getCreative_id();

    String getPrice();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setDislikeCallback(Activity activity, QlickAdDislike.DislikeInteractionCallback callback);

    void render();

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdShow(View view);

        void onAdClicked(View view);

        void onRenderSuccess(View view);

        void onRenderFail(View view, String msg, int code);
    }
}
