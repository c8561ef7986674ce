/*
 * Loads a Baidu rewarded video for one ad request and hands the result to the shared loader base.
 * load2 builds the RewardVideoAd with a listener from createListener, applies optional settings
 * and starts the load. The SDK then calls that listener, which either wraps the ad through
 * createEntity and passes it to addItem, or reports an error. adType picks both the listener and
 * the wrapper class, and the two must match because bindEntity casts the wrapper to its own type.
 * Each listener keeps the adapter only until its first load result, so one load reports at most
 * once.
 */
package com.zj.zjsdkplug.internal.reward7;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.StringUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 激励视频加载
 *
 */
public class BaiduRewardVideoAdapter extends AbstractAdLoader {
    /**
     * Tag used when formatting a load failure into the reported error text.
     */
    public static final String ERROR_TAG = "-1040";
    /**
     * Set by load2 and read by the listener when the video download succeeds; detach clears it.
     */
    public RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAdapter(AdRequestHandler adRequestHandler, AdStrategy result, AdRequestParams trackInfo) {
        super(adRequestHandler, result, trackInfo);
    }

    @Override
    public void load2() {
        // Without a context no ad is built: error 992012 is reported and load2 returns.
        Context context = ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The listener is created before load so that it is in place when callbacks arrive;
            // for an adType other than 1, 2 or 3, createListener gives null.
            rewardVideoAd = new RewardVideoAd(context, requestConfig.placement, createListener(), false);
            // The app id is optional; it is applied only when it is present and non-empty.
            String appid = requestConfig.extras.getString("app_id");
            if (StringUtils.isNotEmpty(appid)) {
                rewardVideoAd.setAppSid(appid);
            }
            AdRequestParams tracker = this.tracker;
            // User id and extra info are sent only for adType 1 with ads enabled and protocol
            // version above 1, so a tracker with version 1 sends neither.
            if (this.adType == 1 && tracker.adEnabled && tracker.protocolVersion > 1) {
                rewardVideoAd.setUserId(tracker.userId);
                rewardVideoAd.setExtraInfo(tracker.jsonPayload);
            }
            if (this.requestConfig.extras.isConfirmDialog()) {
                // Each optional setter has its own catch, so a failure there does not stop load
                // from running.
                try {
                    rewardVideoAd.setDownloadAppConfirmPolicy(2);
                } catch (Throwable ignored) {
                }
            }
            try {
                rewardVideoAd.setBidFloor(requestConfig.extras.getBidFloor());
            } catch (Throwable ignored) {
            }
            rewardVideoAd.load();
        } catch (Throwable e) {
            // Any throw while building or configuring the ad becomes error 992002 with the
            // formatted cause.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "load error", e, "-1040_"));
        }
    }

    @Override
    public void detach() {
        // Drops both references; a listener that still holds this adapter keeps its own reference.
        this.requestHandler = null;
        this.rewardVideoAd = null;
    }

    // type 1 is wrapped as a rewarded ad, types 2 and 3 use the other wrapper
    public final BaseAdListener createListener() {
        int type = this.adType;
        if (type == 1) {
            return new BaiduRewardVideoTypeTwo.RewardAdListenerTwo(this);
        } else if (type == 2 || type == 3) {
            return new BaiduRewardVideoTypeOne.RewardAdListenerOne(this);
        }
        return null;
    }

    /**
     * Shared load-stage handling for both listener subclasses; a subclass adds the show-stage
     * callbacks and keeps the wrapper given to it through bindEntity.
     */
    public static abstract class BaseAdListener implements RewardVideoAd.RewardVideoAdListener {
        public BaiduRewardVideoAdapter adapter;

        public BaseAdListener(BaiduRewardVideoAdapter adapter) {
            this.adapter = adapter;
        }

        public void onAdLoaded() {
        }

        /**
         * The same code 12306 goes to the frequency control event and to reportError, and clearing
         * adapter makes later load callbacks do nothing.
         */
        public void onAdFailed(String s) {
            BaiduRewardVideoAdapter entity = this.adapter;
            if (entity != null) {
                AdFrequencyControl.reportEvent(entity.requestConfig, 4, 12306, s);
                this.adapter.reportError(12306, s);
                this.adapter = null;
            }
        }

        /**
         * The wrapper is built on download success rather than in onAdLoaded, so the ad is offered
         * only after its video download succeeds.
         */
        public void onVideoDownloadSuccess() {
            BaiduRewardVideoAdapter entity = this.adapter;
            if (entity != null) {
                AdUnit adUnit = null;
                try {
                    adUnit = new AdUnit(entity, createEntity(entity.rewardVideoAd));
                } catch (Throwable ignored) {
                }
                // A throw while wrapping leaves adUnit null, which is reported as an empty channel
                // response.
                if (adUnit == null) {
                    this.adapter.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
                } else {
                    this.adapter.addItem(adUnit);
                }
                this.adapter = null;
            }
        }

        public void onVideoDownloadFailed() {
            BaiduRewardVideoAdapter entity = this.adapter;
            if (entity != null) {
                String message = "onVideoDownloadFailed";
                AdFrequencyControl.reportEvent(entity.requestConfig, 4, 12306, message);
                this.adapter.reportError(12306, message);
                this.adapter = null;
            }
        }

        /**
         * The wrapper is bound to this listener before it is returned, so show callbacks can reach
         * its session.
         */
        public final AdResponseHandler createEntity(RewardVideoAd rewardAd) {
            AdResponseHandler data;
            int type = adapter.adType;
            if (type == 1) {
                data = new BaiduRewardVideoTypeTwo(rewardAd);
            } else if (type == 2 || type == 3) {
                data = new BaiduRewardVideoTypeOne(rewardAd);
            } else {
                return null;
            }
            bindEntity(data);
            return data;
        }

        public abstract void bindEntity(AdResponseHandler entity);
    }
}
