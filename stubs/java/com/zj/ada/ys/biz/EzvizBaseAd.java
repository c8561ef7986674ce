// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz;

import android.content.Context;
import com.zj.ada.ys.biz.param.EzvizAdParam;

/** What the stand-in's ads share: there is no ad network behind them, so nothing is ever ready. */
public abstract class EzvizBaseAd {
    final EzvizAdParam param;

    protected EzvizBaseAd(Context context, EzvizAdParam param) {
        this.param = param;
    }

    public EzvizAdInfo getAdInfo() {
        return null;
    }

    public String getBuyerId(String defaultValue) {
        return defaultValue;
    }

    public boolean isAdReady() {
        return false;
    }

    public void destroy() {
    }
}
