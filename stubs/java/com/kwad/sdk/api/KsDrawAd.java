// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import java.util.Map;

/** One loaded draw (vertical video) ad; the stand-in never hands one out (its loads find no ad). */
public interface KsDrawAd {
    Map<String, Object> getMediaExtraInfo();

    int getECPM();

    void setBidEcpm(int ecpm, long highestLossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    void setAdInteractionListener(AdInteractionListener listener);

    void setVideoSoundEnable(boolean enable);

    View getDrawView(Context context);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
