/*
 * Requests a Qlick reward video ad for one configured placement and turns the result into an ad
 * unit for the request pipeline. load2 checks that the held activity is still usable and that the
 * SDK instance is available. It then passes this loader as the load listener. On success,
 * createRewardAd picks the wrapper class from adType and the unit is added with addItem. Failures
 * go back through reportError. detach drops the request handler and the activity reference.
 */
package com.zj.zjsdkplug.internal.qlick2;

import android.app.Activity;

import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.api.QlickNative;
import com.zj.adx.sdk.api.QlickSdk;
import com.zj.adx.sdk.interf.QlickRewardVideoAd;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class QlickRewardVideoLoader extends AbstractAdLoader
    implements QlickNative.RewardVideoAdListener {

    public SoftReference<Activity> activityRef;
    public static final String adCode = "-1370";

    public QlickRewardVideoLoader(SoftReference<Activity> activityRef, AdRequestHandler parent,
                                  AdStrategy strategy, AdRequestParams params) {
        super(parent, strategy, params);
        if (activityRef != null) {
            // A new SoftReference to the same activity is created, so clearing it in detach does
            // not clear the caller's reference. A null argument leaves activityRef null, and load2
            // then reports the activity error.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void load2() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        // A finishing or destroyed activity is rejected before any SDK call, in the same way as a
        // reclaimed or missing one.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            final QlickNative nativeAd = QlickSdk.get();
            // A null instance means the SDK has not finished initialising. The request fails with
            // the init code and is not retried.
            if (nativeAd == null) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            // Mute is the inverse of tracker.isEnabled: enabled gives a muted slot. This loader is
            // the callback target for both the load result and the error.
            nativeAd.loadRewardVideoAd(activity,
                new QlickAdSlot.Builder()
                    .setSlotId(requestConfig.placement)
                    .setMute(!tracker.isEnabled)
                    .build(),
                this);
        } catch (Throwable tr) {
            // Any exception while building the slot or starting the load is formatted with this
            // loader's code and reported as a load error.
            String msg = ErrorFormatter.formatError(adCode, "loadRewardVideoAd error", tr,
                                                    adCode + "_");
            reportError(ErrorCodes.errorCode992002, msg);
        }
    }

    @Override
    public void onError(int error, String message) {
        // The SDK failure is recorded for frequency control with event type 4, then passed on
        // unchanged as the load error.
        AdFrequencyControl.reportEvent(requestConfig, 4, error, message);
        reportError(error, message);
    }

    @Override
    public void onRewardVideoAdLoad(QlickRewardVideoAd qlickRewardVideoAd) {
        AdUnit unit = null;
        // If wrapping throws, unit stays null and the channel-empty error is reported instead of
        // adding an item.
        try {
            AdResponseHandler handler = createRewardAd(qlickRewardVideoAd);
            unit = new AdUnit(this, handler);
        } catch (Throwable tr) {
        }
        if (unit != null) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

    public final AdResponseHandler createRewardAd(QlickRewardVideoAd rewardVideoAd) {
        // adType 1 yields the rewarded wrapper, 2 or 3 the interstitial wrapper, and any other
        // value returns null.
        if (adType == 1) {
            return new QlickRewardVideoAdV2Impl(rewardVideoAd);
        } else if (adType == 2 || adType == 3) {
            return new QlickRewardVideoAdImpl(rewardVideoAd);
        }
        return null;
    }

    @Override
    public void detach() {
        // After detach the loader no longer holds the handler or the activity. A load2 called
        // later reports the activity error.
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
