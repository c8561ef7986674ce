/*
 * Requests Tanx feed express ads for one placement and wraps every returned ad as an AdUnit. load2
 * checks the context and the SDK manager, creates the Tanx loader and keeps it in adLoader. It
 * then starts the request with this object as listener. onLoaded, onError or onTimeOut then feed
 * the base loader through addItems or reportError. Each wrapper receives the stored adLoader to
 * report bidding results later, so the field must be set before ads arrive; detach clears it.
 */
package com.zj.zjsdkplug.internal.tanxfeed;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.ITanxSdkManager;
import com.zj.zjsdkplug.internal.ad.AdRequestHandler;
import com.zj.zjsdkplug.internal.ad.AdUnit;
import com.zj.zjsdkplug.internal.adcore.AbstractAdLoader;
import com.zj.zjsdkplug.internal.adcore.AdResponseHandler;
import com.zj.zjsdkplug.internal.banner2.ErrorFormatter;
import com.zj.zjsdkplug.internal.sdk.AdContext;
import com.zj.zjsdkplug.internal.log.DisplayUtils;
import com.zj.zjsdkplug.internal.frequency.AdFrequencyControl;
import com.zj.zjsdkplug.internal.request.AdRequestParams;
import com.zj.zjsdkplug.internal.config3.AdStrategy;
import com.zj.zjsdkplug.internal.log.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class TanxFeedAdLoader extends AbstractAdLoader implements ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd> {

    public static final String logCode = "-5220";

    public ITanxAdLoader adLoader;

    public TanxFeedAdLoader(AdRequestHandler pipeline, AdStrategy filter, AdRequestParams requestConfig) {
        super(pipeline, filter, requestConfig);
    }

    @Override
    public void load2() {
        Context context = AdContext.AppSettingsHolder.ContextProvider.getContext();
        if (context == null) {
            reportError(ErrorCodes.errorCode992012, "Activity 为空或 Finished");
            return;
        }
        ITanxSdkManager sdkManager = TanxSdk.getSDKManager();
        // A null manager means the SDK has not finished initialising, which is reported as
        // errorCode992006.
        if (sdkManager == null) {
            reportError(ErrorCodes.errorCode992006, "渠道初始化未完成");
            return;
        }
        try {
            // The ad count is clamped to 1..5 from tracker.sortOrder, so 0 gives 1 and 8 gives 5.
            int adCount = Math.min(Math.max(1, tracker.sortOrder), 5);
            int acceptedSize = 0;
            try {
                int screenWidth = (int) DisplayUtils.getScreenWidth(AdContext.AppSettingsHolder.ContextProvider.getContext());
                // The accepted express view size is tracker.pageIndex kept between 0 and the
                // screen width: on a screen 1080 wide, -5 gives 0 and 2000 gives 1080; if reading
                // the width throws, the size stays 0.
                acceptedSize = Math.min(Math.max(0, tracker.pageIndex), screenWidth);
            } catch (Throwable th) {
            }
            adLoader = sdkManager.createAdLoader(context);
            adLoader.loadFeedAd(new TanxAdSlot.Builder()
                    .adCount(adCount)
                    .pid(requestConfig.placement)
                    .setExpressViewAcceptedSize(acceptedSize)
                    .build(), this);
        } catch (Throwable th1) {
            reportError(ErrorCodes.errorCode992002,
                    ErrorFormatter.formatError(logCode, "loadFeedAd error", th1, logCode + "_"));
        }
    }

    @Override
    public void detach() {
        // After detach, wrappers created from later results get a null loader, and their
        // dispatchEvent returns without reporting.
        requestHandler = null;
        adLoader = null;
    }

    @Override
    public void onLoaded(List<ITanxFeedExpressAd> list) {
        ArrayList<AdUnit> arrayList = new ArrayList<>();
        if (list != null) {
            // Null entries and ads whose wrapping throws are skipped, so a partial batch still
            // succeeds; the errorCode992008 error is raised only when no AdUnit at all could be
            // built.
            for (ITanxFeedExpressAd bannerAd : list) {
                AdUnit adUnit = null;
                try {
                    if (bannerAd != null) {
                        adUnit = new AdUnit(this, createAdWrapper(bannerAd));
                    }
                } catch (Throwable th2) {
                }
                if (adUnit != null) {
                    arrayList.add(adUnit);
                }
            }
        }
        if (arrayList.isEmpty()) {
            reportError(ErrorCodes.errorCode992008, "渠道返回为空");
        } else {
            addItems(arrayList);
        }
    }

    public final AdResponseHandler createAdWrapper(ITanxFeedExpressAd ad) {
        AdResponseHandler unitWrapper;
        // Only adType 4 and 5 produce a wrapper; any other type returns null.
        if (adType != 4 && adType != 5) {
            return null;
        }
        unitWrapper = new TanxFeedAd(ad, adLoader);
        return unitWrapper;
    }

    @Override
    public void onError(TanxError error) {
        AdFrequencyControl.reportEvent(requestConfig, 4, error.getCode(), error.getMessage());
        reportError(error.getCode(), error.getMessage());
    }

    @Override
    public void onTimeOut() {
        // A timeout is recorded and reported under errorCode992004, the same way as an SDK error.
        AdFrequencyControl.reportEvent(requestConfig, 4, ErrorCodes.errorCode992004, "onTimeOut");
        reportError(ErrorCodes.errorCode992004, "onTimeOut");
    }
}
