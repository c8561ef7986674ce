// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.interf;

import android.app.Activity;

public interface QlickInteractionAd {
    String getPrice();

    String getCreative_id();

    void setAdInteractionListener(AdInteractionListener listener);

    void showInteractionAd(Activity activity);

    void destroy();

    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }
}
