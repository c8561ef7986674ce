/*
 * Requests an interstitial from the Qlick SDK for one placement and wraps the result as an ad unit
 * for the shared loader machinery. load2 checks that the held activity is still alive and that the
 * SDK instance exists. It then builds a slot from the placement and a mute flag and passes itself
 * as the SDK listener. The SDK answers through onInteractionAdLoad or onError, and adType decides
 * which adapter wraps the returned ad. detach drops the request handler and the activity
 * reference.
 */
package com.zj.zjsdkplug.internal.interstitial4;

import android.app.Activity;

import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.api.QlickNative;
import com.zj.adx.sdk.api.QlickSdk;
import com.zj.adx.sdk.interf.QlickInteractionAd;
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

public class QlickInterstitialLoader extends AbstractAdLoader implements QlickNative.InteractionExpressAdListener {

    public static final String logTag = "-2370";

    public SoftReference<Activity> activityRef;


    public QlickInterstitialLoader(SoftReference<Activity> activityRef, AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams requestParams) {
        super(adRequestHandler, adStrategy, requestParams);

        if (null != activityRef) {
            // A fresh soft reference to the same activity is kept, so clearing it in detach leaves
            // the caller's reference intact.
            this.activityRef = new SoftReference<Activity>(activityRef.get());
        }
    }

    public final AdResponseHandler createInteractionAdHolder(QlickInteractionAd nativeExpressAd) {
        // adType 1 wraps the ad as a rewarded ad, and 2 or 3 wrap it as an interstitial; any other
        // value yields null.
        switch (adType) {
            case 1:
                return new QlickInterstitialAdapterAlt(nativeExpressAd);
            case 2:
            case 3:
                return new QlickInterstitialAdapter(nativeExpressAd);

            default:
                return null;
        }
    }


    @Override
    public void load2() {

        Activity activity = null != activityRef ? activityRef.get() : null;

        // An activity that is gone, finishing or destroyed ends the request with error 992012
        // before the SDK is touched.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity \u4e3a\u7a7a\u6216 Finished");
            return;
        }

        try {
            QlickNative nativeGroup = QlickSdk.get();
            if (null == nativeGroup) {
                // If the SDK instance is missing, the request ends with error 992006 instead of
                // loading.
                reportError(ErrorCodes.errorCode992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                return;
            }

            // Sound is muted whenever the tracker is not enabled.
            QlickAdSlot mAdSlot1 = new QlickAdSlot.Builder()
                    .setSlotId(requestConfig.placement) // 广告位Id
                    .setMute(!tracker.isEnabled)//广告位是否静音
                    .build();
            nativeGroup.loadInterstitialAd(activity, mAdSlot1, this);

        } catch (Throwable t) {
            // Any throw while building the slot or calling the SDK is reported as 992002 with a
            // formatted message.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(logTag, "loadInterstitialAd error", t, "-2370_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;

        if (null != activityRef) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // The failure is recorded for frequency control as event type 4 before it is reported to
        // the request.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);

        reportError(code, message);
    }

    @Override
    public void onInteractionAdLoad(QlickInteractionAd ad) {
        AdUnit unit = null;
        try {
            // If wrapping throws, unit stays null, and the load is reported as error 992008
            // instead of adding an item.
            unit = new AdUnit(this, createInteractionAdHolder(ad));
        } catch (Throwable ignore) {

        }

        if (null != unit) {
            addItem(unit);
        } else {
            reportError(ErrorCodes.errorCode992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }
}
