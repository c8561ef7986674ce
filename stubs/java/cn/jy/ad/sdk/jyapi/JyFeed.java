// Plain stand-in for the JY (cn.jy.ad.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package cn.jy.ad.sdk.jyapi;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jy.ad.sdk.jybn.VideoOption;
import cn.jy.ad.sdk.jyinter.ApkDownloadInterface;
import cn.jy.ad.sdk.jyinter.NativeADAppMiitInfo;

import java.util.List;

/** One loaded feed (self-render) ad (the stand-in never loads one). */
public interface JyFeed {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageUrls();

    String getButtonText();

    /** 2: a video creative. */
    int getCreativeType();

    /** 2: the ad downloads an app. */
    int getInteractionType();

    int getWidth();

    int getHeight();

    int getVideoWidth();

    int getVideoHeight();

    int getDuration();

    String getAdLogoUrl();

    Bitmap getAdLogo();

    NativeADAppMiitInfo getAppMiitInfo();

    int getEcpm();

    boolean isValid();

    void reportBiddingSuccess(int price);

    void reportBiddingFail(int winPrice);

    View getVideoView();

    void setVideoOption(VideoOption option);

    void setVideoListener(VideoListener listener);

    void setAdInteractionListener(AdInteractionListener listener);

    void setDownloadDialogCallBack(ApkDownloadInterface.DownloadDialogCallBack callBack);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, FrameLayout.LayoutParams params);

    void destroy();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoComplete();

        void onVideoStop();

        void onVideoClicked();

        void onVideoError(int errorCode, String errorMsg);
    }
}
