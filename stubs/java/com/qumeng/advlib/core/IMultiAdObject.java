// Plain stand-in for the Qumeng (com.qumeng.advlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qumeng.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;

public interface IMultiAdObject {
    int getECPM();

    boolean isValid();

    void winNotice(int price);

    void lossNotice(int winPrice, String reason, String winner);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    String getTitle();

    String getDesc();

    String getAppName();

    String getAppPackageName();

    String getAppLogoUrl();

    String getQMLogo();

    AppInformation getAppInformation();

    List<String> getImageUrls();

    int getMaterialType();

    int getInteractionType();

    int getVideoDuration();

    Pair<Integer, Integer> getMediaSize();

    View getVideoView(Context context);

    void setADStateListener(ADStateListener listener);

    void setOnMediaStateListener(MediaStateListener listener);

    void setDownloadListener(IAppDownloadListener listener);

    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener);

    void bindEvent(ViewGroup container, List<View> clickViews, List<View> creativeViews, ADEventListener listener);

    void bindView(ViewGroup container, ADEventListener listener);
    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void destroy();

    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    interface ADStateListener {
        void onAdEvent(int eventCode, Bundle args);
    }

    interface MediaStateListener {
        void onVideoReady();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoStop();

        void onVideoCompleted();
    }
}
