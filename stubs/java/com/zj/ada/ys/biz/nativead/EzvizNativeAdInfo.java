// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import com.zj.ada.ys.biz.EzvizImageInfo;
import java.util.List;

/** One loaded self-render ad (the stand-in never loads one). */
public interface EzvizNativeAdInfo {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<EzvizImageInfo> getImageList();

    String getActionButtonText();

    int getInteractionType();

    int getMaterialType();

    String getAdSource();

    String getAdLogoUrl();

    Bitmap getAdLogo();

    int getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();

    View getVideoView();

    AdController getAdController();

    int getECPM();

    boolean isAdValid();

    void notifyWin(int winPrice);

    void notifyLoss(int winnerPrice);

    void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                    List<View> creativeViews, View dislikeView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdShow(EzvizNativeAdInfo adInfo);

        void onAdClick(EzvizNativeAdInfo adInfo);

        void onAdClose(EzvizNativeAdInfo adInfo);
    }

    interface AdController {
        void setVideoMute(boolean mute);

        void pauseVideo();

        void resumeVideo();
    }
}
