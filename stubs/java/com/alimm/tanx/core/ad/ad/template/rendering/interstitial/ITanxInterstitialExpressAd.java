// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.ad.ad.template.rendering.interstitial;

import android.app.Activity;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;

public interface ITanxInterstitialExpressAd extends ITanxAd {
    void setOnInterstitialAdListener(OnInterstitialAdListener listener);

    void showAd(Activity activity);

    interface OnInterstitialAdListener {
        void onAdShow(ITanxAd ad);

        void onAdClicked(TanxAdView view, ITanxAd ad);

        void onAdClose();

        void onError(TanxError error);
    }
}
