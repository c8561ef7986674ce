/*
 * Adapts one loaded Qlick interaction ad to the plugin's interstitial contract. The constructor
 * takes the ad's creative id as the placement id. doShow registers this adapter as the ad's
 * listener and displays the ad, and the callbacks then forward show, click and dismiss events to
 * the session. onDestroy releases the ad and clears the field, after which isReady returns false.
 */
package com.zj.zjsdkplug.internal.interstitial4;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adx.sdk.interf.QlickInteractionAd;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class QlickInterstitialAdapter extends AbstractInterstitialAd
        implements QlickInteractionAd.AdInteractionListener {

    public static final String logTag = "-2371";

    public QlickInteractionAd interactionAd;


    public QlickInterstitialAdapter(QlickInteractionAd interactionAd) {
        this.interactionAd = interactionAd;

        try {
            String creative_id = interactionAd.getCreative_id();
            if (StringUtils.isNotEmpty(creative_id)) {
                // Only a non-empty creative id replaces the inherited placement id, and a getter
                // that throws is ignored so that it does not abort construction.
                super.placementId = creative_id;
            }
        } catch (Throwable ignore) {}
    }

    @Override
    public boolean isReady() {
        return null != interactionAd;
    }


    @Override
    public int getEcpm2() {
        if (null != interactionAd) {
            try {
                // The price string must be a plain integer: "150" yields 150, while "15.5", an
                // empty string or null throw, are logged and give 0.
                return Integer.parseInt(interactionAd.getPrice());
            } catch (Throwable e) {
                Logger.errorWithStack(logTag, "getECPM error", e);
            }
        }
        return 0;
    }


    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdDismiss() {
        getSession().reportRewardClose();
    }

    @Override
    public void onAdShow() {
        getSession().expose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != interactionAd) {

            try {
                interactionAd.destroy();
            } catch (Throwable throwable) {

            }
            interactionAd = null;
        }
    }


    @Override
    public void doShow(@NonNull Activity activity) {

        try {

            // The listener is set before the ad is shown, so callbacks from this display reach the
            // adapter. Any failure, including a call made after onDestroy, is logged and reported
            // as 993002.
            interactionAd.setAdInteractionListener(this);
            interactionAd.showInteractionAd(activity);

        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "showInterstitialAd error", e);
            ErrorReporter.reportError(e, logTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
