// Plain stand-in for the Qlick (com.zj.adx) ad SDK (not served by any registry): only what the ad plug-in calls; no ad network behind it.
package com.zj.adx.sdk.interf;

import android.view.View;
import android.view.ViewGroup;

public interface QlickSplashAd {
    String getPrice();

    String getCreative_id();

    void setSplashInteractionListener(AdInteractionListener listener);

    void show(ViewGroup container);

    void destroy();

    interface AdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
