// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;

/** An interstitial request; the stand-in has no ad network behind it, so a load ends in onNoAD. */
public class UnifiedInterstitialAD {
    final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Reports no ad before returning, unlike the real SDK's later callback.
     */
    public void loadAD() {
        listener.onNoAD(AdError.NO_AD);
    }

    /**
     * Same immediate failure as loadAD.
     */
    public void loadFullScreenAD() {
        listener.onNoAD(AdError.NO_AD);
    }

    public void show() {
    }

    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void close() {
    }

    public void destroy() {
    }

    public boolean isValid() {
        return false;
    }

    public int getECPM() {
        return 0;
    }

    public int getAdPatternType() {
        return 0;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setRewardListener(ADRewardListener rewardListener) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener confirmListener) {
    }

    public void sendWinNotification(Map<String, Object> map) {
    }

    public void sendLossNotification(Map<String, Object> map) {
    }
}
