// Plain stand-in for the adprof (com.zj.adlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adlib.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One loaded native ad: its material, and the views it binds (express ads draw their own feed view). */
public interface NativeAdData {
    boolean isExpressAd();

    String getTitle();

    String getDesc();

    String getIconUrl();

    List<AFImage> getImageList();

    Bitmap getAdLogoBitmap();

    String getCTAText();

    int getAdInteractiveType();

    int getAdPatternType();

    AdAppInfo getAdAppInfo();

    double getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();

    void bindMediaView(ViewGroup parent, NativeAdMediaListener listener);

    void bindViewForInteraction(ViewGroup container, List<View> clickViews, NativeAdEventListener listener);

    void setNativeAdEventListener(NativeAdAllEventListener listener);

    View getFeedView();

    void destroy();

    interface NativeAdMediaListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(AdError error);
    }
}
