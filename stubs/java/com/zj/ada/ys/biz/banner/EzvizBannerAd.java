// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.banner;

import android.content.Context;
import android.view.ViewGroup;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizBaseAd;
import com.zj.ada.ys.biz.param.EzvizAdParam;

/** A banner request; the stand-in has no ad network behind it, so a load ends in onAdError. */
public class EzvizBannerAd extends EzvizBaseAd {
    EzvizBannerAdListener listener;

    public EzvizBannerAd(Context context, EzvizAdParam param, EzvizBannerAdListener listener) {
        super(context, param);
        this.listener = listener;
    }

    public void setBannerAdListener(EzvizBannerAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        listener.onAdError(EzvizAdError.noAd());
    }

    public void showAd(ViewGroup container) {
    }
}
