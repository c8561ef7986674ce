/*
 * Wraps one loaded splash ad object from the ad network SDK and adapts it to BaseSplashAd. It
 * shows the ad in a container, relays bid win or loss prices, and reports the price and whether
 * the ad is ready. The SDK's splash events are turned into exposure, click and close reports on
 * the ad data. After onDestroy the object is released and set to null, so the price becomes 0 and
 * readiness false.
 */
package com.zj.zjsdkplug.internal.splash9;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qumeng.advlib.core.IMultiAdObject;
import com.zj.zjsdkplug.internal.ad2.BaseSplashAd;
import com.zj.zjsdkplug.internal.adloader.BidUtils;
import com.zj.zjsdkplug.internal.banner2.ErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidResult;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

public class SplashAd2 extends BaseSplashAd implements IMultiAdObject.SplashEventListener {// 开屏
    public static final String TAG = "-0241";
    public IMultiAdObject adObject;

    public SplashAd2(IMultiAdObject adObject) {
        this.adObject = adObject;
    }

    @Override
    public void dispatchEvent(boolean win, @NonNull BidResult bidResult) {
        // Nothing is sent once the ad has been destroyed.
        if (adObject == null) {
            return;
        }
        if (win) {
            // A win reports the second price; a loss reports the first price plus the two loss
            // parameters from BidUtils.
            adObject.winNotice(bidResult.secondEcpm);
        } else {
            Pair<String, String> pair = BidUtils.getLossParams(bidResult);
            adObject.lossNotice(bidResult.firstEcpm, pair.first, pair.second);
        }
    }

    @Override
    public int getEcpm2() {
        // Stays 0 when the ad is gone or getECPM throws.
        int price = 0;
        if (adObject != null) {
            try {
                price = adObject.getECPM();
            } catch (Throwable e) {
                Logger.errorWithStack(TAG, "getECPM error", e);
            }
        }
        return price;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adObject != null) {
            try {
                adObject.destroy();
            } catch (Throwable ignored) {

            }
            // Clearing the reference makes later calls treat the ad as gone.
            adObject = null;

        }
    }

    @Override
    public void onObShow() {
        getAdData().expose();
    }

    @Override
    public void onObClicked() {
        getAdData().reportClick();
    }

    @Override
    public void onObSkip() {
        // Skipping and the timer running out both end in the same close report.
        getAdData().reportRewardClose();
    }

    @Override
    public void onObTimeOver() {
        getAdData().reportRewardClose();
    }

    @Override
    public boolean isReady() {
        boolean isValid = adObject != null;
        if (isValid) {
            try {
                // If isValid throws, the earlier true result stands.
                isValid = adObject.isValid();
            } catch (Throwable ignored) {

            }
        }
        return isValid;
    }

    @Override
    public void renderInto(ViewGroup container) {
        if (container == null) {
            // A null container is reported as error 992011 and nothing is shown.
            getAdData().onError(ErrorCodes.errorCode992011, "容器不能为空");
            return;
        }
        try {
            // Removes any previous content so the splash view is the only thing in the container.
            container.removeAllViews();
            // Passing this routes the show, click, skip and time-over events back to this object;
            // any exception, including one from a destroyed ad, is logged and reported with code
            // 993002.
            adObject.showSplashView(container, this);
        } catch (Throwable e) {
            Logger.errorWithStack(TAG, "showSplashView error", e);
            ErrorReporter.reportError(e, TAG + "_", getAdData(), ErrorCodes.errorCode993002);
        }
    }
}
