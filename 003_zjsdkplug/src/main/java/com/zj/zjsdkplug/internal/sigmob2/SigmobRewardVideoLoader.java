/*
 * Requests a Sigmob reward video for one placement and turns the SDK's load result into an ad unit
 * or an error report. load2 builds the request, creates a callback that matches adType, attaches
 * it and starts loading. Later the callback reads the loader's rewardVideoAd, builds the wrapper
 * for the same adType, puts it in an AdUnit and passes it to addItem. Ad type 1 uses the rewarded
 * wrapper, and types 2 and 3 use the interstitial wrapper. Each callback reports at most one
 * outcome, because it clears its loader reference after the first success or error.
 */
package com.zj.zjsdkplug.internal.sigmob2;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.Map;

public
class SigmobRewardVideoLoader extends AbstractAdLoader {
    public static final String errorTag = "-1060";

    public WindRewardVideoAd rewardVideoAd;

    public SigmobRewardVideoLoader(AdRequestHandler pipeline, AdStrategy adStrategy, AdRequestParams ttmParams) {
        super(pipeline, adStrategy, ttmParams);
    }

    @Override
    public void load2() {
        try {
            Map<String, Object> options = null;
            AdRequestParams ttmParams = tracker;
            if (adType == 1) {
                // The JSON payload is sent as the "extra" option only for type 1, and only when
                // the params enable it with a protocol version above 1; otherwise options stays
                // null.
                if (ttmParams.adEnabled && ttmParams.protocolVersion > 1) {
                    options = new HashMap<String, Object>();
                    options.put("extra", ttmParams.jsonPayload);
                }
            }

            // A null user id is sent as an empty string.
            WindRewardAdRequest request = new WindRewardAdRequest(requestConfig.placement, ttmParams.userId != null ? ttmParams.userId : "", options);
            request.setEnableKeepOn(true);

            rewardVideoAd = new WindRewardVideoAd(request);

            // 回调
            RewardLoadListener callback = createCallback();
            rewardVideoAd.setWindRewardVideoAdListener(callback);

            // 底价
            try {
                // Setting the bid floor has its own try, so a failure there does not stop the load
                // below.
                rewardVideoAd.setBidFloor(requestConfig.extras.getBidFloor());
            } catch (Throwable ignored) {
            }

            // 广告加载
            rewardVideoAd.loadAd();
        } catch (Throwable error) {
            // Any throw while building or starting the request is reported with errorCode992002
            // instead of propagating.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(errorTag, "loadAd error", error, errorTag + "_"));
        }
    }

    @Override
    public void detach() {
        requestHandler = null;
        rewardVideoAd = null;
    }

    /**
     * Returns null for any adType other than 1, 2 or 3. The choice must match createAdWrapper,
     * because each callback casts the wrapper to its own wrapper class.
     */
    public final RewardLoadListener createCallback() {
        RewardLoadListener callback = null;
        if (adType == 1) {
            callback = new SigmobRewardAdWrapperType1.SigmobRewardCallbackType1(this);
        } else
        if (adType == 2 || adType == 3) {
            callback = new SigmobRewardAdWrapper.SigmobRewardCallback(this);
        }
        return callback;
    }

    public static abstract class RewardLoadListener implements WindRewardVideoAdListener {
        /**
         * Cleared after the first load error or load success, so later load callbacks on this
         * listener find it null.
         */
        public SigmobRewardVideoLoader loader;

        public RewardLoadListener(SigmobRewardVideoLoader loader) {
            this.loader = loader;
        }

        public final AdResponseHandler createAdWrapper(WindRewardVideoAd rewardVideoAd) {
            AdResponseHandler wrapper;
            // Type 1 gets SigmobRewardAdWrapperType1 and types 2 and 3 get SigmobRewardAdWrapper;
            // any other type returns null without binding a wrapper.
            int type = loader.adType;
            if (type == 1) {
                wrapper = new SigmobRewardAdWrapperType1(rewardVideoAd);
            } else if (type == 2 || type == 3) {
                wrapper = new SigmobRewardAdWrapper(rewardVideoAd);
            } else {
                return null;
            }
            // Binding the wrapper lets this listener's later play and reward events reach the new
            // wrapper's session.
            setWrapper(wrapper);
            return wrapper;
        }

        public abstract void setWrapper(AdResponseHandler wrapper);

        @Override
        public void onRewardAdLoadError(WindAdError error, String placementId) {
            if (loader != null) {
                // 触发上报
                AdFrequencyControl.reportEvent(loader.requestConfig, 4, error.getErrorCode(), error.getMessage());
                // The load failure is recorded for frequency control first and then reported by
                // the loader, both with the SDK's code and message.
                loader.reportError(error.getErrorCode(), error.getMessage());
                loader = null;
            }
        }

        /**
         * Preload results are ignored, and only the load success and load error callbacks settle
         * the request.
         */
        @Override
        public void onRewardAdPreLoadSuccess(String placementId) {
        }

        @Override
        public void onRewardAdPreLoadFail(String placementId) {
        }

        @Override
        public void onRewardAdLoadSuccess(String placementId) {
            if (loader == null) {
                return;
            }
            AdUnit s2s = null;
            try {
                // If building the wrapper or the AdUnit throws, s2s stays null and the failure is
                // reported below with errorCode992008.
                s2s = new AdUnit(loader, createAdWrapper(loader.rewardVideoAd));
            } catch (Throwable ignored) {
            }

            if (s2s == null) {
                loader.reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            } else {
                // 给出 Ad
                loader.addItem(s2s);
            }
            // A success callback after an error or an earlier success finds loader null and
            // returns above.
            loader = null;
        }
    }
}
