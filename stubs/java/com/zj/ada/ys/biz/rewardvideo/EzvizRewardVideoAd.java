// Plain stand-in for the Ezviz (com.zj.ada) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.ada.ys.biz.rewardvideo;

import android.app.Activity;
import android.content.Context;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizBaseAd;
import com.zj.ada.ys.biz.param.EzvizAdParam;

/** A rewarded-video request; the stand-in has no ad network behind it, so a load ends in onAdError. */
public class EzvizRewardVideoAd extends EzvizBaseAd {
    EzvizRewardVideoAdListener listener;

    public EzvizRewardVideoAd(Context context, EzvizAdParam param, EzvizRewardVideoAdListener listener) {
        super(context, param);
        this.listener = listener;
    }

    public void setRewardVideoAdListener(EzvizRewardVideoAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        listener.onAdError(EzvizAdError.noAd());
    }

    public void showAd(Activity activity) {
    }
}
