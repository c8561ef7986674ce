// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.nativead;

import android.content.Context;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdMediaListener;
import com.zj.ada.ys.biz.EzvizBaseAd;
import com.zj.ada.ys.biz.param.EzvizAdParam;

/** A self-render request (banner or feed style); the stand-in has no ad network behind it, so a load ends in onAdError. */
public class EzvizNativeAd extends EzvizBaseAd {
    final EzvizNativeAdListener listener;
    EzvizAdMediaListener mediaListener;

    public EzvizNativeAd(Context context, EzvizAdParam param, EzvizNativeAdListener listener) {
        super(context, param);
        this.listener = listener;
    }

    public void loadNativeBannerAd() {
        listener.onAdError(EzvizAdError.noAd());
    }

    public void loadNativeFeedAd() {
        listener.onAdError(EzvizAdError.noAd());
    }

    public void setAdMediaListener(EzvizAdMediaListener listener) {
        mediaListener = listener;
    }
}
