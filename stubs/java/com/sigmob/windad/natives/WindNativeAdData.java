// Plain stand-in for the Sigmob (com.sigmob) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.sigmob.windad.natives;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import com.sigmob.sdk.base.models.SigImage;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdMetaData;
import java.util.List;

/** One loaded native ad; the stand-in never hands one out (its loads find no ad). */
public interface WindNativeAdData {
    WindAdMetaData getWindAdMetaData();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getCTAText();

    Bitmap getAdLogo();

    List<SigImage> getImageList();

    int getAdPatternType();

    int getInteractionType();

    int getVideoWidth();

    int getVideoHeight();

    AdAppInfo getAdAppInfo();

    void bindViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, View dislikeView, NativeADEventListener listener);

    void bindMediaView(ViewGroup mediaLayout, NativeADMediaListener listener);

    void bindMediaViewWithoutAppInfo(ViewGroup mediaLayout, NativeADMediaListener listener);

    void destroy();

    interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(WindAdError error);
    }
}
