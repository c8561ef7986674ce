// Plain stand-in for the Baidu (com.baidu.mobads.sdk.api) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.baidu.mobads.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One loaded feed (self-render) ad (the stand-in never loads one). */
public interface NativeResponse {
    enum MaterialType { NORMAL, VIDEO, HTML }

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    int getMainPicWidth();

    int getMainPicHeight();

    MaterialType getMaterialType();

    int getDuration();

    String getActButtonString();

    /** 2: the ad downloads an app. */
    int getAdActionType();

    String getBrandName();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    String getECPMLevel();

    Object getAdDataForKey(String key);

    int getDownloadStatus();

    List<DislikeEvent> getDislikeList();

    void dislikeClick(DislikeEvent event);

    /** The advertised app's details, shown before a download. */
    String getAppVersion();

    String getPublisher();

    String getAppPrivacyLink();

    String getAppPermissionLink();

    String getAppFunctionLink();

    boolean isReady(android.content.Context context);

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    View renderShakeView(int width, int height, AdShakeViewListener listener);

    View renderSlideView(int width, int height, int direction, AdShakeViewListener listener);

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int code);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();

        void adActReward(int type);

        void adActRewardSuccess();
    }

    interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADFunctionClick();
    }

    interface AdShakeViewListener {
        void onDismiss();
    }
}
