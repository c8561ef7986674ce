package com.zj.zjsdkplug.internal.channel26splash;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.jy.ad.sdk.jyapi.JySplashAd;

import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * A loaded JY splash ad: price, bidding notices (as the JY full-screen ads send them) and show
 * into the host's container.
 */
public class JySplashAdWrapper extends BaseSplashAd implements JySplashAd.AdInteractionListener {
    public static final String AD_CODE = "-0261";

    public JySplashAd splashAd;

    public JySplashAdWrapper(JySplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void dispatchEvent(boolean isWin, @NonNull BidResult result) {
        if (splashAd != null) {
            if (isWin) {
                splashAd.reportBiddingSuccess(BidUtils.getWinPrice(result));
            } else {
                splashAd.reportBiddingFail(BidUtils.getLossInfo(result));
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (splashAd != null) {
            try {
                return splashAd.getEcpm();
            } catch (Throwable e) {
                Logger.errorWithStack(AD_CODE, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isValid();
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            splashAd.setAdInteractionListener(this);
            splashAd.showAd(container);
        } catch (Throwable e) {
            Logger.errorWithStack(AD_CODE, "showAd error", e);
            ErrorReporter.reportError(e, AD_CODE + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final JySplashAd ad = splashAd;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignored) {
            }
            splashAd = null;
        }
    }

    @Override
    public void onAdShow() {
        getAdData().expose();
    }

    @Override
    public void onAdClicked() {
        getAdData().reportClick();
    }

    @Override
    public void onAdClose() {
        getAdData().reportRewardClose();
    }
}
