// Plain stand-in for the Kuaishou (com.kwad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import java.util.List;
import java.util.Map;

/** One loaded self-rendered ad; the stand-in never hands one out (its loads find no ad). */
public interface KsNativeAd {
    Map<String, Object> getMediaExtraInfo();

    int getECPM();

    void setBidEcpm(int ecpm, long highestLossEcpm);

    void reportAdExposureFailed(int status, AdExposureFailedReason reason);

    int getMaterialType();

    int getInteractionType();

    String getProductName();

    String getAdDescription();

    String getActionDescription();

    String getAdSource();

    String getAdSourceLogoUrl(int darkMode);

    String getAppIconUrl();

    String getAppName();

    String getAppPackageName();

    long getAppPackageSize();

    String getAppVersion();

    String getCorporationName();

    String getAppPrivacyUrl();

    String getPermissionInfo();

    String getPermissionInfoUrl();

    String getIntroductionInfoUrl();

    float getAppScore();

    String getAppDownloadCountDes();

    List<KsImage> getImageList();

    int getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();

    View getVideoView(Context context, KsAdVideoPlayConfig config);

    void setVideoPlayListener(VideoPlayListener listener);

    void setDownloadListener(KsAppDownloadListener listener);

    void registerViewForInteraction(Context context, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int code, int extra);
    }
}
