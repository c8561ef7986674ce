/*
 * Requests a full-screen video ad through TTAdSdk for a stored activity and turns the cached
 * result into an AdUnit. load2 checks that the activity is alive, gets a TTAdNative from the SDK's
 * ad manager, builds an AdSlot, and passes this object as the listener. Results come back through
 * onError or onFullScreenVideoCached. The cached ad is checked against the configured reward
 * filter, wrapped by createWrapper according to adType, and handed to addItem. detach drops the
 * request handler and the activity reference, so load2 after detach reports the missing-activity
 * error.
 */
package com.zj.zjsdkplug.internal.fullscreen4;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class TtFullScreenVideoLoader extends AbstractAdLoader
        implements TTAdNative.FullScreenVideoAdListener {
    public static final String CHANNEL_CODE = "-2030";

    /**
     * Soft copy of the caller's activity. It stays null when the constructor gets a null
     * reference, and detach clears it.
     */
    public SoftReference<Activity> activityRef;

    public TtFullScreenVideoLoader(SoftReference<Activity> activity, AdRequestHandler promise, AdStrategy pItem, AdRequestParams tracker) {
        super(promise, pItem, tracker);
        // Only the current referent is copied into a new SoftReference. If it was already cleared,
        // the new reference holds null and load2 later reports 992012.
        if (activity != null) {
            Activity act = activity.get();
            this.activityRef = new SoftReference<>(act);
        }
    }

    /**
     * Picks the wrapper by adType: 0 gives the splash-style wrapper, which also gets activityRef;
     * 1 gives the rewarded wrapper; 2 and 3 give the interstitial-style wrapper. Any other value
     * returns null.
     */
    public final AdResponseHandler createWrapper(TTFullScreenVideoAd ad) {
        AdResponseHandler wrapper = null;
        switch (adType) {
            case 0:
                wrapper = new TtSplashVideoRewardWrapper(ad, activityRef);
                break;
            case 1:
                wrapper = new TtFullScreenVideoRewardWrapper(ad);
                break;
            case 2:
            case 3:
                wrapper = new TtFullScreenVideoWrapper(ad);
                break;
        }
        return wrapper;
    }

    @Override
    public void load2() {
        Activity act = null;
        if (activityRef != null) {
            act = activityRef.get();
        }
        // createAdNative needs a live activity, so a cleared, finishing or destroyed one stops the
        // request before the SDK is touched.
        if (act == null || act.isFinishing() || act.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative adNative = null;
        if (adManager != null) {
            adNative = adManager.createAdNative(act);
        }
        // Both a null manager and a null native object are reported as 992006.
        if (adNative == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }

        try {
            AdRequestParams tracker = this.tracker;
            // The placement comes from requestConfig, a null userId becomes the empty string, and
            // orientation is 1.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(requestConfig.placement)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setUserID(tracker.userId != null ? tracker.userId : "")
                    .setOrientation(1);
            // The mediation slot has its own try block, so if it fails only the mute and volume
            // settings are lost and the request still goes out.
            try {
                // tracker.isEnabled true gives unmuted audio at volume 1.0; false gives muted
                // audio at 0.0.
                MediationAdSlot ma = new MediationAdSlot.Builder()
                        .setMuted(!tracker.isEnabled)
                        .setVolume(tracker.isEnabled ? 1.0F : 0.0F)
                        .setBidNotify(true)
                        .build();
                builder.setMediationAdSlot(ma);
            } catch (Throwable ignored) {
            }
            // Results arrive asynchronously on this object's listener methods.
            adNative.loadFullScreenVideoAd(builder.build(), this);
        } catch (Throwable e) {
            String errorMsg = "loadFullScreenVideoAd error";
            // Only failures thrown synchronously land here, reported as 992002 with a message
            // prefixed by the channel code.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(CHANNEL_CODE, errorMsg, e, CHANNEL_CODE + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // Records an event of type 4 with the channel's code and message for frequency control
        // before reporting the failure upstream.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // A null ad is reported as 992008 and also recorded as a type 4 event.
        if (ad == null) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            AdFrequencyControl.reportEvent(requestConfig, 4, ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        try {
            // the configured reward filter rejects certain returned ad types
            int filter = requestConfig.extras.getInt("reward_filter", 0);
            int originType = ad.getFullVideoAdType();
            // For types 0 to 3: filter 0 or negative accepts all, 1 accepts only 0, 2 accepts 1
            // and 2, 3 accepts only 3, 4 accepts all but 3, and above 4 rejects all. Example:
            // filter 2 with type 3 is rejected as 992009.
            if (filter > 4 || filter == 4 && originType == 3
                    || filter == 3 && originType != 3
                    || filter == 2 && (originType == 0 || originType == 3)
                    || filter == 1 && (originType == 2 || originType == 1 || originType == 3)) {
                reportError(ErrorCodes.errorCode992009, "返回类型不匹配");
                AdFrequencyControl.reportEvent(requestConfig, 4, ErrorCodes.errorCode992009, "");
                Logger.error("ZjSdk", Logger.formatMessage(CHANNEL_CODE, "filter = " + filter + " && type = " + originType));
                return;
            }
        } catch (Throwable ignored) {
        }
        AdUnit item = null;
        try {
            item = new AdUnit(this, createWrapper(ad));
        } catch (Throwable ignored) {
        }

        // If building the wrapper or unit throws, item stays null and the failure is reported as
        // an empty return, 992008.
        if (item != null) {
            addItem(item);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
