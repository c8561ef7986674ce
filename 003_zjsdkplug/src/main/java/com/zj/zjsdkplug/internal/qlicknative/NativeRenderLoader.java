/*
 * Loads one auto-rendered native ad from the Qlick SDK and passes the result to the shared loader
 * base class. load2 checks that the stored activity is still alive, gets the SDK instance, builds
 * a slot from the placement and then starts the load with this object as the listener. The SDK
 * then answers through onRenderAdLoad, which wraps the ad in an AdUnit and adds it, or through
 * onError, which records the failure and reports it. detach drops the handler and the activity
 * reference, so a later load2 fails the activity check.
 */
package com.zj.zjsdkplug.internal.qlicknative;

import android.app.Activity;

import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.api.QlickNative;
import com.zj.adx.sdk.api.QlickSdk;
import com.zj.adx.sdk.interf.QlickRenderAd;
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

public class NativeRenderLoader extends AbstractAdLoader implements QlickNative.RenderAdListener {
    /**
     * Passed twice to ErrorFormatter.formatError: once as it is, and once with an underscore
     * appended.
     */
    public static final String errorCodePrefix = "-7370";

    public SoftReference<Activity> activityRef;

    public NativeRenderLoader(SoftReference<Activity> activityRef, AdRequestHandler requestHandler, AdStrategy strategy, AdRequestParams requestConfig) {
        super(requestHandler, strategy, requestConfig);

        if (activityRef != null) {
            // A new SoftReference is made so that clear() in detach empties only this loader's
            // reference and leaves the caller's reference untouched.
            this.activityRef = new SoftReference<Activity>(activityRef.get());
        }
    }

    public final AdResponseHandler createRenderAd(QlickRenderAd renderAd) {
        // Only adType 7 with extraTypeCode 0 gets a wrapper. For example, adType 7 with
        // extraTypeCode 1 returns null.
        if (adType == 7
                && tracker.extraTypeCode == 0
        ) {
            return new NativeAdWrapper(renderAd);
        } else {
            return null;
        }
    }

    @Override
    public void load2() {
        // The reference is missing when none was given or after detach()
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()
        ) {
            // A finishing or destroyed activity is rejected in the same way as a missing one, so
            // no SDK call is made for it.
            this.reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            QlickNative adNative = QlickSdk.get();
            if (adNative == null) {
                // A null SDK instance is reported as 992006 instead of being dereferenced.
                this.reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }

            QlickAdSlot adSlot = new QlickAdSlot.Builder()
                    .setSlotId(requestConfig.placement)
                    .setScene(1004)
                    .build();
            // The result arrives later through onRenderAdLoad or onError on this object, because
            // it is passed as the listener.
            adNative.loadAutoRenderAd(activity, adSlot, this);

        } catch (Throwable t) {
            // Any throwable from building the slot or from the SDK call ends the load as 992002.
            this.reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(errorCodePrefix, "loadAutoRenderAd error", t, errorCodePrefix + "_"));
        }
    }

    @Override
    public void detach() {
        super.requestHandler = null;

        if (activityRef != null) {
            // clear() runs before the field is nulled, so the reference stays empty even where
            // another holder still has it.
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // The SDK's code is recorded as event type 4 in frequency control first, and then the same
        // code and message go to reportError.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        this.reportError(code, message);
    }

    @Override
    public void onRenderAdLoad(QlickRenderAd renderAd) {
        AdUnit item = null;
        try {
            // If building the AdUnit throws, the exception is swallowed and item stays null, so
            // the branch below reports 992008.
            item = new AdUnit(this, createRenderAd(renderAd));

        } catch (Throwable t) {
        }

        if (item != null) {
            this.addItem(item);
        } else {
            this.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
