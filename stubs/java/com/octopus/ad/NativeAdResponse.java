// Plain stand-in for the Octopus (com.octopus.ad) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.octopus.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.internal.video.VideoStateListener;
import com.octopus.ad.model.ComplianceInfo;
import java.util.List;

/** One loaded native ad (the stand-in never loads one). */
public interface NativeAdResponse {
    int getPrice();

    boolean hasExpired();

    boolean isVideo();

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    List<String> getImageUrls();

    String getButtonText();

    String getLogoUrl();

    String getTextLogoUrl();

    int getMaterialType();

    int getInteractionType();

    int getPictureWidth();

    int getPictureHeight();

    ComplianceInfo getComplianceInfo();

    View getNativeView();

    View getVideoView(Context context);

    void setAdWidth(int width);

    void setAutoFitWidth(boolean autoFit);

    void showCloseButton(boolean show);

    void setNativeAdEventListener(NativeAdEventListener listener);

    void setVideoStateListener(VideoStateListener listener);

    void bindView(ViewGroup container, NativeAdEventListener listener);

    void bindUnifiedView(ViewGroup container, List<View> clickViews, NativeAdEventListener listener);

    void addShakeView(ViewGroup container, int size, float sensitivity);

    void destroy();
}
