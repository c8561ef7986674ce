/*
 * Loads feed ads through the KsAdSDK load manager and turns each returned KsFeedAd into an AdUnit.
 * load2 checks the SDK and the numeric placement, then builds a KsScene whose ad count and width
 * come from the request parameters, with this loader as listener. onFeedAdLoad wraps each non-null
 * ad with the adapter chosen by adType and publishes them in one addItems call. A missing SDK, a
 * bad placement, a load exception or an empty result each end in reportError with its own code.
 */
package com.zj.zjsdkplug.internal.feed3;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder.ContextProvider;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流 Loader
 */
public class FeedLoader extends AbstractAdLoader implements KsLoadManager.FeedAdListener {
    public static final String CODE_TAG = "-5010";

    public FeedLoader(AdRequestHandler acquirer, AdStrategy config, AdRequestParams tracker) {
        super(acquirer, config, tracker);
    }

    @Override
    public void load2() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null manager means the SDK is not initialised yet. Error 992006 is reported and no
        // request is made.
        if (null == loadManager) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
        } else {
            long slotId;
            try {
                // The placement must parse as a long; otherwise 992007 is reported and load stops.
                slotId = Long.parseLong(requestConfig.placement);
            } catch (NumberFormatException e) {
                reportError(ErrorCodes.errorCode992007, "渠道配置错误");
                return;
            }
            try {
                AdRequestParams sortParams = this.tracker;
                // sortOrder is clamped to 1..5 ads: 0 gives 1, 3 stays 3, and 8 gives 5.
                int adNum = Math.min(Math.max(1, sortParams.sortOrder), 5);
                int screenW = 0;
                try {
                    // pageIndex is clamped to 0..screen width. On a 1080-wide screen, 360 stays
                    // 360, 2000 becomes 1080 and -5 becomes 0. If reading the screen width throws,
                    // screenW stays 0.
                    screenW = (int) DisplayUtils.getScreenWidth(ContextProvider.getContext());
                    screenW = Math.min(Math.max(0, sortParams.pageIndex), screenW);
                } catch (Throwable ignore) {
                }

                KsScene.Builder builder = new KsScene.Builder(slotId).adNum(adNum);
                // A width of 0 leaves the scene width unset. A positive value is treated as dp and
                // converted to px.
                if (screenW > 0) {
                    try {
                        builder.width(DisplayUtils.dp2px(ContextProvider.getContext(), screenW));
                    } catch (Throwable ignore) {
                    }
                }
                KsScene scene = builder.build();
                // Results arrive asynchronously in onError or onFeedAdLoad on this loader.
                loadManager.loadConfigFeedAd(scene, this);
            } catch (Throwable e) {
                reportError(ErrorCodes.errorCode992002, ErrorFormatter.formatError(CODE_TAG, "loadConfigFeedAd error", e, CODE_TAG + "_"));
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // The event is recorded with frequency control before the error is passed on.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, msg);
        reportError(code, msg);
    }

    @Override
    public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
        // A null or empty list is reported as 992008.
        if (list == null || list.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            ArrayList<AdUnit> units = new ArrayList<>();
            AdUnit unit;
            for (KsFeedAd feedAd : list) {
                unit = null;
                if (feedAd != null) {
                    try {
                        // An ad whose wrapping throws is skipped silently. Error 992008 is
                        // reported only if no ad survives.
                        unit = new AdUnit(this, createAdapter(feedAd));
                    } catch (Throwable ignore) {
                    }
                    if (unit != null) {
                        units.add(unit);
                    }
                }
            }
            if (!units.isEmpty()) {
                addItems(units);
            } else {
                reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            }
        }
    }

    public final AdResponseHandler createAdapter(KsFeedAd feedAd) {
        // Types 4 and 5 get FeedViewAd, which can also be placed into a container, and 6 gets
        // FeedAd. Any other type yields null.
        switch (adType) {
            case 4:
            case 5:
                return new FeedViewAd(feedAd);
            case 6:
                return new FeedAd(feedAd);
            default:
                return null;
        }
    }
}
