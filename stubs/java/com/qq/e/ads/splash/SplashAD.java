// Plain stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;

/** A splash request; the stand-in has no ad network behind it, so a fetch ends in onNoAD. */
public class SplashAD {
    final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        // onNoAD fires before fetchAdOnly returns; the real SDK reports later.
        listener.onNoAD(AdError.NO_AD);
    }

    public void fetchFullScreenAdOnly() {
        listener.onNoAD(AdError.NO_AD);
    }

    public void showAd(ViewGroup container) {
    }

    public void showFullScreenAd(ViewGroup container) {
    }

    public boolean isValid() {
        return false;
    }

    public int getECPM() {
        return 0;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void sendWinNotification(Map<String, Object> map) {
    }

    public void sendLossNotification(Map<String, Object> map) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void setRewardListener(ADRewardListener listener) {
    }
}
