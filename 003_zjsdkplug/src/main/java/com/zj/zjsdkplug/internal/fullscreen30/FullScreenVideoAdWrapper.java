package com.zj.zjsdkplug.internal.fullscreen30;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.meishu.sdk.core.ad.fullscreen.FullScreenVideoAd;
import com.meishu.sdk.core.ad.fullscreen.FullScreenVideoAdEventLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.zj.zjsdkplug.internal.ad2.AbstractInterstitialAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;

/**
 * A loaded Meishu full-screen video on an interstitial placement, as the Meishu interstitial
 * wrapper has it.
 */
public class FullScreenVideoAdWrapper extends AbstractInterstitialAd implements InteractionListener {
    public static final String platformCode = "-3301";

    public FullScreenVideoAd fullScreenVideoAd;
    public FullScreenVideoAdEventLoader eventLoader;

    public FullScreenVideoAdWrapper(FullScreenVideoAdEventLoader eventLoader, FullScreenVideoAd ad) {
        this.eventLoader = eventLoader;
        this.fullScreenVideoAd = ad;
        try {
            placementId = ad.getData().getReqId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getEcpm2() {
        if (fullScreenVideoAd != null) {
            try {
                return Integer.parseInt(fullScreenVideoAd.getData().getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(platformCode, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return fullScreenVideoAd != null && fullScreenVideoAd.isAdValid();
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        if (fullScreenVideoAd != null) {
            if (win) {
                fullScreenVideoAd.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                fullScreenVideoAd.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            fullScreenVideoAd.setInteractionListener(this);
            fullScreenVideoAd.showAd(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(platformCode, "showAd error", e);
            ErrorReporter.reportError(e, platformCode + "_", getSession(), 993002);
        }
    }

    @Override
    public void onAdExposure() {
        getSession().expose();
    }

    @Override
    public void onAdClicked() {
        getSession().reportClick();
    }

    @Override
    public void onAdClosed() {
        getSession().reportRewardClose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventLoader != null) {
            try {
                eventLoader.destroy();
            } catch (Throwable ignore) {
            }
            eventLoader = null;
        }
        fullScreenVideoAd = null;
    }
}
