// Plain stand-in for the Meishu (com.meishu.sdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;
import com.meishu.sdk.core.ad.MsAdData;
import java.util.Map;

public interface RewardVideoAd {
    MsAdData getData();

    boolean isAdValid();

    void setInteractionListener(RewardInteractionListener listener);

    void showAd(Activity activity);

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
