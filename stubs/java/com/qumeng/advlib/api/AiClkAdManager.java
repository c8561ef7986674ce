// Plain stand-in for the Qumeng (com.qumeng.advlib) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.qumeng.advlib.core.QMConfig;

public class AiClkAdManager {
    static final AiClkAdManager INSTANCE = new AiClkAdManager();

    QMConfig config;

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "0.0.0-standin";
    }

    /** Init always completes. */
    public void init(QMConfig qmConfig) {
        config = qmConfig;
        if (qmConfig.initListener != null) {
            qmConfig.initListener.onSdkInitCompleted();
        }
    }

    public void setPersonalRecommend(boolean personalRecommend) {
    }

    /** Null until init: the plug-in reads that as "not initialised". Every request ends with no ad. */
    public IMultiAdRequest createAdRequest() {
        if (config == null) {
            return null;
        }
        return new IMultiAdRequest() {
            @Override
            public void invokeADV(AdRequestParam param) {
                if (param.loadListener != null) {
                    // onAdFailed fires before invokeADV returns; the real SDK answers later.
                    param.loadListener.onAdFailed("no ad (stand-in SDK, no ad network)");
                }
            }
        };
    }
}
