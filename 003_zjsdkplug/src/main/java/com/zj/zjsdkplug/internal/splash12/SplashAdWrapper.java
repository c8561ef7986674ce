/*
 * Adapts one SDK splash ad to BaseSplashAd. The constructor copies the request id from the ad's
 * media extras. renderInto shows the ad in a given container and registers this object as the
 * splash listener, and the listener callbacks forward click, close and show to getAdData().
 * onDestroy destroys the mediation manager and drops the ad, which also makes isReady false.
 */
package com.zj.zjsdkplug.internal.splash12;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.Map;

/**
 * 开屏广告
 */
public class SplashAdWrapper extends BaseSplashAd implements CSJSplashAd.SplashAdListener {

    public static final String SPLASH_AD_ERROR_CODE = "-0031";

    public CSJSplashAd splashAd;

    public SplashAdWrapper(CSJSplashAd splashAd) {
        this.splashAd = splashAd;
        try {
            // request_id is copied only when both the extras map and the value are present. Any
            // exception leaves requestId unchanged.
            Map map = splashAd.getMediaExtraInfo();
            if (map != null) {
                Object id = map.get("request_id");
                if (id != null) {
                    requestId = id.toString();
                }
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean isReady() {
        // Readiness only checks that the ad is still held; no validity state is asked of the SDK.
        return splashAd != null;
    }

    @Override
    public void renderInto(ViewGroup container) {
        // A null container is reported as errorCode992011 before the SDK is touched.
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            // The listener is registered before showSplashView so that show and click callbacks
            // reach this wrapper. Exceptions are logged and reported as errorCode993002.
            splashAd.setSplashAdListener(this);
            splashAd.showSplashView(container);
        } catch (Throwable e) {
            Logger.errorWithStack(SPLASH_AD_ERROR_CODE, "showSplashView error", e);
            ErrorReporter.reportError(e, SPLASH_AD_ERROR_CODE + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        getAdData().reportClick();
    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        getAdData().reportRewardClose();
    }

    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        getAdData().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Failures while destroying the mediation manager are ignored, so the ad reference is
            // still cleared.
            MediationSplashManager mediationSplashManager = splashAd.getMediationManager();
            if (mediationSplashManager != null) {
                try {
                    mediationSplashManager.destroy();
                } catch (Throwable t) {
                }
            }
            splashAd = null;
        }
    }
}
