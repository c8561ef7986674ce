// Plain stand-in for the Pangle/CSJ (com.bytedance.sdk.openadsdk) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import java.util.Map;

public interface CSJSplashAd {
    Map<String, Object> getMediaExtraInfo();

    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    MediationSplashManager getMediationManager();

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
