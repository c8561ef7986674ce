// Plain stand-in for the JuTui (com.zj.ads) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ads.core.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.zj.ads.core.modle.AppInformation;
import com.zj.ads.core.modle.IJuTuiBiddingAdData;
import java.util.List;

/** One loaded native ad; the stand-in never hands one out (its loads find no ad). */
public interface JuTuiNativeAdData extends IJuTuiBiddingAdData {
    String getCreativeId();

    String getTitle();

    String getDescription();

    String getImgUrl();

    List<String> getImgUrls();

    String getLogoUrl();

    String getSource();

    String getAppName();

    int getAdMaterialType();

    AppInformation getAppInformation();

    View getShakeView(Context context);

    View getAdMediaView();

    boolean isValid();

    void setNativeAdEventListener(NativeAdEventListener listener);

    void setVideoListener(NativeVideoListener listener);

    void bindAdToView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews);

    void destroy();
}
