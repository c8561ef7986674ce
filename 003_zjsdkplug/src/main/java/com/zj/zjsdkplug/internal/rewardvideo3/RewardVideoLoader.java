/*
 * Loads one rewarded video through the TT ad SDK and turns the cached result into an AdUnit that
 * it hands to the base loader. load2 checks the held Activity and builds an AdSlot, with a
 * mediation slot inside it, from requestConfig and tracker. It then passes the loader itself as
 * the listener, so the SDK answers through onError or onRewardVideoCached. The cached callback
 * filters the ad by its reward type, wraps it in the adapter chosen by adType and calls addItem.
 * After detach the Activity reference is gone, so a later load2 reports an error instead of
 * loading.
 */
package com.zj.zjsdkplug.internal.rewardvideo3;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.log.Logger;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.lang.ref.SoftReference;

public class RewardVideoLoader extends AbstractAdLoader implements TTAdNative.RewardVideoAdListener {
    public static final String ERROR_TAG = "-1030";
    /**
     * Holds the Activity softly so the loader does not keep it from being collected; it is null
     * when no reference was given or after detach.
     */
    public SoftReference<Activity> activityRef;

    public RewardVideoLoader(SoftReference<Activity> activityRef, AdRequestHandler requestHandler, AdStrategy config, AdRequestParams trackingInfo) {
        super(requestHandler, config, trackingInfo);
        // A new SoftReference is built around the caller's referent, so clearing this one in
        // detach leaves the caller's reference untouched.
        if(activityRef != null)
            this.activityRef = new SoftReference<>(activityRef.get());
    }

    /**
     * adType 1 gives TtRewardAdTracker, 2 or 3 give TtRewardAdAdapter, and any other value returns
     * null.
     */
    public final AdResponseHandler createRewardAdapter(TTRewardVideoAd rewardVideoAd) {
        switch (adType) {
            case 1:
                return new TtRewardAdTracker(rewardVideoAd);
            case 2:
            case 3:
                return new TtRewardAdAdapter(rewardVideoAd);
            default:
                return null;
        }
    }

    @Override
    public void load2() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        // A missing, finishing or destroyed Activity ends the load with an error before the SDK is
        // touched.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        TTAdNative adNative = null;
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager != null) {
            adNative = adManager.createAdNative(activity);
        }
        // Without a TTAdNative the SDK cannot load, so the load stops with errorCode992006.
        if (adNative == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(requestConfig.placement)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setUserID(tracker.userId==null?"":tracker.userId)
                    .setOrientation(1);
            // The media extra is sent only for adType 1 when tracker.adEnabled is set and
            // protocolVersion is above 1; for example, protocolVersion 1 sends no payload.
            if (adType == 1 && tracker.adEnabled && tracker.protocolVersion > 1) {
                builder.setMediaExtra(tracker.jsonPayload);
            }
            // The mediation slot has its own try, so any Throwable while building it is swallowed
            // and the load goes on with the plain slot.
            try {
                MediationAdSlot.Builder mediationAdSlotBuilder = new MediationAdSlot.Builder()
                        .setMuted(!tracker.isEnabled)
                        .setVolume(tracker.isEnabled ? 1f : 0f)
                        .setBidNotify(true);
                if (tracker.adEnabled && tracker.protocolVersion > 1) {
                    mediationAdSlotBuilder.setExtraObject("gromoreExtra", tracker.jsonPayload);
                }
                builder.setMediationAdSlot(mediationAdSlotBuilder.build());
            } catch (Throwable ignored) {
            }
            // Because the loader is the listener, the result arrives later in onError or
            // onRewardVideoCached and not as a return value.
            adNative.loadRewardVideoAd(builder.build(), this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadRewardVideoAd error", e, ERROR_TAG + "_"));
        }
    }


    @Override
    public void detach() {
        // Dropping the handler and the Activity lets both be collected; a load2 call after this
        // reports errorCode992012.
        requestHandler = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

    }


    @Override
    public void onError(int code, String message) {
        // SDK errors are recorded with frequency control as event type 4 before they are reported
        // to the base loader.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    /**
     * This callback and onRewardVideoAdLoad do nothing; only the overload that carries the ad
     * delivers a result.
     */
    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
        if (null == rewardVideoAd) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            AdFrequencyControl.reportEvent(requestConfig, 4, ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        try {
            // reward_filter defaults to 0, which accepts every type. An ad is rejected when the
            // filter is above 4, when the filter is 2 and the type is 0, or when the filter is 1
            // and the type is 1 or 2. For example, filter 1 with type 2 is rejected, while filters
            // 3 and 4 accept all types. If the check itself throws, the exception is swallowed and
            // the ad is accepted.
            int filter = requestConfig.extras.getInt("reward_filter", 0);
            int adType = rewardVideoAd.getRewardVideoAdType();
            if (filter > 4
                    || (filter == 2 && adType == 0)
                    || (filter == 1 && (adType == 2 || adType == 1))) {
                reportError(ErrorCodes.errorCode992009, "返回类型不匹配");
                AdFrequencyControl.reportEvent(requestConfig, 4, ErrorCodes.errorCode992009, "");
                Logger.error("ZjSdk", Logger.formatMessage(ERROR_TAG, "filter = " + filter + " && type = " + adType));
                return;
            }
        } catch (Throwable ignored) {
        }
        // If building the AdUnit throws, responseItem stays null and the ad is reported as an
        // empty response.
        AdUnit responseItem = null;
        try {
            responseItem = new AdUnit(this, createRewardAdapter(rewardVideoAd));
        } catch (Throwable ignored) {
        }
        if (responseItem != null) {
            addItem(responseItem);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }

}
