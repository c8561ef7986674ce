/*
 * Loads rewarded video ads through the Dsp SDK. load2 checks that the load manager exists, builds
 * a DspRewardVideoAdRequest from the request config and tracker user id via DspRequestFactory,
 * optionally adds a reward payload, applies shake, falling, slide and close options from the
 * config extras, and starts the load with this loader as listener. onLoadError records and reports
 * the failure; onRewardVideoAdLoad wraps the ad according to adType and adds it, or reports
 * 992008.
 */
package com.zj.zjsdkplug.internal.rewardvideo;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspRewardVideoAdRequest;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.dsp.DspRequestFactory;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

/**
 * 激励视频广告加载器
 */
public class RewardVideoAdLoader extends AbstractAdLoader implements DspLoadManager.RewardVideoAdListener {

    public static final String ERROR_TAG = "-1100";

    public RewardVideoAdLoader(AdRequestHandler adRequestHandler, AdStrategy adStrategy, AdRequestParams adParams) {
        super(adRequestHandler, adStrategy, adParams);
    }

    public final AdResponseHandler wrapAd(DspRewardVideoAd ad) {
        // adType 1 gets RewardVideoAdWrapperV2, 2 or 3 get RewardVideoAdWrapper, and any other
        // type returns null.
        if (adType == 1) {
            return new RewardVideoAdWrapperV2(ad);
        } else if (adType == 2 || adType == 3) {
            return new RewardVideoAdWrapper(ad);
        }
        return null;
    }

    @Override
    public void load2() {
        try {
            DspLoadManager loadManager = Dsp.getLoadManager();
            // A null load manager means the channel is not initialized yet; the error 992006 is
            // reported and no request is sent.
            if (null == loadManager) {
                reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
                return;
            }
            DspRewardVideoAdRequest request = DspRequestFactory.createRequest(requestConfig, tracker.userId, DspRewardVideoAdRequest.class);

            // The reward payload is attached only when adType is 1, the tracker has ads enabled
            // and its protocol version exceeds 1; e.g. version 1 sends nothing, version 2 sends
            // jsonPayload.
            if (adType == 1) {
                if (tracker.adEnabled) {
                    //版本号大于1才可以发送
                    if (tracker.protocolVersion > 1) {
                        request.setRewardExtra(tracker.jsonPayload);
                    }
                }
            }
            // These options have their own catch, so a bad shake config or extra skips the
            // remaining options but the load still proceeds; options set before the failure stay
            // applied.
            try {
                Pair<Integer, Integer> sensor = DspRequestFactory.getShakeConfig(requestConfig);
                request.sensorType(sensor.first);
                request.setSensorThreshold(sensor.second);
                int fallingRate = requestConfig.extras.getInt("falling_rate", 0);
                request.setFallingRate(fallingRate);

                int enable_slide = requestConfig.extras.getInt("enable_slide", 0);
                // The flag is inverted: 0, also the default when the extra is absent, enables the
                // slide view, and any other value disables it.
                boolean isEnableSlideView = enable_slide == 0;
                request.isEnableSlideView(isEnableSlideView);

                int one_click_close = requestConfig.extras.getInt("one_click_close", 0);
                // Only exactly 1 turns on one-click close; absent or any other value leaves it
                // off.
                boolean isOneClickShutdown = one_click_close == 1;
                request.isOneClickShutdown(isOneClickShutdown);

            } catch (Throwable ignored) {
            }

            loadManager.loadRewardVideoAd(request, this);
        } catch (Throwable e) {
            // Failures outside the option block, such as request creation or the load call, are
            // reported as 992002.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(ERROR_TAG, "loadRewardVideoAd error", e, ERROR_TAG + "_"));
        }
    }


    @Override
    public void onLoadError(int code, String message) {
        //统计请求结果
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }


    @Override
    public void onRewardVideoAdLoad(@NonNull DspRewardVideoAd dspRewardVideoAd) {
        AdUnit adUnit = null;
        try {
            // A throwing AdUnit constructor is swallowed, leaving the unit null so it is reported
            // as 992008.
            adUnit = new AdUnit(this, wrapAd(dspRewardVideoAd));
        } catch (Throwable ignored) {
        }
        if (adUnit != null) {
            addItem(adUnit);
        } else {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        }
    }
}
