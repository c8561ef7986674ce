// Plain stand-in for the JXAd (com.zj.zjdsp) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.zjdsp.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.ad.internal.nativead.NativeAdEventListener;
import com.zj.zjdsp.ad.model.ComplianceInfo;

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

    View getVideoView(Context context);

    void setAdWidth(int width);

    void setAutoFitWidth(boolean autoFit);

    void bindUnifiedView(ViewGroup container, List<View> clickViews, NativeAdEventListener listener);

    void addShakeView(ViewGroup container, int size, float sensitivity);

    void destroy();
}
