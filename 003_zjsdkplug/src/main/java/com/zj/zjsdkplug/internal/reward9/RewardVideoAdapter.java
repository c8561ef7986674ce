/*
 * Loads one rewarded video through the RewardVideoAD SDK for the loader base. load2 creates the
 * SDK object with a listener chosen by adType, optionally adds server-side verification, and
 * starts loading. The shared listener's onVideoCached filters by the reward_filter extra, wraps
 * the ad in a type-specific item and adds it to the loader. onError reports failure instead. Both
 * then drop the loader reference, so the outcome reaches the loader once, and later events reach
 * the item's session.
 */
package com.zj.zjsdkplug.internal.reward9;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.internal.sdk.AdContext;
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

public class RewardVideoAdapter extends AbstractAdLoader {
    public static final String AD_CODE = "-1020";
    public RewardVideoAD rewardVideoAD;

    public RewardVideoAdapter(AdRequestHandler request, AdStrategy config, AdRequestParams params) {
        super(request, config, params);
    }

    @Override
    public void load2() {
        Context context = AdContext.getInstance().getContext();
        if (context == null) {
            // Without a context no SDK object is created, and the load fails with 992012.
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }

        try {
            rewardVideoAD = new RewardVideoAD(context, this.requestConfig.placement, createListener(), this.tracker.isEnabled);
            // Verification is attached only for adType 1 with adEnabled and a protocolVersion
            // above 1; for example, protocolVersion 1 skips it.
            if (this.adType == 1 && this.tracker.adEnabled && this.tracker.protocolVersion > 1) {
                ServerSideVerificationOptions verification = new ServerSideVerificationOptions.Builder()
                        .setUserId(this.tracker.userId)
                        .setCustomData(this.tracker.jsonPayload)
                        .build();
                rewardVideoAD.setServerSideVerificationOptions(verification);
            }
            rewardVideoAD.loadAD();
        } catch (Throwable e) {
            // Failures in construction, verification setup or loadAD are reported as 992002 with a
            // formatted message.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(AD_CODE, "loadAD error", e, AD_CODE + "_"));
        }
    }

    @Override
    public void detach() {
        // Drops both references held by the loader.
        requestHandler = null;
        rewardVideoAD = null;
    }

    // 类型 1 使用 GdtRewardVideoSecondary，类型 2、3 使用 GdtRewardVideoPrimary
    public final RewardAdListener createListener() {
        // adType 1 gets the secondary listener, 2 and 3 the primary one; any other value yields
        // null.
        if (this.adType == 1) {
            return new GdtRewardVideoSecondary.GdtRewardVideoSecondaryListener(this);
        } else if (this.adType == 2 || this.adType == 3) {
            return new GdtRewardVideoPrimary.GdtRewardVideoPrimaryListener(this);
        }
        return null;
    }

    public abstract static class RewardAdListener implements RewardVideoADListener {
        public RewardVideoAdapter adapter;

        public RewardAdListener(RewardVideoAdapter adapter) {
            this.adapter = adapter;
        }

        public abstract void onAdapterReady(AdResponseHandler item);

        /**
         * Builds the item matching adType and hands it to the subclass via onAdapterReady before
         * returning it. For other types it returns null, and onAdapterReady is not called.
         */
        public final AdResponseHandler createAdapter(RewardVideoAD rewardVideoAD) {
            AdResponseHandler item;
            if (this.adapter.adType == 1) {
                item = new GdtRewardVideoSecondary(rewardVideoAD);
            } else if (this.adapter.adType == 2 || this.adapter.adType == 3) {
                item = new GdtRewardVideoPrimary(rewardVideoAD);
            } else {
                return null;
            }
            onAdapterReady(item);
            return item;
        }

        @Override
        public void onADLoad() {
        }

        @Override
        public void onVideoCached() {
            if (adapter != null) {
                // 判断是否是此渠道需要返回的类型
                try {
                    // With filter 0 every type is accepted. Filter 1 rejects type 1, filter 2
                    // rejects type 0, and anything above 2 rejects all. For example, filter 2 and
                    // type 0 fail with 992009 and frequency event 4. A throw while reading is
                    // ignored, and the ad is accepted.
                    int filter = this.adapter.requestConfig.extras.getInt("reward_filter", 0);
                    int type = this.adapter.rewardVideoAD.getRewardAdType();
                    if (filter > 2 || (filter == 2 && type == 0) || (filter == 1 && type == 1)) {
                        this.adapter.reportError(ErrorCodes.errorCode992009, "返回类型不匹配");
                        AdFrequencyControl.reportEvent(this.adapter.requestConfig, 4, ErrorCodes.errorCode992009, null);
                        Logger.error("ZjSdk", Logger.formatMessage(AD_CODE, "filter = " + filter + " && type = " + type));
                        return;
                    }
                } catch (Throwable ignore) {
                }

                AdUnit item = null;
                try {
                    // Any throw while wrapping leaves item null, which is reported as 992008.
                    item = new AdUnit(this.adapter, createAdapter(this.adapter.rewardVideoAD));
                } catch (Throwable ignore) {
                }

                if (item != null) {
                    adapter.addItem(item);
                } else {
                    adapter.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                }

                // Clearing the loader makes later onError calls use the item's session path in the
                // subclasses.
                adapter = null;
            }
        }

        @Override
        public void onError(AdError adError) {
            if (adapter != null) {
                // The failure is recorded as frequency event 4 with the SDK code and message, then
                // reported to the loader. Clearing the reference stops duplicate reports.
                AdFrequencyControl.reportEvent(this.adapter.requestConfig, 4, adError.getErrorCode(), adError.getErrorMsg());
                adapter.reportError(adError.getErrorCode(), adError.getErrorMsg());
                adapter = null;
            }
        }
    }
}
