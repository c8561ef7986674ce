/*
 * Adapts one loaded IFissionInterstitial to the rewarded base class; InterstitialLoader chooses it
 * for adType 1. The constructor takes the ad's sid as placementId when non-empty. doShow registers
 * this adapter as listener before showing, so the SDK callbacks forward to getSession(). Unlike
 * InterstitialAdapter, closing pauses the session before the close is reported. onDestroy destroys
 * the ad and clears it, which makes isReady false.
 */
package com.zj.zjsdkplug.internal.interstitial8;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad2.AbstractRewardedAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;

public class InterstitialAdapterV2 extends AbstractRewardedAd implements IFissionInterstitial.InterstitialInteractionListener {

    public static final String LOG_TAG = "-2332";

    public IFissionInterstitial ad;

    public InterstitialAdapterV2(IFissionInterstitial ad) {
        this.ad = ad;
        try {
            String sid = ad.getSid();
            if (StringUtils.isNotEmpty(sid)) {
                placementId = sid;
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Both outcomes send response.firstEcpm as a string, and a loss passes an empty reason. After
     * onDestroy this does nothing.
     */
    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult response) throws Throwable {
        IFissionInterstitial ad = this.ad;
        if (ad != null) {
            if (win) {
                ad.onBidSuccess(String.valueOf(response.firstEcpm));
            } else {
                ad.onBidFail(String.valueOf(response.firstEcpm), "");
            }
        }
    }

    @Override
    public int getEcpm2() {
        int i = 0;
        IFissionInterstitial ad = this.ad;
        if (ad != null) {
            try {
                i = ad.getECpm();
            } catch (Throwable e) {
                Logger.errorWithStack(LOG_TAG, "getECPM error", e);
            }
        }
        return i;
    }

    @Override
    public void onClick(View view) {
        getSession().reportClick();
    }

    @Override
    public void onClose() {
        getSession().onPause();
        getSession().reportRewardClose();
    }

    @Override
    public void onDestroy() {
        // Errors from destroy are ignored, so the reference is still cleared and isReady turns
        // false.
        super.onDestroy();
        IFissionInterstitial ad = this.ad;
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Throwable ignore) {
            }
            this.ad = null;
        }
    }

    @Override
    public void onShow() {
        getSession().expose();
    }

    @Override
    public void onShowFailed(int code, String msg) {
        getSession().reportBidError(code, msg);
        getSession().onError(code, msg);
    }

    @Override
    public boolean isReady() {
        return this.ad != null;
    }

    @Override
    public void doShow(@NonNull Activity activity) {
        try {
            ad.setInterstitialInteractionListener(this);
            ad.showInterstitial(activity);
        } catch (Throwable e) {
            Logger.errorWithStack(LOG_TAG, "showInterstitialAd error", e);
            ErrorReporter.reportError(e, LOG_TAG + "_", getSession(), ErrorCodes.errorCode993002);
        }
    }
}
