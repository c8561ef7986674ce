// Plain stand-in for the Tanx (com.alimm.tanx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.alimm.tanx.core.ad.ad.template.rendering.feed;

import android.content.Context;
import android.view.View;
import com.alimm.tanx.core.ad.ITanxAd;

/** One loaded feed (express) ad; the stand-in never hands one out (its loads find no ad). */
public interface ITanxFeedExpressAd extends ITanxAd {
    View getAdView(Context context);

    void setOnFeedAdListener(OnFeedAdListener listener);

    interface OnFeedAdListener {
        void onAdShow(ITanxAd ad);

        void onClick(ITanxAd ad);

        void onAdClose(ITanxAd ad);

        void onExposureCommitSuccess(ITanxAd ad);

        void onClickCommitSuccess(ITanxAd ad);

        void onError(String message);
    }
}
