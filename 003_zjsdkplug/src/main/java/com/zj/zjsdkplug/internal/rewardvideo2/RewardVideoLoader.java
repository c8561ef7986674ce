/*
 * Requests one reward video ad from the kwad SDK for the configured placement and turns the result
 * into an AdUnit. load2 checks that the SDK's load manager exists, parses the placement as a
 * number, builds the scene and passes this loader as the callback. onRewardVideoAdLoad wraps the
 * first returned ad with the wrapper chosen by adType and adds it. Every failure path ends in
 * reportError with its own code, and SDK load errors are also recorded with the frequency control
 * first.
 */
package com.zj.zjsdkplug.internal.rewardvideo2;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.HashMap;
import java.util.List;

public class RewardVideoLoader extends AbstractAdLoader implements KsLoadManager.RewardVideoAdListener {
    public static final String CHANNEL_ID = "-1010";

    public RewardVideoLoader(AdRequestHandler requestIdProvider2, AdStrategy waterfallConfig, AdRequestParams loadParams) {
        super(requestIdProvider2, waterfallConfig, loadParams);
    }

    // type 1 is the rewarded form, types 2 and 3 use the other wrapper
    public final AdResponseHandler createAdWrapper(KsRewardVideoAd rewardVideoAd) {
        // adType 1 gets the rewarded wrapper, and 2 or 3 get the interstitial wrapper; any other
        // value returns null, which is still passed to the AdUnit constructor.
        if (adType != 1) {
            if (adType == 2 || adType == 3) {
                return new KsRewardVideoAdWrapper(rewardVideoAd);
            }
            return null;
        }
        return new KsRewardVideoAdWrapperAlt(rewardVideoAd);
    }

    @Override
    public void load2() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager stops the load before the placement is even parsed.
        if (loadManager == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        long placementId;
        try {
            // A non-numeric or null placement throws NumberFormatException, so the load stops with
            // a configuration error before any request.
            placementId = Long.parseLong(requestConfig.placement);
        } catch (NumberFormatException e) {
            reportError(ErrorCodes.errorCode992007, "渠道配置错误");
            return;
        }
        try {
            KsScene.Builder builder = new KsScene.Builder(placementId).screenOrientation(1);
            AdRequestParams config = tracker;
            // Reward callback data is attached only for adType 1 when the params are enabled and
            // the protocol version is at least 2.
            if (adType == 1 && config.adEnabled && config.protocolVersion > 1) {
                HashMap map = new HashMap<>();
                map.put("thirdUserId", config.userId);
                map.put("extraData", config.jsonPayload);
                builder.rewardCallbackExtraData(map);
            }
            // Results come back asynchronously through onRewardVideoAdLoad or onError on this
            // loader.
            loadManager.loadRewardVideoAd(builder.build(), this);
        } catch (Throwable e2) {
            // Any failure while building the scene or starting the request is reported with the
            // error text formatted under the channel id.
            reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(CHANNEL_ID, "loadRewardVideoAd error", e2, "-1010_"));
        }
    }

    public void onError(int code, String message) {
        // The SDK error is first recorded as event type 4 with its code and message, then reported
        // as the loader's own error.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, message);
        reportError(code, message);
    }

    /**
     * The result callback is ignored; only onRewardVideoAdLoad produces items.
     */
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
    }

    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        if (list != null && !list.isEmpty()) {
            // Only the first ad is used; any further ads in the list are ignored.
            KsRewardVideoAd ad = list.get(0);
            if (ad != null) {
                AdUnit item = null;
                try {
                    // A throwing wrapper or AdUnit constructor is swallowed, so the load ends in
                    // the empty-result report below.
                    item = new AdUnit(this, createAdWrapper(ad));
                } catch (Throwable th) {
                }
                if (item != null) {
                    addItem(item);
                    return;
                }
            }
        }
        // Reached for a null list, an empty list, a null first ad or a failed wrap; each case
        // reports code 992008.
        reportError(ErrorCodes.errorCode992008, "渠道返回为空");
    }
}
