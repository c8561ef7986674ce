// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.screenvideo;

import android.app.Activity;
import android.content.Context;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizBaseAd;
import com.zj.ada.ys.biz.param.EzvizAdParam;

/** A full-screen video request; the stand-in has no ad network behind it, so a load ends in onAdError. */
public class EzvizScreenVideoAd extends EzvizBaseAd {
    EzvizScreenVideoAdListener listener;

    public EzvizScreenVideoAd(Context context, EzvizAdParam param, EzvizScreenVideoAdListener listener) {
        super(context, param);
        this.listener = listener;
    }

    public void setScreenVideoAdListener(EzvizScreenVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadFullScreenAd() {
        listener.onAdError(EzvizAdError.noAd());
    }

    public void showFullScreenAd(Activity activity) {
    }
}
