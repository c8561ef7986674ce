// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.fullscreenvideo;

import com.meishu.sdk.core.ad.MsAdData;
import com.meishu.sdk.core.loader.InteractionListener;
import java.util.Map;

public interface IFullScreenVideoAd {
    MsAdData getData();

    boolean isAdValid();

    void setInteractionListener(InteractionListener listener);

    void showAd(android.app.Activity target);

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
