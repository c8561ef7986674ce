// Plain stand-in for the Fission (com.zm.fissionsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zm.fissionsdk.api.interfaces;

import android.content.Context;
import android.view.View;

/** One loaded draw (full-screen video feed) ad; the stand-in never hands one out (its loads find no ad). */
public interface IFissionDraw {
    String getSid();

    int getECpm();

    void onBidSuccess(String price);

    void onBidFail(String winPrice, String reason);

    void setDrawInteractionListener(DrawInteractionListener listener);

    void setVideoListener(IFission.VideoListener listener);

    void setVideoMute(boolean mute);

    View getDrawView(Context context);

    void destroy();

    interface DrawInteractionListener {
        void onShow();

        void onShowFailed(int code, String msg);

        void onClick(View view);
    }
}
