/*
 * Shows a Qlick interaction ad through the rewarded-ad contract. Setup, pricing, display and
 * cleanup work the same way as in the interstitial adapter. It differs in its base class, its log
 * tag and in how dismissal is reported to the session.
 */
package com.zj.zjsdkplug.internal.interstitial4;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.adx.sdk.interf.QlickInteractionAd;
import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 激励视频以插屏广告展示
 */
public class QlickInterstitialAdapterAlt extends AbstractRewardedAd
        implements QlickInteractionAd.AdInteractionListener {

    public static final String logTag = "-2372";

    public QlickInteractionAd interactionAd;


    public QlickInterstitialAdapterAlt(QlickInteractionAd interactionAd) {
        this.interactionAd = interactionAd;

        try {
            String creative_id = interactionAd.getCreative_id();
            if (StringUtils.isNotEmpty(creative_id)) {
                // A creative id replaces the placement id only when it is non-empty, and a failing
                // getter leaves the inherited value in place.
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
                // The price is parsed as an integer, so "80" gives 80, while a decimal, empty or
                // null price is logged and counts as 0.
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
        // Start is reported only here, at dismissal, and always just before the close event, so
        // the session receives both in that order.
        getSession().reportStart();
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
            // Clearing the field makes isReady false and turns any further destroy call into a
            // no-op.
            interactionAd = null;
        }
    }


    @Override
    public void doShow(@NonNull Activity activity) {

        try {

            // A show attempted after destroy, or any SDK failure, is caught, logged and reported
            // with 993002 instead of propagating.
            interactionAd.setAdInteractionListener(this);
            interactionAd.showInteractionAd(activity);

        } catch (Throwable e) {
            Logger.errorWithStack(logTag, "showInterstitialAd error", e);
            ErrorReporter.reportError(e, logTag + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
