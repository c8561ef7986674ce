/*
 * Requests draw ads for one placement from the kwad SDK and turns the returned ads into AdUnit
 * items. load2 checks that the SDK load manager exists, parses the placement as a numeric position
 * id, and clamps the ad count and size taken from the tracker. It then passes itself as the load
 * callback. onDrawAdLoad wraps each non-null ad through wrapDrawAd and hands the batch to
 * addItems. SDK errors, empty results and setup failures all end in reportError with an error
 * code.
 */
package com.zj.zjsdkplug.internal.draw3;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdkplug.internal.sdk.AdContext.AppSettingsHolder;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class DrawAdLoader extends AbstractAdLoader implements KsLoadManager.DrawAdListener {

    public static final String LOG_TAG = "-6010";

    public DrawAdLoader(AdRequestHandler handler, AdStrategy strategy, AdRequestParams params) {
        super(handler, strategy, params);
    }

    @Override
    public void load2() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager means the SDK is not initialised yet, so loading stops with 992006.
        if (loadManager == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        long posId;
        try {
            // The placement must parse as a decimal long: "123" becomes 123, while "abc" stops
            // with 992007.
            posId = Long.parseLong(requestConfig.placement);
        } catch (NumberFormatException e) {
            reportError(ErrorCodes.errorCode992007, "渠道配置错误");
            return;
        }
        try {
            // The ad count is clamped to 1..5: sortOrder 0 gives 1, 3 stays 3, and 8 gives 5.
            int adNum = Math.min(Math.max(1, tracker.sortOrder), 5);
            int width = 0;
            try {
                // Width in dp is clamped between 0 and the screen width: pageIndex 400 on a 360 dp
                // screen gives 360, and a negative value gives 0. If the screen lookup throws,
                // width stays 0.
                width = Math.min(Math.max(0, tracker.pageIndex), (int) DisplayUtils.getScreenWidthDp(AppSettingsHolder.ContextProvider.getContext()));
            } catch (Throwable e) {
                // ignore
            }
            int height = 0;
            try {
                // Height follows the same rule using pageSize and the screen height in dp, and
                // stays 0 if the lookup throws.
                height = Math.min(Math.max(0, tracker.pageSize), (int) DisplayUtils.getScreenHeightDp(AppSettingsHolder.ContextProvider.getContext()));
            } catch (Throwable e) {
                // ignore
            }
            KsScene.Builder builder = new KsScene.Builder(posId)
                    .adNum(adNum);
            // A zero size is not sent at all. Positive dp values are converted to pixels first,
            // and a conversion failure just leaves that dimension unset.
            if (width > 0) {
                try {
                    builder.width(DisplayUtils.dp2px(AppSettingsHolder.ContextProvider.getContext(), width));
                } catch (Throwable e) {
                    // ignore
                }
            }

            if (height > 0) {
                try {
                    builder.height(DisplayUtils.dp2px(AppSettingsHolder.ContextProvider.getContext(), height));
                } catch (Throwable e) {
                    // ignore
                }
            }
            // This loader is the DrawAdListener, so the result arrives through onDrawAdLoad or
            // onError.
            loadManager.loadDrawAd(builder.build(), this);
        } catch (Throwable e) {
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(LOG_TAG, "loadDrawAd error", e, LOG_TAG + "_"));
        }
    }

    @Override
    public void onError(int code, String exception) {
        // SDK errors are recorded with AdFrequencyControl as event type 4, then reported with the
        // SDK's own code and message.
        AdFrequencyControl.reportEvent(requestConfig, 4, code, exception);
        reportError(code, exception);
    }

    @Override
    public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
        // A null or empty list ends in 992008, and so does a list in which no entry could be
        // wrapped.
        if (list == null || list.isEmpty()) {
            // 渠道返回为空
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        List<AdUnit> items = new ArrayList<>();
        for (KsDrawAd drawAd : list) {
            if (drawAd == null) {
                continue;
            }
            AdUnit item = null;
            // If wrapping throws, only that ad is dropped and the rest of the batch is still
            // delivered.
            try {
                item = new AdUnit(this, wrapDrawAd(drawAd));
            } catch (Throwable e) {
                // ignore
            }
            if (item != null) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
            return;
        }
        addItems(items);
    }

    public final AdResponseHandler wrapDrawAd(KsDrawAd drawAd) {
        // Only adType 6 produces a DrawAdItem. Any other type returns null, which is still passed
        // into the AdUnit constructor.
        if (super.adType == 6) {
            return new DrawAdItem(drawAd);
        }
        return null;
    }
}
