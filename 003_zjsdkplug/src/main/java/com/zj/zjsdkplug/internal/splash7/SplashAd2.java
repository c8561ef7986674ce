/*
 * Wraps one IFissionSplash from the Fission SDK as a splash ad. The constructor copies its sid
 * into requestId. renderInto registers this object as the interaction listener and shows the
 * splash in a container. The SDK callbacks are mapped to expose, click, close and error events on
 * the ad data, and bid outcomes are passed back as string eCPMs. onDestroy destroys and drops the
 * SDK object, after which isReady is false and pause and resume do nothing.
 */
package com.zj.zjsdkplug.internal.splash7;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.log.ErrorCodes;
import com.zm.fissionsdk.api.interfaces.IFissionSplash;

public class SplashAd2 extends BaseSplashAd implements IFissionSplash.SplashInteractionListener {
    public static final String CODE_TAG = "-0331";

    public IFissionSplash splashAd;

    public SplashAd2(IFissionSplash splashAd) {
        this.splashAd = splashAd;
        // An empty or unreadable sid leaves requestId unchanged.
        try {
            String sid = splashAd.getSid();
            if (StringUtils.isNotEmpty(sid)) {
                this.requestId = sid;
            }
        } catch (Throwable ignore) {
        }
        this.attachOnShow = true;
    }

    @Override
    public void dispatchEvent(boolean sucBid, @NonNull BidResult bidResult) throws Throwable {
        if (splashAd != null) {
            if (sucBid) {
                // bidResult.firstEcpm is sent as a decimal string. A loss passes an empty second
                // argument.
                splashAd.onBidSuccess(String.valueOf(bidResult.firstEcpm));
            } else {
                splashAd.onBidFail(String.valueOf(bidResult.firstEcpm), "");
            }
        }
    }

    @Override
    public int getEcpm2() {
        if (splashAd != null) {
            try {
                // Returns 0 when the ad is gone or getECpm throws.
                return splashAd.getECpm();
            } catch (Throwable e) {
                Logger.errorWithStack(CODE_TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            try {
                // Errors from destroy are ignored, so the reference is cleared either way.
                splashAd.destroy();
            } catch (Throwable ignore) {
            }
            splashAd = null;
        }
    }

    public void pause() {
        if (splashAd != null) {
            splashAd.pause();
        }
    }

    public void resume() {
        if (splashAd != null) {
            splashAd.resume();
        }
    }


    @Override
    public boolean isReady() {
        // Needs both a live reference and the SDK's own ready state.
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void renderInto(ViewGroup container) {
        // A null container is reported as 992011 through the ad data, and nothing is shown.
        if (container == null) {
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
        } else {
            try {
                // The listener is set before showSplash so onShow and the other callbacks reach
                // this object. A null splashAd after destroy throws here and is reported as
                // 993002.
                splashAd.setSplashInteractionListener(this);
                splashAd.showSplash(container);
            } catch (Throwable e) {
                Logger.errorWithStack(CODE_TAG, "showSplash error", e);
                ErrorReporter.reportError(e, CODE_TAG + "_", getAdData(), ErrorCodes.errorCode993002);
            }
        }
    }

    @Override
    public void onShow() {
        getAdData().expose();
    }

    @Override
    public void onClick(View view) {
        getAdData().reportClick();
    }

    @Override
    public void onSkip() {
        // Skip and close both end as the same close event.
        getAdData().reportRewardClose();
    }

    @Override
    public void onClose() {
        getAdData().reportRewardClose();
    }

    @Override
    public void onShowFailed(int code, String msg) {
        // A show failure is reported first as a bid error, then as an ad error with the same code
        // and message.
        getAdData().reportBidError(code, msg);
        getAdData().onError(code, msg);
    }

    @Override
    public void onPresent() {

    }
}
