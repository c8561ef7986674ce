package com.zj.zjsdkplug.internal.channel30splash;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meishu.sdk.core.ad.splash.SplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * A loaded Meishu splash ad: price (a string in the SDK), bidding notices, and show into the
 * host's container with the exposure, click and close callbacks reported to the unit.
 */
public class MeishuSplashAd extends BaseSplashAd implements InteractionListener {
    public static final String platformCode = "-0301";

    public SplashAd splashAd;
    public SplashAdEventLoader eventLoader;

    public MeishuSplashAd(SplashAdEventLoader eventLoader, SplashAd splashAd) {
        this.eventLoader = eventLoader;
        this.splashAd = splashAd;
    }

    @Override
    public int getEcpm2() {
        if (splashAd != null) {
            try {
                return Integer.parseInt(splashAd.getData().getEcpm());
            } catch (Throwable e) {
                Logger.errorWithStack(platformCode, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isAdValid();
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        if (splashAd != null) {
            if (win) {
                splashAd.sendWinNotification(BidUtils.buildWinInfo(result));
            } else {
                splashAd.sendLossNotification(BidUtils.buildLossInfo(result));
            }
        }
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            splashAd.setInteractionListener(this);
            splashAd.showAd(container);
        } catch (Throwable e) {
            Logger.errorWithStack(platformCode, "showAd error", e);
            ErrorReporter.reportError(e, platformCode + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onAdExposure() {
        getAdData().expose();
    }

    @Override
    public void onAdClicked() {
        getAdData().reportClick();
    }

    @Override
    public void onAdClosed() {
        getAdData().reportRewardClose();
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
        splashAd = null;
    }
}
