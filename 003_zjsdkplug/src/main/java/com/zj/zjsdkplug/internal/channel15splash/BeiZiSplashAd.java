package com.zj.zjsdkplug.internal.channel15splash;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.beizi.fusion.SplashAd;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * A loaded BeiZi splash ad: its price, bidding notices and show.
 */
public class BeiZiSplashAd extends BaseSplashAd {
    public static final String CODE_TAG = "-0151";

    public SplashAd splashAd;

    public BeiZiSplashAd(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public int getEcpm2() {
        try {
            if (splashAd != null) {
                return splashAd.getECPM();
            }
        } catch (Throwable th) {
            Logger.errorWithStack(CODE_TAG, "getECPM error", th);
        }
        return 0;
    }

    @Override
    public void dispatchEvent(boolean isSuccess, @NonNull BidResult result) {
        if (splashAd == null) {
            return;
        }
        try {
            // Win and loss notices are best effort, as for the BeiZi interstitial.
            if (isSuccess) {
                splashAd.sendWinNotificationWithInfo(BidUtils.buildWinInfo(result));
            } else {
                splashAd.sendLossNotificationWithInfo(BidUtils.buildLossInfo(result));
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isLoaded();
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            splashAd.show(container);
        } catch (Throwable th) {
            Logger.errorWithStack(CODE_TAG, "show error", th);
            ErrorReporter.reportError(th, CODE_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        splashAd = null;
    }
}
