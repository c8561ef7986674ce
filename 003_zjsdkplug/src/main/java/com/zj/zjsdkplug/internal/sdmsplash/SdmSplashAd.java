package com.zj.zjsdkplug.internal.sdmsplash;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smartdigimkt.sdk.api.AdError;
import com.smartdigimkt.sdk.api.SDMAdConst;
import com.smartdigimkt.sdk.api.format.SDMLossInfo;
import com.smartdigimkt.sdk.api.format.SDMSplashAd;
import com.smartdigimkt.sdk.api.format.SDMSplashListener;
import com.smartdigimkt.sdk.api.format.SDMWinInfo;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * An SDM splash ad: it takes over the ad's listener and reports show, click and close to its
 * AdUnit.
 */
public class SdmSplashAd extends BaseSplashAd implements SDMSplashListener {
    public static final String TAG = "-0274";
    public SDMSplashAd splashAd;

    public SdmSplashAd(SDMSplashAd splashAd) {
        this.splashAd = splashAd;
        splashAd.setListener(this);
    }

    @Override
    public int getEcpm2() {
        if (splashAd != null) {
            try {
                return (int) splashAd.getSDMAd().getEcpmInfo().getEcpm(SDMAdConst.CURRENCY.RMB_CENT);
            } catch (Throwable t) {
                Logger.errorWithStack(TAG, "getECPM error", t);
            }
        }
        return 0;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult result) {
        if (splashAd != null) {
            if (win) {
                splashAd.notifyWin(new SDMWinInfo(BidUtils.getWinPrice(result), SDMAdConst.CURRENCY.RMB_CENT));
            } else {
                splashAd.notifyLoss((SDMLossInfo) BidUtils.createLossInfo(result));
            }
        }
    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isAdReady();
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            splashAd.show(container);
        } catch (Throwable t) {
            Logger.errorWithStack(TAG, "show error", t);
            ErrorReporter.reportError(t, TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            try {
                splashAd.setListener(null);
                splashAd.destroy();
            } catch (Throwable ignore) {
            }
            splashAd = null;
        }
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdLoadFail(AdError error) {
    }

    @Override
    public void onAdShow() {
        getAdData().expose();
    }

    @Override
    public void onAdShowFail(AdError error) {
        int code;
        try {
            code = Integer.parseInt(error.getCode());
        } catch (Throwable t) {
            code = 271000;
        }
        getAdData().onError(code, error.getMessage());
    }

    @Override
    public void onAdClick() {
        getAdData().reportClick();
    }

    @Override
    public void onAdClose() {
        getAdData().reportRewardClose();
    }
}
