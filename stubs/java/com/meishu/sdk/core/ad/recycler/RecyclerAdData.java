// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import com.meishu.sdk.core.ad.MsAdData;
import com.meishu.sdk.core.domain.MsAdInfo;
import java.util.List;
import java.util.Map;

/** One loaded feed item, express or self-render (the stand-in never loads one). */
public interface RecyclerAdData {
    MsAdData getData();

    boolean isAdValid();

    boolean isNativeExpress();

    int getAdPatternType();

    int getInteractionType();

    String getTitle();

    String getContent();

    String getIconUrl();

    String[] getImgUrls();

    int getWidth();

    int getHeight();

    String getActionText();

    String getFrom();

    String getFromLogo();

    Bitmap getFromLogoBitmap();

    String getAppName();

    String getAppVersion();

    String getPackageName();

    String getDeveloper();

    String getPrivacyAgreement();

    String getAppIntroUrl();

    String getAppSize();

    List<MsAdInfo.PermissionBean> getAppPermissionList();

    String getAppPremissionUrl();

    View getMediaView();

    View getExpressView();

    void mute();

    void unmute();

    void setNativeMediaListener(NativeAdMediaListener listener);

    void setExpressAdInteractionListener(FeedExpressAdInteractionListener listener);

    void render(Context context);

    void bindAdToView(Context context, ViewGroup container, List<View> clickViews, FeedInteractionListener listener);

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);

    void destroy();
}
