// Plain stand-in for the BeiZi (com.beizi) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;
import java.util.Map;

/** A rewarded-video request; the stand-in has no ad network behind it, so a load ends in onRewardedVideoAdFailedToLoad. */
public class RewardedVideoAd {
    /** Error code the stand-in reports: there is no ad to give. */
    public static final int ERROR_NO_AD = -1;

    final RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String adUnitId, RewardedVideoAdListener listener, long timeout, int type) {
        this.listener = listener;
    }

    public void setExtra(String extra) {
    }

    public void setUserId(String userId) {
    }

    public void loadAd() {
        // Fails inside loadAd; the SDK replies after its network request.
        listener.onRewardedVideoAdFailedToLoad(ERROR_NO_AD);
    }

    public String getCustomExtraJsonData() {
        return null;
    }

    public boolean isLoaded() {
        return false;
    }

    public void showAd(Activity activity) {
    }

    public int getECPM() {
        return 0;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }

    public void destroy() {
    }
}
