// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.banner;

import android.view.View;
import android.view.ViewGroup;
import com.meishu.sdk.core.ad.MsAdData;
import com.meishu.sdk.core.loader.InteractionListener;
import java.util.Map;

/** A loaded banner (the stand-in never loads one). */
public interface IBannerAd {
    MsAdData getData();

    boolean isAdValid();

    void setInteractionListener(InteractionListener listener);

    View getAdView();

    void showAd(ViewGroup container);

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
